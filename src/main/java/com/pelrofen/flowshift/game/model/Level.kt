/*
 * Holds one puzzle's board setup, reference solution and limits, and turns a move count into a
 * star rating and a move-limit check.
 */
package com.pelrofen.flowshift.game.model

import kotlin.math.max

data class Level(
    val number: Int,
    val boardSize: Int,
    val receivers: List<Receiver>,
    val startingPieces: List<Piece>,
    val solutionMoves: List<ShiftMove>,
    val walls: Set<BoardPosition> = emptySet(),
    val teleports: List<TeleportPair> = emptyList(),
    val moveLimit: Int? = null,
    val parMoves: Int = solutionMoves.size,
) {
    val usesAdvancedMechanics: Boolean
        get() = walls.isNotEmpty() || teleports.isNotEmpty() || startingPieces.any { it.kind != PieceKind.NORMAL }

    fun starRating(moves: Int): Int {
        // With par 8 the two-star limit is 10, so 8 moves earn 3 stars, 10 earn 2 and 11 earn 1.
        // Par 12 gives a limit of 15.
        val goldLimit = parMoves + max(2, parMoves / 4)
        return when {
            moves <= parMoves -> 3
            moves <= goldLimit -> 2
            else -> 1
        }
    }

    fun effectiveMoveLimit(enabled: Boolean): Int? = moveLimit.takeIf { enabled }

    fun isMoveLimitExceeded(moves: Int, moveLimitEnabled: Boolean, hasWon: Boolean): Boolean {
        val limit = effectiveMoveLimit(moveLimitEnabled) ?: return false
        // Reaching the limit already counts as exceeded, but not after a win. A disabled or null
        // limit is never exceeded.
        return !hasWon && moves >= limit
    }
}
