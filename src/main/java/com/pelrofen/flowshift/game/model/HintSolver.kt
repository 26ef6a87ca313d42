/*
 * Suggests the next shift toward solving a level. It first replays the level's stored solution and
 * returns the move that follows the current layout if that layout appears along the way; otherwise
 * it runs a weighted best-first search. Simple levels search over a packed Long board with two
 * bits per cell, and levels using advanced mechanics search over piece lists keyed by a sorted
 * text form. Both searches share the same torus-distance heuristic, lazy-deletion queue and parent
 * maps, and both give up after an expansion budget.
 */
package com.pelrofen.flowshift.game.model

import java.util.PriorityQueue
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

object HintSolver {
    private const val BITS_PER_CELL = 2
    private const val CELL_MASK = 0b11L
    private const val SEARCH_WEIGHT = 2
    private const val ADVANCED_SEARCH_WEIGHT = 3
    private const val DEFAULT_MAX_EXPANSIONS = 200_000

    /**
     * Returns null when the board is already solved, when the search runs out of expansions, or
     * when no goal is reachable; otherwise it returns the first move of the path found.
     */
    fun nextMove(
        level: Level,
        pieces: List<Piece>,
        maxExpansions: Int = DEFAULT_MAX_EXPANSIONS,
    ): ShiftMove? {
        if (GameEngine.isSolved(level, pieces)) return null

        canonicalNextMove(level, pieces)?.let { return it }

        return if (level.usesAdvancedMechanics) {
            searchAdvanced(level, pieces, maxExpansions)
        } else {
            searchSimple(
                level = level,
                start = encodePieces(pieces, level.boardSize),
                goal = encodeReceivers(level),
                maxExpansions = maxExpansions,
            )
        }
    }

    /**
     * Walks the stored solution from the starting pieces and compares the current pieces with each
     * state just before a move, so a player still on the stored path gets that path's next move.
     * The final state is never compared, because a solved board has already returned null.
     */
    private fun canonicalNextMove(
        level: Level,
        current: List<Piece>,
    ): ShiftMove? {
        var state = level.startingPieces
        val target = physicalStateKey(current)

        level.solutionMoves.forEach { move ->
            if (physicalStateKey(state) == target) return move
            state = GameEngine.shift(level, state, move)
        }

        return null
    }

    /**
     * Weighted A* on the packed board: because f is cost + 2 × heuristic, the path found is not
     * guaranteed to be the shortest. The goal is exact Long equality with the receiver encoding,
     * so every receiver cell must hold its colour and every other cell must be empty. The packing
     * only fits when size² × 2 bits fits in a Long and colour ordinal + 1 fits in two bits.
     */
    private fun searchSimple(
        level: Level,
        start: Long,
        goal: Long,
        maxExpansions: Int,
    ): ShiftMove? {
        val size = level.boardSize
        val targetsByColor = level.receivers
            .groupBy { it.color }
            .mapValues { (_, receivers) ->
                receivers.map { receiver -> cellIndex(receiver.row, receiver.column, size) }
            }
        val rowMasks = createRowMasks(size)
        val columnMasks = createColumnMasks(size)
        val initialHeuristic = heuristic(start, size, targetsByColor)
        val queue = PriorityQueue(
            compareBy<SearchNode> { it.f }
                .thenBy { it.heuristic },
        )
        val bestCosts = HashMap<Long, Int>()
        val parents = HashMap<Long, Long>()
        val parentMoves = HashMap<Long, ShiftMove>()
        var expanded = 0

        bestCosts[start] = 0
        queue.add(SearchNode(state = start, cost = 0, heuristic = initialHeuristic))

        while (queue.isNotEmpty() && expanded < maxExpansions) {
            val node = queue.remove()
            // Lazy deletion: a state pushed again with a lower cost leaves stale queue entries,
            // and those are skipped here without counting toward the budget.
            if (bestCosts[node.state] != node.cost) continue

            expanded += 1
            if (node.state == goal) {
                return reconstructFirstMove(
                    goalState = node.state,
                    start = start,
                    parents = parents,
                    parentMoves = parentMoves,
                )
            }

            // A shift that leaves the state unchanged costs one more than the current node, so it
            // never passes the cost check below.
            forEachMove(node.state, size, rowMasks, columnMasks) { move, nextState ->
                val nextCost = node.cost + 1
                val knownCost = bestCosts.getOrDefault(nextState, Int.MAX_VALUE)
                if (nextCost < knownCost) {
                    bestCosts[nextState] = nextCost
                    parents[nextState] = node.state
                    parentMoves[nextState] = move
                    val nextHeuristic = heuristic(nextState, size, targetsByColor)
                    queue.add(
                        SearchNode(
                            state = nextState,
                            cost = nextCost,
                            heuristic = nextHeuristic,
                        ),
                    )
                }
            }
        }

        return null
    }

