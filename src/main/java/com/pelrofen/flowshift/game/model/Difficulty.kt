/*
 * Lists four difficulty levels, declared from EASY through EXPERT.
 */
package com.pelrofen.flowshift.game.model

enum class Difficulty {
    EASY,
    MEDIUM,
    HARD,
    EXPERT,
}
