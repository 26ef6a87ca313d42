/*
 * Builds and caches puzzle levels on a 5x5 board for each level number and difficulty by starting
 * from a solved arrangement and scrambling it. level() picks a feature plan and then makes up to
 * 200 seeded attempts. Each attempt lays out receivers, walls and teleport pairs, puts one piece
 * on each receiver, and takes a random walk of shifts away from that arrangement. The walk,
 * reversed and inverted, becomes the solution; it is replayed through GameEngine, pruned and
 * checked before the level is accepted. Seeds depend only on number, difficulty and attempt, so
 * the same inputs repeat the same random choices.
 */
package com.pelrofen.flowshift.game.model

import kotlin.random.Random

object LevelCatalog {
    const val BOARD_SIZE = 5
    const val LEVEL_COUNT = 20

    private const val PIECES_PER_COLOR = 2
    private const val MAX_GENERATION_ATTEMPTS = 200
    /**
     * Indexed by level number minus one, so its 20 entries must stay in step with LEVEL_COUNT.
     */
    private val targetDepthByLevel = listOf(1, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7, 8, 8, 9, 9, 10, 11, 12, 13)
    /**
     * Keyed by (number, difficulty); a plain mutable map, touched only inside the synchronized
     * level().
     */
    private val cache = mutableMapOf<Pair<Int, Difficulty>, Level>()

    @Synchronized
    fun level(number: Int, difficulty: Difficulty = Difficulty.EASY): Level {
        require(number in 1..LEVEL_COUNT) { "Level must be between 1 and $LEVEL_COUNT" }
        val key = number to difficulty
        // A cached level is returned as is, so each key is generated at most once.
        cache[key]?.let { return it }
        val plan = createPlan(number, difficulty)
        repeat(MAX_GENERATION_ATTEMPTS) { attempt ->
            val random = Random(number * 7919L + 73421L + difficulty.ordinal * 1_000_003L + attempt * 104_729L)
            val layout = createReceiverLayout(plan.doubleReceiverGroups, random)
            // Receiver cells are kept free of walls and teleports.
            val protectedPositions = layout.receivers.mapTo(mutableSetOf()) { BoardPosition(it.row, it.column) }
            val walls = allPositions()
                .filterNot(protectedPositions::contains)
                .shuffled(random)
                .take(plan.wallCount)
                .toSet()
            val blockedForTeleports = protectedPositions + walls
            val teleportPairs = allPositions()
                .filterNot(blockedForTeleports::contains)
                .shuffled(random)
                .take(plan.teleportPairs * 2)
                .chunked(2)
                .filter { it.size == 2 }
                .map { (first, second) -> TeleportPair(first, second) }
            // Each piece starts on its own receiver with that receiver's color, which is the state
            // the walk scrambles.
            val startingPieces = createStartingPieces(layout.receivers, plan, random)
            val walk = generateWalk(
                startingPieces = startingPieces,
                boardSize = BOARD_SIZE,
                targetDepth = plan.targetDepth,
                walls = walls,
                teleports = teleportPairs,
                random = random
            )
            // Walks shorter than min(targetDepth, 4) are rejected; targetDepth 2 needs 2 moves,
            // and targetDepth 9 needs 4.
            if (walk.size < minOf(plan.targetDepth, 4)) return@repeat
            // Undoing the scramble walk in reverse order solves the puzzle.
            val solutionMoves = walk.asReversed().map { move ->
                ShiftMove(move.lineIndex, move.direction.inverse())
            }
            val preliminary = Level(
                number = number,
                boardSize = BOARD_SIZE,
                receivers = layout.receivers,
                startingPieces = startingPieces,
                solutionMoves = solutionMoves,
                walls = walls,
                teleports = teleportPairs,
                parMoves = solutionMoves.size
            )
            // The scrambled start is recomputed through the Level-based shift, so it follows the
            // same rules the player's moves will.
            val verifiedStart = walk.fold(startingPieces) { pieces, move ->
                GameEngine.shift(preliminary, pieces, move)
            }
            // Pruning may shorten the solution, so the length check and par use the pruned list.
            val prunedMoves = pruneSolution(preliminary, verifiedStart, solutionMoves)
            val verified = preliminary.copy(
                startingPieces = verifiedStart,
                solutionMoves = prunedMoves,
                parMoves = prunedMoves.size
            )
            // A level is accepted only if it starts unsolved, its pieces sit on distinct non-wall
            // cells inside the board, and its solution replays to a solved state.
            if (
                prunedMoves.size >= minOf(plan.targetDepth, 4) &&
                !GameEngine.isSolved(verified, verifiedStart) &&
                hasValidPiecePlacement(verified) &&
                isSolutionVerified(verified)
            ) {
                // For example, 6 pruned moves on HARD gives a move limit of 11.
                val moveLimit = when (difficulty) {
                    Difficulty.EASY -> prunedMoves.size + 12
                    Difficulty.MEDIUM -> prunedMoves.size + 10
                    Difficulty.HARD -> prunedMoves.size + 5
                    Difficulty.EXPERT -> prunedMoves.size + 2
                }
                return verified.copy(moveLimit = moveLimit).also { cache[key] = it }
            }
        }
        // Reached only when all 200 attempts fail, and it throws IllegalStateException.
        error("Could not generate $difficulty level $number")
    }