    private fun searchAdvanced(
        level: Level,
        start: List<Piece>,
        maxExpansions: Int,
    ): ShiftMove? {
        val size = level.boardSize
        val targetsByColor = level.receivers
            .groupBy { it.color }
            .mapValues { (_, receivers) ->
                receivers.map { receiver -> cellIndex(receiver.row, receiver.column, size) }
            }
        val initialKey = physicalStateKey(start)
        // Uses the piece-list overload of heuristic, which skips piece colours that have no
        // receivers.
        val initialHeuristic = heuristic(start, size, targetsByColor)
        val queue = PriorityQueue(
            compareBy<AdvancedSearchNode> { it.f }
                .thenBy { it.heuristic },
        )
        val bestCosts = HashMap<String, Int>()
        val parents = HashMap<String, String>()
        val parentMoves = HashMap<String, ShiftMove>()
        var expanded = 0

        bestCosts[initialKey] = 0
        queue.add(
            AdvancedSearchNode(
                pieces = start,
                key = initialKey,
                cost = 0,
                heuristic = initialHeuristic,
            ),
        )

        while (queue.isNotEmpty() && expanded < maxExpansions) {
            val node = queue.remove()
            // Same stale-entry skip as the simple search, keyed by the sorted text key instead of
            // the Long.
            if (bestCosts[node.key] != node.cost) continue

            expanded += 1
            if (GameEngine.isSolved(level, node.pieces)) {
                return reconstructFirstMove(
                    goalState = node.key,
                    start = initialKey,
                    parents = parents,
                    parentMoves = parentMoves,
                )
            }

            for (lineIndex in 0 until size) {
                for (direction in Direction.entries) {
                    // Lines with no piece on them are skipped before GameEngine.shift is called,
                    // and the equality check below drops moves that change nothing.
                    if (!GameEngine.hasPieceOnLine(node.pieces, lineIndex, direction)) continue

                    val move = ShiftMove(lineIndex, direction)
                    val next = GameEngine.shift(level, node.pieces, move)
                    if (next == node.pieces) continue

                    val nextKey = physicalStateKey(next)
                    val nextCost = node.cost + 1
                    val knownCost = bestCosts.getOrDefault(nextKey, Int.MAX_VALUE)
                    if (nextCost < knownCost) {
                        bestCosts[nextKey] = nextCost
                        parents[nextKey] = node.key
                        parentMoves[nextKey] = move
                        val nextHeuristic = heuristic(next, size, targetsByColor)
                        queue.add(
                            AdvancedSearchNode(
                                pieces = next,
                                key = nextKey,
                                cost = nextCost,
                                heuristic = nextHeuristic,
                            ),
                        )
                    }
                }
            }
        }

        return null
    }

    /**
     * Follows parent links back from the goal, and the move recorded on the last link before start
     * is the first move. It returns null when goal equals start or when a link is missing.
     */
    private fun <T> reconstructFirstMove(
        goalState: T,
        start: T,
        parents: Map<T, T>,
        parentMoves: Map<T, ShiftMove>,
    ): ShiftMove? {
        var current = goalState
        var firstMove: ShiftMove? = null

        while (current != start) {
            firstMove = parentMoves[current] ?: return null
            current = parents[current] ?: return null
        }

        return firstMove
    }

