package com.pelrofen.flowshift.game.model

/**
 * One cell of the board, compared by value.
 */
data class BoardPosition(
    val row: Int,
    val column: Int,
)