    /**
     * Scales features with level number; for example, MEDIUM level 12 gets depth 7 + 1 = 8, walls
     * min(3, 7 / 7 + 1) = 2 and locks min(2, 3 / 10 + 1) = 1.
     */
    private fun createPlan(number: Int, difficulty: Difficulty): FeaturePlan {
        val baseDepth = targetDepthByLevel[number - 1]
        return when (difficulty) {
            Difficulty.EASY -> FeaturePlan(baseDepth, 0, 0, 0, 0, 0)
            Difficulty.MEDIUM -> FeaturePlan(
                targetDepth = baseDepth + 1,
                wallCount = if (number < 5) 0 else minOf(3, (number - 5) / 7 + 1),
                lockCount = if (number < 9) 0 else minOf(2, (number - 9) / 10 + 1),
                chameleonCount = 0,
                doubleReceiverGroups = 0,
                teleportPairs = 0
            )
            Difficulty.HARD -> FeaturePlan(
                targetDepth = baseDepth + 2,
                wallCount = if (number < 3) 0 else minOf(4, (number - 3) / 8 + 2),
                lockCount = if (number < 2) 0 else minOf(2, (number - 2) / 12 + 1),
                chameleonCount = if (number < 6) 0 else minOf(2, (number - 6) / 10 + 1),
                doubleReceiverGroups = if (number < 10) 0 else 1,
                teleportPairs = 0
            )
            Difficulty.EXPERT -> FeaturePlan(
                targetDepth = baseDepth + 3,
                wallCount = minOf(4, (number - 1) / 6 + 2),
                lockCount = minOf(3, (number - 1) / 7 + 1),
                chameleonCount = minOf(3, (number - 1) / 8 + 1),
                doubleReceiverGroups = if (number < 4) 0 else 1,
                teleportPairs = if (number < 5) 0 else minOf(2, (number - 5) / 10 + 1)
            )
        }
    }

    /**
     * Double-receiver colors each take two horizontally adjacent free cells that share one
     * targetIndex. Every other color gets PIECES_PER_COLOR receivers on distinct cells, each with
     * its own targetIndex.
     */
    private fun createReceiverLayout(
        doubleGroups: Int,
        random: Random
    ): ReceiverLayout {
        val receivers = mutableListOf<Receiver>()
        val occupied = mutableSetOf<BoardPosition>()
        // All 20 horizontal pairs of neighbouring cells, shuffled so the double placement varies
        // with the seed.
        val dominoes = buildList {
            for (row in 0 until BOARD_SIZE) {
                for (column in 0 until BOARD_SIZE - 1) {
                    add(listOf(BoardPosition(row, column), BoardPosition(row, column + 1)))
                }
            }
        }.shuffled(random)

        var targetIndex = 0
        val doubleColors = FlowColor.entries.shuffled(random).take(doubleGroups)
        doubleColors.forEach { color ->
            val domino = dominoes.first { group -> group.none(occupied::contains) }
            domino.forEach { position ->
                receivers += Receiver(color, position.row, position.column, targetIndex)
                occupied += position
            }
            targetIndex += 1
        }

        // Colors used for double groups are left out here, so each color has receivers of only one
        // shape.
        val singleColors = FlowColor.entries
            .filterNot { it in doubleColors }
            .flatMap { color -> List(PIECES_PER_COLOR) { color } }
            .shuffled(random)
        val positions = allPositions()
            .filterNot(occupied::contains)
            .shuffled(random)
            .take(singleColors.size)
        singleColors.forEachIndexed { index, color ->
            val position = positions[index]
            receivers += Receiver(color, position.row, position.column, targetIndex)
            targetIndex += 1
            occupied += position
        }
        return ReceiverLayout(receivers)
    }

    /**
     * Locks are taken from the front of one shuffled index list and chameleons from the indexes
     * after them, so no piece is given both kinds. Each piece's id is its receiver's index.
     */
    private fun createStartingPieces(
        receivers: List<Receiver>,
        plan: FeaturePlan,
        random: Random
    ): List<Piece> {
        val kinds = MutableList(receivers.size) { PieceKind.NORMAL }
        val indexes = receivers.indices.shuffled(random)
        indexes.take(plan.lockCount).forEach { index -> kinds[index] = PieceKind.LOCK }
        indexes.drop(plan.lockCount)
            .take(plan.chameleonCount)
            .forEach { index -> kinds[index] = PieceKind.CHAMELEON }
        return receivers.mapIndexed { index, receiver ->
            Piece(index, receiver.color, receiver.row, receiver.column, kinds[index])
        }
    }

