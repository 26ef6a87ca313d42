/*
 * Draws one level in play from a GameViewModel and sends every player action back to it. Each
 * composition reads model.uiState and model.moveLimitEnabled once. From them it lays out a
 * scrolling column: a header with level and moves, the board, the hint line, the undo, hint and
 * restart buttons, and the element guide. Buttons go through the local click wrapper, so the click
 * sound plays before the model call. Board shifts play the move sound only when model.shift
 * reports a change. When the state says the level is won or out of moves, a GamePanel dialog is
 * drawn over the column.
 */
package com.pelrofen.flowshift.ui.game

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.pelrofen.flowshift.R
import com.pelrofen.flowshift.audio.LocalSoundEffects
import com.pelrofen.flowshift.game.model.Direction
import com.pelrofen.flowshift.ui.theme.CellSurface
import com.pelrofen.flowshift.ui.theme.Coral
import com.pelrofen.flowshift.ui.theme.Gold
import com.pelrofen.flowshift.ui.theme.Mint
import com.pelrofen.flowshift.ui.theme.Night
import com.pelrofen.flowshift.ui.theme.NightSoft
import com.pelrofen.flowshift.ui.theme.OutlineSoft
import com.pelrofen.flowshift.ui.theme.TextPrimary
import com.pelrofen.flowshift.ui.theme.TextSecondary

