/*
 * Best-ever results for one solved level: fewest moves, most stars, clean-once flag, mechanics.
 */
package com.pelrofen.flowshift.progress

data class LevelRecord(
    val bestMoves: Int,
    val bestStars: Int,
    val everClean: Boolean,
    val mechanics: Set<LevelMechanic>,
)
