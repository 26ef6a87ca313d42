/*
 * Snapshot of one achievement's definition, count and unlocked state.
 */
package com.pelrofen.flowshift.progress

data class AchievementStatus(
    val definition: AchievementDefinition,
    val current: Int,
    val unlocked: Boolean,
) {
    /**
     * Clamped to 0..1. For example, 3 of target 10 gives 0.3, and 25 of target 20 clamps to 1.0.
     */
    val progressFraction: Float
        get() = (current.toFloat() / definition.target).coerceIn(0f, 1f)
}