@Composable
fun FlowShiftGameScreen(
    model: GameViewModel,
    onBack: () -> Unit,
) {
    // The effects value may be null. Every sound call goes through ?., so with null the buttons
    // and shifts still act, just silently.
    val effects = LocalSoundEffects.current
    // All parts of the screen below read this one snapshot, so the header, board and panels agree
    // within a single composition.
    val uiState = model.uiState
    val level = uiState.level
    // Null while the setting is off, so the header then shows the plain move count.
    val moveLimit = level.effectiveMoveLimit(model.moveLimitEnabled)
    // Every button plays the click before its action.
    fun click(action: () -> Unit): () -> Unit = {
        effects?.playClick()
        action()
    }

    // The outer box paints the full-screen gradient behind the system bars, then insets its
    // content to the safe drawing area so nothing sits under cutouts or the navigation bar.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(listOf(NightSoft, Night, Color(0xFF06080D))))
            .windowInsetsPadding(WindowInsets.safeDrawing),
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 22.dp),
            contentAlignment = Alignment.TopCenter,
        ) {
            // The column is capped at 520dp and centred by the TopCenter box, so wide screens get
            // a centred strip. It scrolls vertically so short screens can still reach the element
            // guide at the bottom.
            Column(
                modifier = Modifier
                    .widthIn(max = 520.dp)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(top = 10.dp, bottom = 24.dp),
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Zero horizontal content padding lines the Menu text up with the column's
                    // left edge instead of indenting it like a normal text button.
                    TextButton(onClick = click(onBack), contentPadding = PaddingValues(horizontal = 0.dp)) {
                        Text(stringResource(R.string.game_menu_button), color = Mint, style = MaterialTheme.typography.bodyMedium)
                    }
                    Text(
                        text = difficultyName(uiState.difficulty),
                        color = difficultyAccent(uiState.difficulty),
                        style = MaterialTheme.typography.labelSmall,
                    )
                }

                // Both tiles take weight 1f, so they split the row width equally, whatever their
                // text lengths.
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    HeaderTile(
                        label = stringResource(R.string.level_label),
                        value = stringResource(R.string.level_value, level.number),
                        accent = TextPrimary,
                        modifier = Modifier.weight(1f),
                    )
                    HeaderTile(
                        label = stringResource(R.string.moves_label),
                        value = if (moveLimit == null) {
                            stringResource(R.string.moves_value, uiState.moves)
                        } else {
                            // With a limit the value shows used and allowed moves. For example, 1
                            // move against a limit of 13 reads "1 / 13" in English, which the
                            // tests look for.
                            stringResource(R.string.moves_with_limit, uiState.moves, moveLimit)
                        },
                        accent = Mint,
                        modifier = Modifier.weight(1f),
                    )
                }
                Spacer(Modifier.height(8.dp))
                Text(stringResource(R.string.goal_hint), color = TextSecondary, style = MaterialTheme.typography.bodyMedium)
                Spacer(Modifier.height(14.dp))

                // The hint text is resolved once and used twice: as the board's accessibility
                // description and as the visible caption under the board.
                val boardDescription = stringResource(R.string.board_hint)
                // The board gets a hint move only when the hint is Ready; in every other hint
                // state it gets null. The move sound plays only when model.shift returns true, so
                // a shift the model rejects stays silent.
                GameBoard(
                    level = level,
                    pieces = uiState.pieces,
                    boardInstance = uiState.boardInstance,
                    hintMove = (uiState.hint as? HintState.Ready)?.move,
                    onShift = { line, direction ->
                        if (model.shift(line, direction)) effects?.playMove()
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .semantics { contentDescription = boardDescription },
                )
                Spacer(Modifier.height(8.dp))
                Text(boardDescription, color = TextSecondary, style = MaterialTheme.typography.bodyMedium)
                Spacer(Modifier.height(12.dp))

                // The restart offered inside the hint line goes through the same click wrapper and
                // model.restart as the Restart button below.
                HintLine(uiState.hint, onRestart = click(model::restart))
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Undo is disabled while uiState.canUndo is false. Hint and Restart are always
                    // enabled.
                    ActionButton(click(model::undo), enabled = uiState.canUndo, content = undoButtonLabel)
                    ActionButton(click(model::requestHint), content = hintButtonLabel)
                    ActionButton(click(model::restart), content = restartButtonLabel)
                }
                Spacer(Modifier.height(18.dp))

                // The guide is built from the current level, so it changes when nextLevel loads a
                // different level.
                ElementGuide(level)
                Spacer(Modifier.height(4.dp))
                Text(stringResource(R.string.elements_tap_hint), color = TextSecondary, style = MaterialTheme.typography.bodyMedium)
            }
        }
    }

    // hasWon is checked first: a solving move that also reaches the limit counts as a win.
    when {
        // The win panel's dismiss action is onBack, so the back key takes the player from the
        // solved level to the menu.
        uiState.hasWon -> GamePanel(onBack) {
            Text(stringResource(R.string.win_title), color = TextPrimary, style = MaterialTheme.typography.headlineMedium)
            Text(stringResource(R.string.win_subtitle), color = TextSecondary, style = MaterialTheme.typography.bodyMedium)
            Spacer(Modifier.height(12.dp))
            // Stars are drawn as three symbols, filled while the position is at most the rating.
            // For example, stars = 2 gives filled, filled, empty. A rating of 0 shows three empty
            // symbols, and any value above 3 still shows only three filled.
            val stars = level.starRating(uiState.moves)
            val filled = stringResource(R.string.star_filled)
            val empty = stringResource(R.string.star_empty)
            Text(
                text = (1..3).joinToString("") { if (it <= stars) filled else empty },
                color = Gold,
                style = MaterialTheme.typography.displayLarge,
            )
            // The label and the count are joined with two literal spaces. With English strings and
            // 7 moves this reads "MOVES  7", the form GameScreenTest matches.
            Text(
                text = stringResource(R.string.win_moves_label) + "  " + stringResource(R.string.win_moves, uiState.moves),
                color = TextSecondary,
                style = MaterialTheme.typography.labelSmall,
            )
            // The achievements heading and list appear only when this win unlocked at least one
            // achievement. Otherwise the panel goes straight to its buttons.
            if (uiState.newAchievements.isNotEmpty()) {
                Spacer(Modifier.height(12.dp))
                Text(stringResource(R.string.new_achievements), color = Mint, style = MaterialTheme.typography.labelSmall)
                uiState.newAchievements.forEach { achievement ->
                    Row(
                        modifier = Modifier.padding(top = 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // These badges are always drawn unlocked, because the list holds only
                        // achievements that this win has just earned.
                        AchievementBadge(achievement, unlocked = true, badgeSize = 34.dp)
                        Text(achievementTitle(achievement), color = TextPrimary, style = MaterialTheme.typography.titleMedium)
                    }
                }
            }
            Spacer(Modifier.height(18.dp))
            // Next level is the filled primary button. Play again restarts the same level, and the
            // last text button returns to the menu.
            PanelButton(click(model::nextLevel)) { Text(stringResource(R.string.next_level), style = MaterialTheme.typography.titleMedium) }
            TextButton(onClick = click(model::restart), modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.play_again), color = TextPrimary)
            }
            TextButton(onClick = click(onBack), modifier = Modifier.fillMaxWidth(), content = backToMenuLabel)
        }
        // This branch is reached only when hasWon is false. The panel offers four ways out:
        // restart, undo the last move, drop the limit, or go to the menu.
        uiState.isOutOfMoves -> GamePanel(onBack) {
            Text(stringResource(R.string.out_of_moves_title), color = Coral, style = MaterialTheme.typography.headlineMedium)
            Spacer(Modifier.height(6.dp))
            Text(stringResource(R.string.out_of_moves_message), color = TextSecondary, style = MaterialTheme.typography.bodyMedium)
            Spacer(Modifier.height(18.dp))
            PanelButton(click(model::restart), content = restartDialogLabel)
            TextButton(onClick = click(model::undo), modifier = Modifier.fillMaxWidth(), content = undoLastMoveLabel)
            // This switches off the same move limit setting as the menu switch, not just for this
            // level. The limit then becomes null, the header falls back to the plain count and the
            // panel closes, as GameScreenTest checks.
            TextButton(
                onClick = click { model.updateMoveLimitEnabled(false) },
                modifier = Modifier.fillMaxWidth(),
                content = playWithoutLimitLabel,
            )
            TextButton(onClick = click(onBack), modifier = Modifier.fillMaxWidth(), content = backToMenuSecondaryLabel)
        }
    }
}

