/*
 * Keys a level by difficulty tier and number, so equal numbers in different tiers stay distinct.
 */
package com.pelrofen.flowshift.progress

import com.pelrofen.flowshift.game.model.Difficulty

data class LevelKey(
    val difficulty: Difficulty,
    val levelNumber: Int,
)
