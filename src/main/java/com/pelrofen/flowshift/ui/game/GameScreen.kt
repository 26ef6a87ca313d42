/*
 * Declares five screen identifiers: MENU, DIFFICULTY, GAME, PROGRESS and RULES.
 */
package com.pelrofen.flowshift.ui.game

enum class GameScreen {
    MENU,
    DIFFICULTY,
    GAME,
    PROGRESS,
    RULES,
}