    /**
     * Rows with any set bit in their mask yield LEFT and RIGHT, and columns with any set bit yield
     * UP and DOWN. Moves on empty lines would not change the state, so they are never produced.
     */
    private fun forEachMove(
        state: Long,
        size: Int,
        rowMasks: LongArray,
        columnMasks: LongArray,
        action: (ShiftMove, Long) -> Unit,
    ) {
        for (lineIndex in 0 until size) {
            if ((state and rowMasks[lineIndex]) != 0L) {
                val left = ShiftMove(lineIndex, Direction.LEFT)
                action(left, applyMove(state, size, left))
                val right = ShiftMove(lineIndex, Direction.RIGHT)
                action(right, applyMove(state, size, right))
            }
            if ((state and columnMasks[lineIndex]) != 0L) {
                val up = ShiftMove(lineIndex, Direction.UP)
                action(up, applyMove(state, size, up))
                val down = ShiftMove(lineIndex, Direction.DOWN)
                action(down, applyMove(state, size, down))
            }
        }
    }

    // Rotates one row or column of the packed board (two bits per cell) by one cell.
    private fun applyMove(state: Long, size: Int, move: ShiftMove): Long = when (move.direction) {
        // Each target cell reads from the untouched state, so earlier writes to next cannot feed
        // later reads. With UP on a 4-row board, row 0 takes row 1 and row 3 takes row 0.
        Direction.UP, Direction.DOWN -> {
            var next = state
            for (index in 0 until size) {
                val sourceIndex = when (move.direction) {
                    Direction.UP -> (index + 1) % size
                    Direction.DOWN -> (index - 1 + size) % size
                    else -> error("Unexpected horizontal direction")
                }
                val source = (state ushr cellShift(sourceIndex, move.lineIndex, size)) and CELL_MASK
                next = (next and (CELL_MASK shl cellShift(index, move.lineIndex, size)).inv()) or
                    (source shl cellShift(index, move.lineIndex, size))
            }
            next
        }
        Direction.LEFT, Direction.RIGHT -> {
            val rowBits = size * BITS_PER_CELL
            val rowMask = (1L shl rowBits) - 1L
            val shift = move.lineIndex * rowBits
            val row = (state ushr shift) and rowMask
            // RIGHT moves each cell to the next-higher bit pair and wraps the top cell to column
            // 0. For size 3 (rowBits 6), cells [a,b,c] become [c,a,b], and LEFT gives [b,c,a].
            val moved = if (move.direction == Direction.RIGHT) {
                ((row shl BITS_PER_CELL) or (row ushr (rowBits - BITS_PER_CELL))) and rowMask
            } else {
                ((row ushr BITS_PER_CELL) or (row shl (rowBits - BITS_PER_CELL))) and rowMask
            }
            (state and (rowMask shl shift).inv()) or (moved shl shift)
        }
    }

    /**
     * The cost is the largest per-colour distance, not a sum. Pieces are found by scanning every
     * cell for the colour code ordinal + 1, and a colour with no pieces adds 0.
     */
    private fun heuristic(
        state: Long,
        size: Int,
        targetsByColor: Map<FlowColor, List<Int>>,
    ): Int {
        var heuristic = 0

        targetsByColor.forEach { (color, targets) ->
            val encodedColor = (color.ordinal + 1).toLong()
            val positions = buildList {
                for (index in 0 until size * size) {
                    val value = (state ushr (index * BITS_PER_CELL)) and CELL_MASK
                    if (value == encodedColor) add(index)
                }
            }
            heuristic = max(heuristic, distanceForColor(positions, targets, size))
        }

        return heuristic
    }

    private fun heuristic(
        pieces: List<Piece>,
        size: Int,
        targetsByColor: Map<FlowColor, List<Int>>,
    ): Int {
        val positionsByColor = pieces
            .groupBy { it.color }
            .mapValues { (_, coloredPieces) ->
                coloredPieces.map { piece -> cellIndex(piece.row, piece.column, size) }
            }
        var heuristic = 0

        positionsByColor.forEach { (color, positions) ->
            val targets = targetsByColor[color] ?: return@forEach
            heuristic = max(heuristic, distanceForColor(positions, targets, size))
        }

        return heuristic
    }

