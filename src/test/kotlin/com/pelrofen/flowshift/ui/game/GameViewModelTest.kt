/*
 * Drives GameViewModel under Robolectric against whatever level its uiState holds. The tests check
 * wins, the move limit, undo and hints, along with the progress counters these update. shift
 * returns whether a move was accepted. detour supplies a legal move that changes the board and
 * leaves it unsolved.
 */
package com.pelrofen.flowshift.ui.game

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.pelrofen.flowshift.detour
import com.pelrofen.flowshift.game.model.ShiftMove
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GameViewModelTest {
    private val model = GameViewModel(ApplicationProvider.getApplicationContext<Application>())
    /**
     * Re-reads uiState on every access, so it tracks the current level.
     */
    private val level get() = model.uiState.level

    private fun shift(move: ShiftMove) = model.shift(move.lineIndex, move.direction)

    private fun detour() = detour(level)

    /**
     * Polls for up to 500 rounds of about 10 ms each. Each round runs the main looper's queued
     * work and stops as soon as the hint is no longer Loading. It returns silently on timeout and
     * leaves the assertion to fail.
     */
    private fun awaitHint() {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (model.uiState.hint != HintState.Loading) return
            Thread.sleep(10)
        }
    }

    @Test
    fun solvingWinsRecordsProgressAndRefusesFurtherShifts() {
        level.solutionMoves.forEach { assertTrue(shift(it)) }
        assertTrue(model.uiState.hasWon)
        assertEquals(1, model.progress.completedLevels)
        assertEquals(listOf("first_flow", "clean_start"), model.uiState.newAchievements.map { it.id })
        assertFalse(shift(detour()))
        // The refused shift does not add a move, so the count stays at par.
        assertEquals(level.parMoves, model.uiState.moves)
    }

    @Test
    fun reachingTheLimitRunsOutOfMovesEachTimeAndTurningItOffFreesTheBoard() {
        val move = detour()
        val back = ShiftMove(move.lineIndex, move.direction.inverse())
        val limit = level.moveLimit!!
        // Alternating the detour and its inverse keeps the board unsolved, so all limit moves are
        // accepted and the last one hits the limit.
        repeat(limit) { assertTrue(shift(if (it % 2 == 0) move else back)) }
        assertTrue(model.uiState.isOutOfMoves)
        assertEquals(1, model.progress.failedLevels)
        assertFalse(shift(move))
        // Undo takes the count to limit-1, which clears out-of-moves.
        model.undo()
        assertFalse(model.uiState.isOutOfMoves)
        // This replays the move that was undone. For example, with a limit of 8, move 7 was back.
        // Hitting the limit again records a second failure.
        assertTrue(shift(if (limit % 2 == 0) back else move))
        assertEquals(2, model.progress.failedLevels)
        // Turning the limit off lifts the block even though the count is at the limit.
        model.updateMoveLimitEnabled(false)
        assertFalse(model.uiState.isOutOfMoves)
        assertTrue(shift(move))
    }

    @Test
    fun undoStepsBackOneMoveAtATime() {
        val move = detour()
        val start = model.uiState.pieces
        assertTrue(shift(move))
        val afterOne = model.uiState.pieces
        shift(move)
        model.undo()
        assertEquals(afterOne to 1, model.uiState.pieces to model.uiState.moves)
        assertTrue(model.uiState.canUndo)
        model.undo()
        // The third undo finds no history and is not counted, so undosUsed stays at 2.
        model.undo()
        assertEquals(start to 0, model.uiState.pieces to model.uiState.moves)
        assertFalse(model.uiState.canUndo)
        assertEquals(2, model.progress.undosUsed)
    }

    @Test
    fun aFoundHintIsCountedAndMakesTheLevelNotClean() {
        model.requestHint()
        awaitHint()
        // On the starting board the hint is the solution's first move.
        assertEquals(HintState.Ready(level.solutionMoves.first()), model.uiState.hint)
        assertEquals(1, model.progress.hintsUsed)
        level.solutionMoves.forEach { shift(it) }
        // Asking on a won board does not count as a hint.
        model.requestHint()
        assertEquals(1, model.progress.hintsUsed)
        // The hint taken earlier makes the win not clean, so clean_start is not unlocked.
        assertEquals(listOf("first_flow"), model.uiState.newAchievements.map { it.id })
    }
}