    /**
     * Random walk that avoids repeated states: each step gathers moves on lines that have a piece,
     * that change the board and that reach an unseen state. It picks one at random and stops early
     * if none qualify, so the result can be shorter than targetDepth.
     */
    private fun generateWalk(
        startingPieces: List<Piece>,
        boardSize: Int,
        targetDepth: Int,
        walls: Set<BoardPosition>,
        teleports: List<TeleportPair>,
        random: Random
    ): List<ShiftMove> {
        val moves = mutableListOf<ShiftMove>()
        // Remembering every visited state keeps the walk from looping back, which would make later
        // moves cancel out.
        val seen = mutableSetOf(stateKey(startingPieces))
        var current = startingPieces
        var previous: ShiftMove? = null
        repeat(targetDepth) {
            val candidates = buildList {
                for (line in 0 until boardSize) {
                    Direction.entries.forEach { direction ->
                        val move = ShiftMove(line, direction)
                        // Skip the move that would directly undo the previous one.
                        if (previous?.lineIndex == line && previous?.direction?.inverse() == direction) return@forEach
                        // Lines with no piece for this direction are skipped before any shift is
                        // computed.
                        if (!GameEngine.hasPieceOnLine(current, line, direction)) return@forEach
                        val next = GameEngine.shift(
                            pieces = current,
                            boardSize = boardSize,
                            move = move,
                            walls = walls,
                            teleports = teleports
                        )
                        // A move is kept only if it changes the pieces and leads to a state not
                        // seen before.
                        if (next != current && stateKey(next) !in seen) add(move to next)
                    }
                }
            }
            val selected = candidates.randomOrNull(random) ?: return moves
            previous = selected.first
            current = selected.second
            moves += selected.first
            seen += stateKey(current)
        }
        return moves
    }

    /**
     * The final placement is checked as well, so a solution ending with pieces overlapping or on
     * walls is rejected.
     */
    private fun isSolutionVerified(level: Level): Boolean {
        val result = level.solutionMoves.fold(level.startingPieces) { pieces, move ->
            GameEngine.shift(level, pieces, move)
        }
        return GameEngine.isSolved(level, result) && hasValidPiecePlacement(level.copy(startingPieces = result))
    }

    /**
     * Keeps only the moves that change the state and stops once the puzzle is solved. For moves
     * [a, b, c] where b changes nothing, the result is [a, c]; if a alone solves it, the result is
     * [a].
     */
    private fun pruneSolution(
        level: Level,
        startingPieces: List<Piece>,
        moves: List<ShiftMove>
    ): List<ShiftMove> {
        val pruned = mutableListOf<ShiftMove>()
        var current = startingPieces
        moves.forEach { move ->
            if (GameEngine.isSolved(level, current)) return pruned
            val next = GameEngine.shift(level, current, move)
            if (next != current) {
                pruned += move
                current = next
            }
        }
        return pruned
    }

    private data class FeaturePlan(
        val targetDepth: Int,
        val wallCount: Int,
        val lockCount: Int,
        val chameleonCount: Int,
        val doubleReceiverGroups: Int,
        val teleportPairs: Int
    )

    private data class ReceiverLayout(
        val receivers: List<Receiver>
    )

    /**
     * The set's add returns false for a second piece on the same cell, and all() stops at the
     * first failure.
     */
    private fun hasValidPiecePlacement(level: Level): Boolean {
        val occupied = mutableSetOf<BoardPosition>()
        return level.startingPieces.all { piece ->
            val position = BoardPosition(piece.row, piece.column)
            piece.row in 0 until level.boardSize &&
                piece.column in 0 until level.boardSize &&
                position !in level.walls &&
                occupied.add(position)
        }
    }

    /**
     * Sorting by position makes the key independent of list order; ids are left out, so swapping
     * two pieces of the same color and kind gives the same key.
     */
    private fun stateKey(pieces: List<Piece>): String =
        pieces.sortedWith(compareBy(Piece::row, Piece::column)).joinToString("|") { piece ->
            "${piece.row},${piece.column},${piece.color.ordinal},${piece.kind.ordinal}"
        }

    /**
     * Lists cells row by row, from (0,0) to (4,4).
     */
    private fun allPositions(): List<BoardPosition> = buildList {
        for (row in 0 until BOARD_SIZE) {
            for (column in 0 until BOARD_SIZE) {
                add(BoardPosition(row, column))
            }
        }
    }
}
