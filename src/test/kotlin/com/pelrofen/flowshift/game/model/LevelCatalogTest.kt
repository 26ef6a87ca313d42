/*
 * Walks all LevelCatalog.LEVEL_COUNT levels of every difficulty. For each level it checks the
 * number, the unsolved start, that replaying solutionMoves solves it, and how parMoves and
 * moveLimit follow from the solution.
 */
package com.pelrofen.flowshift.game.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class LevelCatalogTest {
    @Test
    fun everyLevelOfEveryDifficultyStartsUnsolvedAndItsSolutionSolvesIt() {
        // The moveLimit is par plus this allowance. For example, an EASY level with par 4 must
        // have a limit of 16.
        val extraMoves = mapOf(Difficulty.EASY to 12, Difficulty.MEDIUM to 10, Difficulty.HARD to 5, Difficulty.EXPERT to 2)
        for (difficulty in Difficulty.entries) {
            for (number in 1..LevelCatalog.LEVEL_COUNT) {
                val level = LevelCatalog.level(number, difficulty)
                val name = "$difficulty $number"
                assertEquals(name, number, level.number)
                assertFalse(name, GameEngine.isSolved(level, level.startingPieces))
                // Replays the stored solution from the starting pieces, one shift at a time.
                val end = level.solutionMoves.fold(level.startingPieces) { pieces, move -> GameEngine.shift(level, pieces, move) }
                assertTrue(name, GameEngine.isSolved(level, end))
                assertEquals(name, level.solutionMoves.size, level.parMoves)
                assertEquals(name, level.parMoves + extraMoves.getValue(difficulty), level.moveLimit)
            }
        }
        // Each tier brings its own elements.
        assertFalse(LevelCatalog.level(20, Difficulty.EASY).usesAdvancedMechanics)
        assertTrue(LevelCatalog.level(20, Difficulty.MEDIUM).walls.isNotEmpty())
        assertTrue(LevelCatalog.level(20, Difficulty.EXPERT).teleports.isNotEmpty())
    }
}