    /**
     * With exactly two pieces and two targets, it takes the pairing whose worse distance is
     * smaller: pieces at 0 and 4 with targets at 4 and 0 on size 5 give min(max(1,1), max(0,0)) =
     * 0. Otherwise it takes each piece's nearest target and keeps the largest of these, or 0 when
     * there are no pieces.
     */
    private fun distanceForColor(
        positions: List<Int>,
        targets: List<Int>,
        size: Int,
    ): Int = if (positions.size == 2 && targets.size == 2) {
        min(
            max(
                torusDistance(positions[0], targets[0], size),
                torusDistance(positions[1], targets[1], size),
            ),
            max(
                torusDistance(positions[0], targets[1], size),
                torusDistance(positions[1], targets[0], size),
            ),
        )
    } else {
        positions.maxOfOrNull { position ->
            targets.minOf { target -> torusDistance(position, target, size) }
        } ?: 0
    }

    /**
     * Row and column gaps each wrap around, because a shift rotates its line. On size 5, cells 0
     * and 24 are 1 row apart and 1 column apart, giving 2.
     */
    private fun torusDistance(first: Int, second: Int, size: Int): Int {
        val firstRow = first / size
        val firstColumn = first % size
        val secondRow = second / size
        val secondColumn = second % size
        val rowDistance = abs(firstRow - secondRow)
        val columnDistance = abs(firstColumn - secondColumn)
        return min(rowDistance, size - rowDistance) +
            min(columnDistance, size - columnDistance)
    }

    /**
     * Row r covers bits r × rowBits up to (r + 1) × rowBits − 1, which is the contiguous block
     * that applyMove rotates for horizontal shifts.
     */
    private fun createRowMasks(size: Int): LongArray {
        val rowBits = size * BITS_PER_CELL
        return LongArray(size) { rowIndex ->
            (((1L shl rowBits) - 1L) shl (rowBits * rowIndex))
        }
    }

    /**
     * Gathers the two-bit slot of this column in every row; these slots are spaced rowBits apart.
     */
    private fun createColumnMasks(size: Int): LongArray = LongArray(size) { columnIndex ->
        var mask = 0L
        for (rowIndex in 0 until size) {
            mask = mask or (CELL_MASK shl cellShift(rowIndex, columnIndex, size))
        }
        mask
    }

    /**
     * Each piece ORs colour ordinal + 1 into its cell slot, so 0 always means an empty cell.
     * encodeReceivers below uses the same scheme, so a solved board compares equal to it.
     */
    private fun encodePieces(pieces: List<Piece>, size: Int): Long = pieces.fold(0L) { state, piece ->
        val shift = cellShift(piece.row, piece.column, size)
        state or ((piece.color.ordinal + 1).toLong() shl shift)
    }

    private fun encodeReceivers(level: Level): Long = level.receivers.fold(0L) { state, receiver ->
        val shift = cellShift(receiver.row, receiver.column, level.boardSize)
        state or ((receiver.color.ordinal + 1).toLong() shl shift)
    }

    /**
     * Sorting by row and then column makes the key independent of list order. The piece kind is
     * included so that pieces of different kinds on the same cells give different keys.
     */
    private fun physicalStateKey(pieces: List<Piece>): String = pieces
        .sortedWith(compareBy({ it.row }, { it.column }))
        .joinToString("|") { piece -> "${piece.row},${piece.column},${piece.color.ordinal},${piece.kind.ordinal}" }

    /**
     * Row-major order: on size 5, row 2 column 3 is index 13, and its bit shift is 26.
     */
    private fun cellIndex(row: Int, column: Int, size: Int): Int = row * size + column

    private fun cellShift(row: Int, column: Int, size: Int): Int =
        cellIndex(row, column, size) * BITS_PER_CELL

    /**
     * In the queue, ties on f go to the lower heuristic, so nodes that look closer to the goal are
     * expanded first.
     */
    private data class SearchNode(
        val state: Long,
        val cost: Int,
        val heuristic: Int,
    ) {
        val f: Int = cost + heuristic * SEARCH_WEIGHT
    }

    private data class AdvancedSearchNode(
        val pieces: List<Piece>,
        val key: String,
        val cost: Int,
        val heuristic: Int,
    ) {
        /**
         * The heavier weight here pushes this slower piece-list search even more greedily toward
         * the goal.
         */
        val f: Int = cost + heuristic * ADVANCED_SEARCH_WEIGHT
    }
}
