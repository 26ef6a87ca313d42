/*
 * Checks the engine's shift rules on a 5-by-5 board. A move slides every piece on one row or
 * column by one cell and wraps at the edge. Walls, lock pieces, chameleons and teleport pairs each
 * change that. isSolved is checked against the level's receivers. The helpers build coral NORMAL
 * pieces and reduce results to positions, so most assertions compare only where each piece ends
 * up.
 */
package com.pelrofen.flowshift.game.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class GameEngineTest {
    private fun piece(id: Int, row: Int, column: Int, kind: PieceKind = PieceKind.NORMAL, color: FlowColor = FlowColor.CORAL) =
        Piece(id, color, row, column, kind)

    /**
     * Calls the list-based GameEngine.shift with board size 5. It maps the result as id to (row,
     * column), dropping colour and kind.
     */
    private fun shift(pieces: List<Piece>, move: ShiftMove, walls: Set<BoardPosition> = emptySet(), teleports: List<TeleportPair> = emptyList()) =
        GameEngine.shift(pieces, 5, move, walls, teleports).associate { it.id to (it.row to it.column) }

    @Test
    fun shiftMovesTheWholeLineAndWrapsAroundTheEdge() {
        // RIGHT on row 2 moves piece 1 from column 1 to 2 and wraps piece 0 from column 4 to 0.
        // Piece 2 is on row 3, so it stays put.
        val pieces = listOf(piece(0, 2, 4), piece(1, 2, 1), piece(2, 3, 4))
        assertEquals(mapOf(0 to (2 to 0), 1 to (2 to 2), 2 to (3 to 4)), shift(pieces, ShiftMove(2, Direction.RIGHT)))
        // UP on column 4 takes piece 0 from row 2 to 1 and piece 2 from row 3 to 2. Piece 1 is in
        // column 1 and is untouched.
        assertEquals(mapOf(0 to (1 to 4), 1 to (2 to 1), 2 to (2 to 4)), shift(pieces, ShiftMove(4, Direction.UP)))
        val column = listOf(piece(0, 0, 1), piece(1, 4, 1))
        // Both pieces move together: piece 0 wraps from row 0 into (4, 1) while piece 1 leaves
        // that cell for row 3.
        assertEquals(mapOf(0 to (4 to 1), 1 to (3 to 1)), shift(column, ShiftMove(1, Direction.UP)))
    }

    @Test
    fun wallsStopTheWrapAndCannotBeEntered() {
        // The wall at (1, 2) splits row 1, so no piece may cross column 2 or wrap around the row.
        val walls = setOf(BoardPosition(1, 2))
        val pieces = listOf(piece(0, 1, 4), piece(1, 1, 1), piece(2, 1, 0))
        // Right: 0 stays at the edge, 1 stays before the wall, and 2 is blocked by 1.
        assertEquals(mapOf(0 to (1 to 4), 1 to (1 to 1), 2 to (1 to 0)), shift(pieces, ShiftMove(1, Direction.RIGHT), walls))
        // Left: 2 stays at the edge and blocks 1, while 0 moves on.
        assertEquals(mapOf(0 to (1 to 3), 1 to (1 to 1), 2 to (1 to 0)), shift(pieces, ShiftMove(1, Direction.LEFT), walls))
    }

    @Test
    fun aLockStopsAtTheEdgeAndBlocksThePiecesBehindIt() {
        // Moving RIGHT, the lock at column 4 cannot wrap, which pins pieces 1 and 2 behind it.
        // Piece 3 still moves from column 0 to the free column 1.
        val pieces = listOf(piece(0, 0, 4, PieceKind.LOCK), piece(1, 0, 3), piece(2, 0, 2), piece(3, 0, 0))
        assertEquals(
            mapOf(0 to (0 to 4), 1 to (0 to 3), 2 to (0 to 2), 3 to (0 to 1)),
            shift(pieces, ShiftMove(0, Direction.RIGHT)),
        )
        // Away from the edge a lock moves like any piece.
        assertEquals(
            mapOf(0 to (0 to 3), 1 to (0 to 2), 2 to (0 to 1), 3 to (0 to 4)),
            shift(pieces, ShiftMove(0, Direction.LEFT)),
        )
    }

    @Test
    fun chameleonsCycleTheirColourEvenWhenStuck() {
        val chameleon = piece(0, 0, 0, PieceKind.CHAMELEON, FlowColor.CORAL)
        val normal = piece(1, 0, 2, color = FlowColor.GOLD)
        fun colors(move: ShiftMove, walls: Set<BoardPosition> = emptySet()) =
            GameEngine.shift(listOf(chameleon, normal), 5, move, walls).map { it.color }
        // From CORAL, LEFT and UP give MINT while RIGHT gives GOLD. The GOLD normal piece keeps
        // its colour in every case. The UP move uses column 0, which holds only the chameleon.
        assertEquals(listOf(FlowColor.MINT, FlowColor.GOLD), colors(ShiftMove(0, Direction.LEFT)))
        assertEquals(listOf(FlowColor.GOLD, FlowColor.GOLD), colors(ShiftMove(0, Direction.RIGHT)))
        assertEquals(listOf(FlowColor.MINT, FlowColor.GOLD), colors(ShiftMove(0, Direction.UP)))
        // Stuck at the edge of a walled line, it still changes colour.
        val stuck = GameEngine.shift(listOf(chameleon), 5, ShiftMove(0, Direction.LEFT), setOf(BoardPosition(0, 3))).single()
        assertEquals(0 to 0, stuck.row to stuck.column)
        assertEquals(FlowColor.MINT, stuck.color)
    }

    @Test
    fun aPieceOnOneEndOfATeleportJumpsToTheFreeOtherEnd() {
        val pair = TeleportPair(BoardPosition(2, 3), BoardPosition(4, 0))
        // The piece moves right from (2, 2) onto (2, 3), one end of the pair, and ends at the
        // other end, (4, 0).
        assertEquals(mapOf(0 to (4 to 0)), shift(listOf(piece(0, 2, 2)), ShiftMove(2, Direction.RIGHT), teleports = listOf(pair)))
        // With both ends taken, nobody jumps.
        val both = listOf(piece(0, 2, 2), piece(1, 4, 0))
        // Piece 0 stops on (2, 3). Piece 1 already sits on (4, 0) and does not jump to (2, 3)
        // either.
        assertEquals(mapOf(0 to (2 to 3), 1 to (4 to 0)), shift(both, ShiftMove(2, Direction.RIGHT), teleports = listOf(pair)))
    }

    @Test
    fun aLineWithNoPieceLeavesTheBoardAsItIs() {
        val pieces = listOf(piece(0, 1, 1))
        assertSame(pieces, GameEngine.shift(pieces, 5, ShiftMove(3, Direction.LEFT)))
        assertFalse(GameEngine.hasPieceOnLine(pieces, 3, Direction.LEFT))
        assertTrue(GameEngine.hasPieceOnLine(pieces, 1, Direction.DOWN))
    }

    @Test
    fun solvedOnlyWhenEveryReceiverHoldsItsColour() {
        // A level numbered 1 on a 5-cell board with two receivers, a MINT one at (0, 0) and a GOLD
        // one at (1, 1).
        val level = Level(1, 5, listOf(Receiver(FlowColor.MINT, 0, 0), Receiver(FlowColor.GOLD, 1, 1)), emptyList(), emptyList())
        assertTrue(GameEngine.isSolved(level, listOf(piece(0, 0, 0, color = FlowColor.MINT), piece(1, 1, 1, color = FlowColor.GOLD))))
        // A matching piece on one receiver is not enough; a CORAL piece on the GOLD receiver
        // leaves the level unsolved.
        assertFalse(GameEngine.isSolved(level, listOf(piece(0, 0, 0, color = FlowColor.MINT), piece(1, 1, 1, color = FlowColor.CORAL))))
    }
}
