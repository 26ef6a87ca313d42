/*
 * Applies one row or column shift to a level's pieces and checks whether a level is solved. shift
 * gives each piece on the moved line a one-cell target, then keeps freezing pieces that are
 * blocked by walls, edges, frozen pieces or shared targets until nothing changes. The remaining
 * pieces move, chameleons change color, and applyTeleports then relocates pieces sitting on
 * teleport ends. isSolved compares the result against the level's receivers.
 */
package com.pelrofen.flowshift.game.model

object GameEngine {
    fun shift(level: Level, pieces: List<Piece>, move: ShiftMove): List<Piece> =
        shift(
            pieces = pieces,
            boardSize = level.boardSize,
            move = move,
            walls = level.walls,
            teleports = level.teleports,
        )

    /**
     * Pieces off the moved line keep their place in the list. When no piece is on the line, the
     * same list is returned.
     */
    fun shift(pieces: List<Piece>, boardSize: Int, move: ShiftMove, walls: Set<BoardPosition> = emptySet(), teleports: List<TeleportPair> = emptyList()): List<Piece> {
        require(move.lineIndex in 0 until boardSize) {
            "Line ${move.lineIndex} is outside a $boardSize x $boardSize board"
        }

        val horizontal = move.direction.isHorizontal
        val affected = pieces.filter { it.isOnLine(move) }
        if (affected.isEmpty()) return pieces

        // Wall cells on the moved line, reduced to their index along it. Any wall on the line
        // turns off wrapping for every piece on that line.
        val blockerLines = walls
            .filter { if (horizontal) it.row == move.lineIndex else it.column == move.lineIndex }
            .map { if (horizontal) it.column else it.row }
            .toSet()
        val hasWalls = blockerLines.isNotEmpty()
        val startLine = affected.associate { it.id to it.linePosition(move) }
        val step = if (move.direction == Direction.LEFT || move.direction == Direction.UP) -1 else 1
        val attemptedLine = linkedMapOf<Int, Int>()
        val stuck = mutableSetOf<Int>()

        affected.forEach { piece ->
            val origin = startLine.getValue(piece.id)
            val raw = origin + step
            // Free pieces wrap, so column 4 moving right on a 5-wide board lands on 0. LOCK
            // pieces, and all pieces on a walled line, stay at their origin at the edge.
            val next = if (piece.kind != PieceKind.LOCK && !hasWalls) wrap(raw, boardSize) else raw.takeIf { it in 0 until boardSize } ?: origin
            attemptedLine[piece.id] = if (next in blockerLines) origin else next
            if (attemptedLine.getValue(piece.id) == origin) stuck += piece.id
        }

        // Keep marking pieces as stuck until neither blocking nor collisions change anything.
        do {
            // A piece aiming at a stuck piece's cell becomes stuck too, and this chains: three
            // touching pieces against a wall all stay. A piece aiming at a cell that a moving
            // piece is leaving still moves.
            val stuckOrigins = affected.filter { it.id in stuck }.map { startLine.getValue(it.id) }.toSet()
            val blockedByStuck = affected.filterNot { it.id in stuck }.filter { attemptedLine.getValue(it.id) in stuckOrigins }
            val blocked = stuck.addAll(blockedByStuck.map { it.id })
            // Moving pieces that share a target all stay. Looping again lets these new freezes
            // block the pieces behind them.
            val collidingPushes = attemptedLine
                .filterKeys { it !in stuck }
                .entries
                .groupBy({ it.value }) { it.key }
                .filterValues { it.size > 1 }
                .values
                .flatten()
            val collided = stuck.addAll(collidingPushes)
            if (blocked || collided) continue else break
        } while (true)

        val finalLine = affected.associate { it.id to if (it.id in stuck) startLine.getValue(it.id) else attemptedLine.getValue(it.id) }
        val chameleons = affected.filter { it.kind == PieceKind.CHAMELEON }.map { it.id }.toHashSet()
        val advanced = pieces.map { piece ->
            val line = finalLine[piece.id] ?: return@map piece
            val shifted = if (horizontal) piece.copy(column = line) else piece.copy(row = line)
            if (piece.id in chameleons) shifted.copy(color = shifted.color.cycle(move.direction)) else shifted
        }
        // Teleports are checked across the whole board, not only on the shifted line.
        return applyTeleports(advanced, teleports)
    }

    fun hasPieceOnLine(pieces: List<Piece>, lineIndex: Int, direction: Direction): Boolean =
        pieces.any { if (direction.isHorizontal) it.row == lineIndex else it.column == lineIndex }

    fun isSolved(level: Level, pieces: List<Piece>): Boolean =
        level.receivers.all { receiver ->
            pieces.any {
                it.color == receiver.color && it.row == receiver.row && it.column == receiver.column
            }
        }

    private fun Piece.isOnLine(move: ShiftMove): Boolean =
        if (move.direction.isHorizontal) row == move.lineIndex else column == move.lineIndex

    private fun Piece.linePosition(move: ShiftMove): Int =
        if (move.direction.isHorizontal) column else row

    private fun wrap(value: Int, size: Int): Int = ((value % size) + size) % size

    private fun applyTeleports(pieces: List<Piece>, teleports: List<TeleportPair>): List<Piece> {
        if (teleports.isEmpty()) return pieces
        val byPosition = pieces.associateBy { BoardPosition(it.row, it.column) }
        val targets = linkedMapOf<Int, BoardPosition>()
        // A pair fires only when exactly one of its cells is occupied, moving that piece to the
        // empty end. If a piece is on ends of several pairs, the last pair wins.
        teleports.forEach { pair ->
            val first = byPosition[pair.first]
            val second = byPosition[pair.second]
            when {
                first != null && second == null -> targets[first.id] = pair.second
                second != null && first == null -> targets[second.id] = pair.first
            }
        }
        if (targets.isEmpty()) return pieces
        return pieces.map { piece -> targets[piece.id]?.let { piece.copy(row = it.row, column = it.column) } ?: piece }
    }

    private fun FlowColor.cycle(direction: Direction): FlowColor {
        val colors = FlowColor.entries
        // LEFT and UP step forward through the entries, and other directions step back; adding the
        // size keeps the index non-negative. With three colors, ordinal 0 moving RIGHT becomes 2.
        val next = if (direction == Direction.LEFT || direction == Direction.UP) ordinal + 1 else ordinal - 1 + colors.size
        return colors[next % colors.size]
    }
}
