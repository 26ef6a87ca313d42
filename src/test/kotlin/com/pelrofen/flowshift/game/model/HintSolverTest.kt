/*
 * Checks that HintSolver.nextMove leads an off-solution board back to a solved one. It also checks
 * that nextMove gives null once the board is solved or when its expansion budget is too small to
 * finish the search.
 */
package com.pelrofen.flowshift.game.model

import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class HintSolverTest {
    /** Leaves the level's own solution with a move that changes the board, then follows hints. */
    private fun solvesByHintsAfterADetour(level: Level): Boolean {
        // Takes the first move, scanning by line and then by direction in enum order, that differs
        // from the solution's first move and changes the board.
        val detour = (0 until level.boardSize).flatMap { line -> Direction.entries.map { ShiftMove(line, it) } }
            .first { it != level.solutionMoves.first() && GameEngine.shift(level, level.startingPieces, it) != level.startingPieces }
        var pieces = GameEngine.shift(level, level.startingPieces, detour)
        // Allows par plus 6 hints. A null hint counts as failure at once.
        repeat(level.parMoves + 6) {
            if (GameEngine.isSolved(level, pieces)) return true
            val hint = HintSolver.nextMove(level, pieces) ?: return false
            pieces = GameEngine.shift(level, pieces, hint)
        }
        return GameEngine.isSolved(level, pieces)
    }

    @Test
    fun hintsLeadToTheSolutionOnSimpleAndAdvancedLevels() {
        val simple = LevelCatalog.level(6, Difficulty.EASY)
        val advanced = LevelCatalog.level(6, Difficulty.HARD)
        // Guards that the pair covers both a level without advanced mechanics and a level with
        // them.
        assertTrue(!simple.usesAdvancedMechanics && advanced.usesAdvancedMechanics)
        assertTrue(solvesByHintsAfterADetour(simple))
        assertTrue(solvesByHintsAfterADetour(advanced))
    }

    @Test
    fun noHintOnASolvedBoardOrWhenTheSearchBudgetRunsOut() {
        val level = LevelCatalog.level(6, Difficulty.EASY)
        val solved = level.solutionMoves.fold(level.startingPieces) { pieces, move -> GameEngine.shift(level, pieces, move) }
        assertNull(HintSolver.nextMove(level, solved))
        // Undoes nothing: it plays the inverse of the first solution move, so the board starts off
        // the path. With a budget of one expansion, nextMove must give null.
        val offPath = GameEngine.shift(level, level.startingPieces, level.solutionMoves.first().let { ShiftMove(it.lineIndex, it.direction.inverse()) })
        assertNull(HintSolver.nextMove(level, offPath, maxExpansions = 1))
    }
}
