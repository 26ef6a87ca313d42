/*
 * Holds the fixed achievement list and checks a PlayerProgress against it. Each definition names a
 * metric and a target. metricValue reads that metric's current count from the progress. statuses
 * pairs every definition with its count and unlocked flag, and unlockNew returns a progress copy
 * that adds the ids of definitions whose target is now met. Nothing is stored here, so the caller
 * must keep the progress that unlockNew returns.
 */
package com.pelrofen.flowshift.progress

import com.pelrofen.flowshift.game.model.Difficulty

object AchievementCatalog {
    /**
     * statuses and unlockNew report achievements in this order. Ids are matched against
     * progress.unlockedAchievements, so a renamed id no longer matches the ids already stored.
     */
    val achievements = listOf(
        AchievementDefinition("first_flow", AchievementIcon.FLOW, AchievementMetric.LEVELS_COMPLETED, 1),
        AchievementDefinition("five_flows", AchievementIcon.FLOW, AchievementMetric.LEVELS_COMPLETED, 5),
        AchievementDefinition("twenty_flows", AchievementIcon.FLOW, AchievementMetric.LEVELS_COMPLETED, 20),
        AchievementDefinition("fifty_flows", AchievementIcon.FLOW, AchievementMetric.LEVELS_COMPLETED, 50),
        AchievementDefinition("all_flows", AchievementIcon.TROPHY, AchievementMetric.LEVELS_COMPLETED, 80),
        AchievementDefinition("first_stars", AchievementIcon.STAR, AchievementMetric.TOTAL_STARS, 10),
        AchievementDefinition("star_collector", AchievementIcon.STAR, AchievementMetric.TOTAL_STARS, 60),
        AchievementDefinition("constellation", AchievementIcon.STAR, AchievementMetric.TOTAL_STARS, 180),
        AchievementDefinition("clean_start", AchievementIcon.CLEAN, AchievementMetric.CLEAN_LEVELS, 1),
        AchievementDefinition("clean_master", AchievementIcon.CLEAN, AchievementMetric.CLEAN_LEVELS, 10),
        AchievementDefinition("three_star_ten", AchievementIcon.STAR, AchievementMetric.THREE_STAR_LEVELS, 10),
        AchievementDefinition("wall_five", AchievementIcon.WALL, AchievementMetric.MECHANIC_WALLS, 5),
        AchievementDefinition("lock_five", AchievementIcon.LOCK, AchievementMetric.MECHANIC_LOCKS, 5),
        AchievementDefinition("chameleon_five", AchievementIcon.CHAMELEON, AchievementMetric.MECHANIC_CHAMELEONS, 5),
        AchievementDefinition("double_five", AchievementIcon.DOUBLE, AchievementMetric.MECHANIC_DOUBLE_RECEIVERS, 5),
        AchievementDefinition("teleport_five", AchievementIcon.TELEPORT, AchievementMetric.MECHANIC_TELEPORTS, 5),
        AchievementDefinition("mechanic_explorer", AchievementIcon.COMPASS, AchievementMetric.MECHANIC_VARIETY, 5),
        AchievementDefinition("expert_ten", AchievementIcon.EXPERT, AchievementMetric.EXPERT_LEVELS, 10),
        AchievementDefinition("all_difficulties", AchievementIcon.TROPHY, AchievementMetric.DIFFICULTIES_PLAYED, 4),
    )

    /**
     * Recomputes every count on each call. The unlocked flag comes only from the stored ids, so a
     * met target still shows as locked until unlockNew has added its id.
     */
    fun statuses(progress: PlayerProgress): List<AchievementStatus> =
        achievements.map { achievement ->
            AchievementStatus(
                definition = achievement,
                current = metricValue(progress, achievement.metric),
                unlocked = achievement.id in progress.unlockedAchievements,
            )
        }

    fun unlockNew(progress: PlayerProgress): Pair<PlayerProgress, List<AchievementDefinition>> {
        // Example: with completedLevels at 5 and only first_flow stored, five_flows qualifies
        // because 5 >= 5, while twenty_flows does not because 5 < 20.
        val newlyUnlocked = achievements.filter { achievement ->
            achievement.id !in progress.unlockedAchievements &&
                metricValue(progress, achievement.metric) >= achievement.target
        }
        // When nothing new qualifies, the same progress object comes back unchanged with an empty
        // list.
        if (newlyUnlocked.isEmpty()) return progress to emptyList()
        // Ids already unlocked were filtered out above, so none are appended twice.
        return progress.copy(
            unlockedAchievements = progress.unlockedAchievements +
                newlyUnlocked.map { it.id },
        ) to newlyUnlocked
    }

    /**
     * Maps each metric to a count read from progress. Because this when is an expression, adding a
     * metric without a branch here fails to compile.
     */
    fun metricValue(
        progress: PlayerProgress,
        metric: AchievementMetric,
    ): Int = when (metric) {
        AchievementMetric.LEVELS_COMPLETED -> progress.completedLevels
        AchievementMetric.TOTAL_STARS -> progress.totalStars
        AchievementMetric.CLEAN_LEVELS -> progress.cleanLevels
        AchievementMetric.THREE_STAR_LEVELS -> progress.threeStarLevels
        AchievementMetric.MECHANIC_WALLS ->
            progress.completedWithMechanic(LevelMechanic.WALLS)
        AchievementMetric.MECHANIC_LOCKS ->
            progress.completedWithMechanic(LevelMechanic.LOCKS)
        AchievementMetric.MECHANIC_CHAMELEONS ->
            progress.completedWithMechanic(LevelMechanic.CHAMELEONS)
        AchievementMetric.MECHANIC_DOUBLE_RECEIVERS ->
            progress.completedWithMechanic(LevelMechanic.DOUBLE_RECEIVERS)
        AchievementMetric.MECHANIC_TELEPORTS ->
            progress.completedWithMechanic(LevelMechanic.TELEPORTS)
        // Counts distinct mechanics, not completions, so its target of 5 means five different
        // mechanics.
        AchievementMetric.MECHANIC_VARIETY -> progress.distinctMechanicsCompleted()
        AchievementMetric.EXPERT_LEVELS ->
            progress.completedLevels(Difficulty.EXPERT)
        AchievementMetric.DIFFICULTIES_PLAYED -> progress.difficultiesPlayed
    }
}