/**
 * Shows a small label above a larger value in a rounded, translucent tile. The caller's modifier
 * carries the row weight that sizes it.
 */
@Composable
private fun HeaderTile(
    label: String,
    value: String,
    accent: Color,
    modifier: Modifier = Modifier,
) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(18.dp),
        color = CellSurface.copy(alpha = 0.76f),
        border = BorderStroke(1.dp, OutlineSoft.copy(alpha = 0.55f)),
    ) {
        Column(modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp)) {
            Text(label, color = TextSecondary, style = MaterialTheme.typography.labelSmall)
            Text(value, color = accent, style = MaterialTheme.typography.titleLarge)
        }
    }
}

/**
 * Idle shows nothing; the other states name what the solver is doing or found.
 */
@Composable
private fun HintLine(hint: HintState, onRestart: () -> Unit) {
    // For Idle the composable returns before emitting anything, so no row and no bottom padding
    // take up space.
    val message = when (hint) {
        HintState.Idle -> return
        HintState.Loading -> stringResource(R.string.hint_loading)
        HintState.Unavailable -> stringResource(R.string.hint_unavailable)
        is HintState.Ready -> stringResource(
            if (hint.move.direction.isHorizontal) R.string.hint_row_action else R.string.hint_column_action,
            hint.move.lineIndex + 1,
            stringResource(
                when (hint.move.direction) {
                    // Each direction maps to its own string resource, which is passed as a format
                    // argument, so translations control both the sentence and the direction word.
                    Direction.LEFT -> R.string.direction_left
                    Direction.RIGHT -> R.string.direction_right
                    Direction.UP -> R.string.direction_up
                    Direction.DOWN -> R.string.direction_down
                },
            ),
        )
    }
    Row(
        modifier = Modifier.padding(bottom = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(stringResource(R.string.hint_label), color = Mint, style = MaterialTheme.typography.labelSmall)
        // The message takes all remaining width through weight(1f), which pushes the optional
        // restart button to the row's end.
        Text(message, color = TextPrimary, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.weight(1f))
        // With no hint to follow, a quiet restart is the way out.
        if (hint == HintState.Unavailable) {
            TextButton(onClick = onRestart, content = restartLevelLabel)
        }
    }
}

/**
 * The RowScope receiver is needed for weight(1f), which makes the three action buttons share the
 * row equally. The small horizontal padding leaves room for longer translated labels.
 */
@Composable
private fun RowScope.ActionButton(
    onClick: () -> Unit,
    enabled: Boolean = true,
    content: @Composable RowScope.() -> Unit,
) {
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = Modifier.weight(1f),
        shape = RoundedCornerShape(16.dp),
        colors = ButtonDefaults.buttonColors(containerColor = CellSurface, contentColor = TextPrimary),
        border = BorderStroke(1.dp, OutlineSoft.copy(alpha = 0.55f)),
        contentPadding = PaddingValues(horizontal = 6.dp, vertical = 12.dp),
        content = content,
    )
}

/**
 * A full-width, 50dp-high mint button used for the main action of each panel.
 */
@Composable
private fun PanelButton(onClick: () -> Unit, content: @Composable RowScope.() -> Unit) {
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp),
        shape = RoundedCornerShape(17.dp),
        colors = ButtonDefaults.buttonColors(containerColor = Mint, contentColor = Night),
        content = content,
    )
}

/**
 * The win and out-of-moves panels: a dialog over the board that only its buttons or the back key
 * (to the menu) close.
 */
@Composable
private fun GamePanel(onBack: () -> Unit, content: @Composable () -> Unit) {
    // usePlatformDefaultWidth is false so the 420dp cap below decides the width, and
    // dismissOnClickOutside is false so tapping the dimmed area does nothing.
    Dialog(
        onDismissRequest = onBack,
        properties = DialogProperties(usePlatformDefaultWidth = false, dismissOnClickOutside = false),
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(24.dp),
            contentAlignment = Alignment.Center,
        ) {
            Surface(
                modifier = Modifier
                    .widthIn(max = 420.dp)
                    .fillMaxWidth(),
                shape = RoundedCornerShape(30.dp),
                color = CellSurface,
                border = BorderStroke(1.dp, Mint.copy(alpha = 0.38f)),
            ) {
                // The panel's column scrolls so that a long list of new achievements still leaves
                // the buttons reachable on short screens.
                Column(
                    modifier = Modifier
                        .verticalScroll(rememberScrollState())
                        .padding(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    content()
                }
            }
        }
    }
}
