/*
 * Defines the game screen's button content as RowScope lambdas, each rendering one localized Text.
 * They fall into two looks: SemiBold bodyMedium for the restart, undo and hint captions, and a
 * Mint or TextSecondary colour with the default style for the other actions.
 */
package com.pelrofen.flowshift.ui.game

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import com.pelrofen.flowshift.R
import com.pelrofen.flowshift.ui.theme.Mint
import com.pelrofen.flowshift.ui.theme.TextSecondary

/**
 * Uses TextSecondary with the default style, unlike restartButtonLabel, which shares neither the
 * string nor the styling.
 */
internal val restartLevelLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.restart_level), color = TextSecondary) }
/**
 * Shares R.string.restart with restartDialogLabel but keeps the SemiBold bodyMedium styling of the
 * undo and hint captions.
 */
internal val restartButtonLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.restart), fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodyMedium) }
/**
 * Uses the same string as restartButtonLabel but renders larger, with titleMedium and normal
 * weight.
 */
internal val restartDialogLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.restart), style = MaterialTheme.typography.titleMedium) }
/**
 * Same text as backToMenuSecondaryLabel, differing only in colour: Mint here, TextSecondary there.
 */
internal val backToMenuLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.back_to_menu), color = Mint) }
/**
 * Mint with the default style, matching backToMenuLabel and undoLastMoveLabel.
 */
internal val playWithoutLimitLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.play_without_limit), color = Mint) }
/**
 * Styled exactly like restartButtonLabel and hintButtonLabel, so a change to one should be made to
 * all three.
 */
internal val undoButtonLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.undo), fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodyMedium) }
/**
 * Uses a separate string from undoButtonLabel and a Mint colour instead of SemiBold bodyMedium.
 */
internal val undoLastMoveLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.undo_last_move), color = Mint) }
internal val hintButtonLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.hint), fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodyMedium) }
internal val backToMenuSecondaryLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.back_to_menu), color = TextSecondary) }
