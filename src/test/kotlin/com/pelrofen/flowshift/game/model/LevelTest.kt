/*
 * Checks how a Level turns a move count into stars and when its optional move limit counts.
 */
package com.pelrofen.flowshift.game.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class LevelTest {
    /**
     * Builds an empty 5-cell level in which only par and the limit vary.
     */
    private fun level(parMoves: Int, moveLimit: Int? = null) =
        Level(1, 5, emptyList(), emptyList(), emptyList(), moveLimit = moveLimit, parMoves = parMoves)

    @Test
    fun starRatingGivesThreeAtParTwoWithinTheMarginAndOneBeyond() {
        val short = level(parMoves = 5)
        // With par 5, 4 and 5 moves earn 3 stars, 6 and 7 earn 2, and 8 earns 1, so the margin
        // here is 2 moves.
        assertEquals(listOf(3, 3, 2, 2, 1), listOf(4, 5, 6, 7, 8).map(short::starRating))
        // From par 12 on, the margin is a quarter of par.
        val long = level(parMoves = 12)
        // With par 12 the margin is 3, so 12 moves earn 3 stars, 15 earn 2 and 16 earn 1.
        assertEquals(listOf(3, 2, 1), listOf(12, 15, 16).map(long::starRating))
    }

    @Test
    fun theMoveLimitAppliesOnlyWhenEnabledAndNotAfterAWin() {
        val limited = level(parMoves = 3, moveLimit = 8)
        assertEquals(8, limited.effectiveMoveLimit(true))
        assertNull(limited.effectiveMoveLimit(false))
        assertFalse(limited.isMoveLimitExceeded(7, moveLimitEnabled = true, hasWon = false))
        // The limit counts as exceeded once the move count reaches it: 7 of 8 is fine and 8 of 8
        // is over.
        assertTrue(limited.isMoveLimitExceeded(8, moveLimitEnabled = true, hasWon = false))
        assertFalse(limited.isMoveLimitExceeded(8, moveLimitEnabled = true, hasWon = true))
        assertFalse(limited.isMoveLimitExceeded(20, moveLimitEnabled = false, hasWon = false))
    }
}
