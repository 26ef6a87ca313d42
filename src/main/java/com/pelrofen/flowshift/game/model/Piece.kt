/*
 * Immutable piece record with color, grid cell and kind, which defaults to NORMAL.
 */
package com.pelrofen.flowshift.game.model

data class Piece(
    val id: Int,
    val color: FlowColor,
    val row: Int,
    val column: Int,
    val kind: PieceKind = PieceKind.NORMAL,
)
