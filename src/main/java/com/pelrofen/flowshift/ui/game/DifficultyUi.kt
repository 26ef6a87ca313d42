/*
 * Maps each Difficulty to three localized strings (a name, a description and a feature summary)
 * and to a theme accent colour. The string functions are composable because stringResource reads
 * resources through the composition, while difficultyAccent is a plain function. Every mapping is
 * an exhaustive when over Difficulty with no else, so adding a constant breaks compilation until
 * each function gets a branch.
 */
package com.pelrofen.flowshift.ui.game

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

import com.pelrofen.flowshift.R
import com.pelrofen.flowshift.game.model.Difficulty
import com.pelrofen.flowshift.ui.theme.Coral
import com.pelrofen.flowshift.ui.theme.Gold
import com.pelrofen.flowshift.ui.theme.Mint
import com.pelrofen.flowshift.ui.theme.TeleportBlue

@Composable
fun difficultyName(difficulty: Difficulty): String = stringResource(
    when (difficulty) {
        Difficulty.EASY -> R.string.difficulty_easy
        Difficulty.MEDIUM -> R.string.difficulty_medium
        Difficulty.HARD -> R.string.difficulty_hard
        Difficulty.EXPERT -> R.string.difficulty_expert
    },
)

@Composable
fun difficultyDescription(difficulty: Difficulty): String = stringResource(
    when (difficulty) {
        Difficulty.EASY -> R.string.difficulty_easy_description
        Difficulty.MEDIUM -> R.string.difficulty_medium_description
        Difficulty.HARD -> R.string.difficulty_hard_description
        Difficulty.EXPERT -> R.string.difficulty_expert_description
    },
)

@Composable
fun difficultyFeatures(difficulty: Difficulty): String = stringResource(
    when (difficulty) {
        Difficulty.EASY -> R.string.difficulty_features_easy
        Difficulty.MEDIUM -> R.string.difficulty_features_medium
        Difficulty.HARD -> R.string.difficulty_features_hard
        Difficulty.EXPERT -> R.string.difficulty_features_expert
    },
)

/**
 * Not composable, so it is usable outside composition. EXPERT shares TeleportBlue with the
 * teleport achievement accent.
 */
fun difficultyAccent(difficulty: Difficulty): Color = when (difficulty) {
    // From EASY to EXPERT the colours run Mint, Gold, Coral, TeleportBlue, the same palette the
    // achievement accents draw from.
    Difficulty.EASY -> Mint
    Difficulty.MEDIUM -> Gold
    Difficulty.HARD -> Coral
    Difficulty.EXPERT -> TeleportBlue
}
