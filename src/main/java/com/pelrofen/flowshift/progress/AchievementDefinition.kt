/*
 * Immutable achievement record that unlocks once its metric's value reaches target.
 */
package com.pelrofen.flowshift.progress

data class AchievementDefinition(
    val id: String,
    val icon: AchievementIcon,
    val metric: AchievementMetric,
    val target: Int,
)
