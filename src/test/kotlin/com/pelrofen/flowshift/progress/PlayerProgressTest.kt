/*
 * Checks how PlayerProgress keeps its records per level and difficulty, and how AchievementCatalog
 * unlocks achievements from that progress.
 */
package com.pelrofen.flowshift.progress

import com.pelrofen.flowshift.game.model.Difficulty
import com.pelrofen.flowshift.game.model.LevelCatalog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class PlayerProgressTest {
    /**
     * Level 3 of HARD; a later assertion requires it to have walls.
     */
    private val level = LevelCatalog.level(3, Difficulty.HARD)

    @Test
    fun withCompletionKeepsTheBestOfEveryRunPerDifficulty() {
        val par = level.parMoves
        // Three runs: the first is par+20 and clean, the second is at par but not clean, and the
        // third is par+1 and not clean.
        val progress = PlayerProgress()
            .withCompletion(level, Difficulty.HARD, moves = par + 20, clean = true)
            .withCompletion(level, Difficulty.HARD, moves = par, clean = false)
            .withCompletion(level, Difficulty.HARD, moves = par + 1, clean = false)
        val record = progress.levelRecords.getValue(LevelKey(Difficulty.HARD, 3))
        // Each field keeps its own best: moves and stars come from the par run, while the clean
        // flag comes from the first run.
        assertEquals(LevelRecord(par, 3, true, level.detectedMechanics()), record)
        // Three runs of one level still count as one completed level.
        assertEquals(1, progress.completedLevels)
        assertTrue(LevelMechanic.WALLS in record.mechanics)
        // The same number in another tier is a level of its own.
        val both = progress.withCompletion(LevelCatalog.level(3), Difficulty.EASY, moves = 50, clean = false)
        assertEquals(listOf(1, 1), listOf(both.completedLevels(Difficulty.EASY), both.completedLevels(Difficulty.HARD)))
        // 3 stars from HARD plus 1 from the 50-move EASY run.
        assertEquals(4, both.totalStars)
        assertEquals(2, both.difficultiesPlayed)
    }

    @Test
    fun unlockNewUnlocksEachAchievementOnceWhenItsTargetIsReached() {
        val progress = PlayerProgress().withCompletion(level, Difficulty.HARD, moves = level.parMoves, clean = true)
        val (unlocked, first) = AchievementCatalog.unlockNew(progress)
        // One clean run at par unlocks exactly these two, in this order.
        assertEquals(listOf("first_flow", "clean_start"), first.map { it.id })
        assertEquals(setOf("first_flow", "clean_start"), unlocked.unlockedAchievements)
        val (same, none) = AchievementCatalog.unlockNew(unlocked)
        // With nothing new to unlock, unlockNew returns the same instance and an empty list.
        assertSame(unlocked, same)
        assertTrue(none.isEmpty())
        val status = AchievementCatalog.statuses(unlocked).first { it.definition.id == "first_stars" }
        assertEquals(3, status.current)
        // The 3 stars earned give a progress fraction of 0.3.
        assertEquals(0.3f, status.progressFraction, 0.001f)
    }
}
