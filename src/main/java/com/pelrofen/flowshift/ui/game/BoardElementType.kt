/*
 * Declares seven board element kinds as enum constants, BLOCK through TELEPORT.
 */
package com.pelrofen.flowshift.ui.game

enum class BoardElementType {
    BLOCK,
    RECEIVER,
    DOUBLE_RECEIVER,
    WALL,
    LOCK,
    CHAMELEON,
    TELEPORT,
}
