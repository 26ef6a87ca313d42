/*
 * Holds an immutable snapshot of one game screen: level, pieces, move, hint and undo counts, win
 * and out-of-moves flags, and newly earned achievements.
 */
package com.pelrofen.flowshift.ui.game

import com.pelrofen.flowshift.game.model.Difficulty
import com.pelrofen.flowshift.game.model.Level
import com.pelrofen.flowshift.game.model.Piece
import com.pelrofen.flowshift.progress.AchievementDefinition

/**
 * As a data class, it is changed by copy, and two states are equal only when every field matches.
 */
data class GameUiState(
    val level: Level,
    val pieces: List<Piece>,
    val moves: Int,
    val hasWon: Boolean,
    val canUndo: Boolean,
    val boardInstance: Int,
    val hint: HintState,
    val difficulty: Difficulty,
    val isOutOfMoves: Boolean,
    val hintsThisLevel: Int,
    val undosThisLevel: Int,
    val newAchievements: List<AchievementDefinition>
)
