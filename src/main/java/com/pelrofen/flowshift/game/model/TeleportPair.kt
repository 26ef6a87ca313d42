/*
 * Immutable record that links two BoardPosition values into one teleport pair.
 */
package com.pelrofen.flowshift.game.model

data class TeleportPair(
    val first: BoardPosition,
    val second: BoardPosition,
)
