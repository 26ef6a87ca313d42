/*
 * Immutable move record pairing a line index with a Direction.
 */
package com.pelrofen.flowshift.game.model

data class ShiftMove(
    val lineIndex: Int,
    val direction: Direction,
)
