package com.pelrofen.flowshift.ui.game

/**
 * Private, so these screen values are visible only within this file.
 */
private enum class GameScreen {
    MENU,
    DIFFICULTY,
    GAME,
    PROGRESS,
    RULES,
}
