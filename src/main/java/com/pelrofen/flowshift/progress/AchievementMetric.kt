/*
 * Measures an achievement can track; AchievementCatalog.metricValue maps each one to a count from
 * PlayerProgress.
 */
package com.pelrofen.flowshift.progress

enum class AchievementMetric {
    LEVELS_COMPLETED,
    TOTAL_STARS,
    CLEAN_LEVELS,
    THREE_STAR_LEVELS,
    MECHANIC_WALLS,
    MECHANIC_LOCKS,
    MECHANIC_CHAMELEONS,
    MECHANIC_DOUBLE_RECEIVERS,
    MECHANIC_TELEPORTS,
    MECHANIC_VARIETY,
    EXPERT_LEVELS,
    DIFFICULTIES_PLAYED,
}
