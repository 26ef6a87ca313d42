/*
 * Defines three fixed color constants used by the game model.
 */
package com.pelrofen.flowshift.game.model

enum class FlowColor {
    CORAL,
    MINT,
    GOLD,
}
