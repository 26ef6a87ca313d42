/*
 * Immutable receiver record with color and grid cell; groupId defaults to -1.
 */
package com.pelrofen.flowshift.game.model

data class Receiver(
    val color: FlowColor,
    val row: Int,
    val column: Int,
    val groupId: Int = -1,
)
