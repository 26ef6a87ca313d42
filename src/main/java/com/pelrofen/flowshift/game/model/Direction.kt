package com.pelrofen.flowshift.game.model

/**
 * LEFT and RIGHT shift a row, UP and DOWN a column.
 */
enum class Direction {
    LEFT,
    RIGHT,
    UP,
    DOWN,
    ;

    val isHorizontal: Boolean
        get() = this == LEFT || this == RIGHT

    fun inverse(): Direction = when (this) {
        LEFT -> RIGHT
        RIGHT -> LEFT
        UP -> DOWN
        DOWN -> UP
    }
}
