/*
 * Builds the app's top-level navigation and its main menu. FlowShiftApp keeps the current screen
 * as a saved enum name and switches between the menu, difficulty picker, game, rules and progress
 * screens. It reads game and settings state from GameViewModel, and its callbacks change the
 * screen or forward to model functions. It also runs the audio: it provides click effects to the
 * screens below it, and it pauses background music while a win or fail sound plays. MainMenuScreen
 * takes its data only as parameters and reports actions only through callbacks; each card plays
 * the optional click effect before it calls its callback.
 */
package com.pelrofen.flowshift.ui.game

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.*
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pelrofen.flowshift.R
import com.pelrofen.flowshift.audio.LocalSoundEffects
import com.pelrofen.flowshift.audio.rememberBackgroundMusicPlayer
import com.pelrofen.flowshift.audio.rememberOneShotSoundPlayer
import com.pelrofen.flowshift.audio.rememberSoundEffects
import com.pelrofen.flowshift.game.model.Difficulty
import com.pelrofen.flowshift.progress.PlayerProgress
import com.pelrofen.flowshift.ui.theme.CellSurface
import com.pelrofen.flowshift.ui.theme.Coral
import com.pelrofen.flowshift.ui.theme.Gold
import com.pelrofen.flowshift.ui.theme.Mint
import com.pelrofen.flowshift.ui.theme.Night
import com.pelrofen.flowshift.ui.theme.NightSoft
import com.pelrofen.flowshift.ui.theme.OutlineSoft
import com.pelrofen.flowshift.ui.theme.TextPrimary
import com.pelrofen.flowshift.ui.theme.TextSecondary

/**
 * Root composable. GameScreen decides which screen is shown, and the model decides what that
 * screen displays. Every screen change happens by assigning screenName inside a callback below.
 */
@Composable
fun FlowShiftApp(model: GameViewModel = viewModel()) {
    // The screen is stored as its enum name because a String can be saved by rememberSaveable
    // without a custom saver. It comes back after a configuration change, while the view model
    // supplies the game state.
    var screenName by rememberSaveable { mutableStateOf(GameScreen.MENU.name) }
    // valueOf throws on an unknown name. This is safe only while every value assigned to
    // screenName comes from GameScreen.*.name, as it does here.
    val screen = GameScreen.valueOf(screenName)
    val uiState = model.uiState
    val hasActiveGame = model.hasActiveGame

    // Guard that sends GAME back to MENU when the model has no active game, for example when a
    // saved screen name outlives the game state. The effect is keyed on both values, so it runs
    // again whenever either one changes.
    LaunchedEffect(screen, hasActiveGame) {
        if (screen == GameScreen.GAME && !model.hasActiveGame) {
            screenName = GameScreen.MENU.name
        }
    }

    // Created once here and exposed to every screen below through CompositionLocalProvider, so the
    // screens need no audio parameters.
    val effects = rememberSoundEffects()
    // Receives the current music setting on each recomposition, so the menu's music switch reaches
    // the player through model.musicEnabled.
    val backgroundMusicPlayer = rememberBackgroundMusicPlayer(model.musicEnabled)
    // One-shot players for the result sounds. Their volumes are fixed here, separately from the
    // background music.
    val winnerSoundPlayer = rememberOneShotSoundPlayer(
        soundResource = R.raw.winner,
        volume = 0.72f,
    )
    val failSoundPlayer = rememberOneShotSoundPlayer(
        soundResource = R.raw.fail,
        volume = 0.70f,
    )

    // Background music is paused while the win or fail sound plays.
    LaunchedEffect(screen, uiState.hasWon, uiState.isOutOfMoves) {
        // The win branch is checked first, so if hasWon and isOutOfMoves are both true, the win
        // sound plays. Each branch stops the other result sound before it starts its own, so the
        // two never overlap. The completion lambda passed to play lifts the music suspension when
        // the sound ends.
        when {
            // For example, the player finishes a level and hasWon turns true: the effect restarts,
            // stops the fail sound, suspends music and plays the winner sound. If the player goes
            // back to the menu before the sound ends, the screen key changes and the else branch
            // stops it and resumes the music at once.
            screen == GameScreen.GAME && uiState.hasWon -> {
                failSoundPlayer.stop()
                backgroundMusicPlayer.setSuspended(suspended = true)
                winnerSoundPlayer.play {
                    backgroundMusicPlayer.setSuspended(suspended = false)
                }
            }
            // Same order as the win branch, with the roles of the two players swapped.
            screen == GameScreen.GAME && uiState.isOutOfMoves -> {
                winnerSoundPlayer.stop()
                backgroundMusicPlayer.setSuspended(suspended = true)
                failSoundPlayer.play {
                    backgroundMusicPlayer.setSuspended(suspended = false)
                }
            }
            else -> {
                // Covers leaving GAME and any state with neither result. Both one-shot sounds are
                // stopped and the music is unsuspended, so it is never left paused after a result
                // screen.
                winnerSoundPlayer.stop()
                failSoundPlayer.stop()
                backgroundMusicPlayer.setSuspended(suspended = false)
            }
        }
    }

    // Everything composed inside this block reads these effects through LocalSoundEffects.current.
    CompositionLocalProvider(LocalSoundEffects provides effects) {
        when (screen) {
        // The menu receives plain values rather than the model. currentLevel and currentDifficulty
        // are read from uiState even when there is no active game, and the menu shows them only
        // when hasActiveGame is true.
        GameScreen.MENU -> MainMenuScreen(
            progress = model.progress,
            hasActiveGame = model.hasActiveGame,
            currentLevel = uiState.level.number,
            currentDifficulty = uiState.difficulty,
            moveLimitEnabled = model.moveLimitEnabled,
            musicEnabled = model.musicEnabled,
            onPlay = {
                screenName = if (model.hasActiveGame) {
                    // With an active game, Play resumes it directly. Otherwise the user first goes
                    // to the difficulty picker, so GAME is not normally entered without a game.
                    GameScreen.GAME.name
                } else {
                    // A new run always passes through difficulty selection.
                    GameScreen.DIFFICULTY.name
                }
            },
            onChangeDifficulty = { screenName = GameScreen.DIFFICULTY.name },
            onRules = { screenName = GameScreen.RULES.name },
            onStats = { screenName = GameScreen.PROGRESS.name },
            onMoveLimitChange = model::updateMoveLimitEnabled,
            onMusicEnabledChange = model::updateMusicEnabled,
        )

        // startDifficulty runs before the switch to GAME. If it did not leave an active game, the
        // guard effect above would send the user back to MENU.
        GameScreen.DIFFICULTY -> DifficultyScreen(
            onBack = { screenName = GameScreen.MENU.name },
            onSelect = { difficulty ->
                model.startDifficulty(difficulty)
                screenName = GameScreen.GAME.name
            },
        )

        // Only the game screen receives the whole model, because it reads and changes the game
        // state directly.
        GameScreen.GAME -> FlowShiftGameScreen(
            model = model,
            onBack = { screenName = GameScreen.MENU.name },
        )
        // Rules and progress only display information, so back is their only navigation.
        GameScreen.RULES -> RulesScreen(onBack = { screenName = GameScreen.MENU.name })
        // Shows the same progress object that the menu summarises.
        GameScreen.PROGRESS -> ProgressScreen(
            progress = model.progress,
            onBack = { screenName = GameScreen.MENU.name },
        )
        }
    }

}

/**
 * Stateless menu: all the data it shows comes in as parameters, and all the actions it takes go
 * out as callbacks. This keeps navigation and settings changes inside FlowShiftApp.
 */
@Composable
private fun MainMenuScreen(
    progress: PlayerProgress,
    hasActiveGame: Boolean,
    currentLevel: Int,
    currentDifficulty: Difficulty,
    moveLimitEnabled: Boolean,
    musicEnabled: Boolean,
    onPlay: () -> Unit,
    onChangeDifficulty: () -> Unit,
    onRules: () -> Unit,
    onStats: () -> Unit,
    onMoveLimitChange: (Boolean) -> Unit,
    onMusicEnabledChange: (Boolean) -> Unit,
) {
    // This value can be null, so every click below uses a safe call. Each callback still runs when
    // no sound effects are provided.
    val effects = LocalSoundEffects.current

    // The background is a three-stop vertical gradient. The safe-drawing insets padding keeps the
    // decoration and content clear of system bars and cutouts.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    listOf(NightSoft, Night, Color(0xFF06080D)),
                ),
            )
            .windowInsetsPadding(WindowInsets.safeDrawing),
    ) {
        // Decorative circles positioned as fractions of the canvas size. On a 400 px wide canvas,
        // the mint circle has a 288 px radius and its centre at x = 408, just past the right edge
        // near the top, so only an arc shows.
        Canvas(modifier = Modifier.fillMaxSize()) {
            drawCircle(
                color = Mint.copy(alpha = 0.055f),
                radius = size.width * 0.72f,
                center = Offset(size.width * 1.02f, size.height * 0.02f),
            )
            // A smaller coral circle (radius 0.5 × width) centred just left of the left edge at
            // 88% of the height. It tints the lower left corner.
            drawCircle(
                color = Coral.copy(alpha = 0.040f),
                radius = size.width * 0.50f,
                center = Offset(-size.width * 0.07f, size.height * 0.88f),
            )
        }

        // Side padding comes from this outer Box, and TopCenter centres the width-limited column
        // on wide screens.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 22.dp),
            contentAlignment = Alignment.TopCenter,
        ) {
            // widthIn caps the menu at 520 dp on large screens. The padding comes after
            // verticalScroll, so it lies inside the scrolled content and scrolls away with it.
            Column(
                modifier = Modifier
                    .widthIn(max = 520.dp)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(top = 28.dp, bottom = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The wordmark is a literal and is not localised, unlike the title and subtitle
                // below.
                Text(
                    text = "FLOWSHIFT",
                    color = Mint,
                    style = MaterialTheme.typography.labelSmall,
                )
                Spacer(Modifier.height(6.dp))
                Text(
                    text = stringResource(R.string.game_title),
                    color = TextPrimary,
                    style = MaterialTheme.typography.displayLarge,
                )
                Spacer(Modifier.height(4.dp))
                Text(
                    text = stringResource(R.string.game_subtitle),
                    color = TextSecondary,
                    style = MaterialTheme.typography.bodyLarge,
                )

                Spacer(Modifier.height(28.dp))

                // Primary card, filled with Mint and using Night for its content, which sets it
                // apart from the outlined cards below it.
                Surface(
                    onClick = {
                        effects?.playClick()
                        onPlay()
                    },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(26.dp),
                    color = Mint,
                    contentColor = Night,
                ) {
                    Row(
                        modifier = Modifier.padding(horizontal = 20.dp, vertical = 18.dp),
                        horizontalArrangement = Arrangement.spacedBy(15.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Box(
                            modifier = Modifier
                                .size(46.dp)
                                .clip(CircleShape)
                                .background(Night.copy(alpha = 0.12f)),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(text = "▶", color = Night, fontSize = 20.sp)
                        }

                        Column(modifier = Modifier.weight(1f)) {
                            // The label switches between continue and play depending on whether a
                            // game is in progress.
                            Text(
                                text = if (hasActiveGame) {
                                    stringResource(R.string.menu_continue)
                                } else {
                                    stringResource(R.string.menu_play)
                                },
                                color = Night,
                                style = MaterialTheme.typography.headlineMedium,
                            )
                            Text(
                                text = if (hasActiveGame) {
                                    // Fills the continue hint with the current level number and a
                                    // difficulty label from difficultyName.
                                    stringResource(
                                        R.string.menu_continue_hint,
                                        currentLevel,
                                        difficultyName(currentDifficulty),
                                    )
                                } else {
                                    stringResource(R.string.menu_play_hint)
                                },
                                color = Night.copy(alpha = 0.68f),
                                style = MaterialTheme.typography.bodyMedium,
                            )
                        }

                        Text(
                            text = "→",
                            color = Night,
                            fontSize = 24.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }

                Spacer(Modifier.height(10.dp))

                // Always shown. Its text depends on hasActiveGame, and its click always leads to
                // the difficulty picker, even while a game is active.
                DifficultyMenuCard(
                    currentDifficulty = currentDifficulty,
                    hasActiveGame = hasActiveGame,
                    onClick = {
                        effects?.playClick()
                        onChangeDifficulty()
                    },
                )

                Spacer(Modifier.height(10.dp))

                // A generic action card for the rules. The accent colour affects only the badge
                // and the arrow.
                MenuActionCard(
                    glyph = "?",
                    title = stringResource(R.string.menu_rules),
                    description = stringResource(R.string.menu_rules_hint),
                    accent = Coral,
                    onClick = {
                        effects?.playClick()
                        onRules()
                    },
                )

                Spacer(Modifier.height(10.dp))

                // Passes the progress object through. Tapping the card opens the progress screen.
                ProgressSummaryCard(
                    progress = progress,
                    onClick = {
                        effects?.playClick()
                        onStats()
                    },
                )

                Spacer(Modifier.height(10.dp))
                // The lambda receives the new checked value from the Switch and passes it to the
                // model after the click sound.
                ToggleSettingCard(
                    glyph = "∞",
                    title = stringResource(R.string.settings_move_limit_title),
                    description = stringResource(R.string.settings_move_limit_description),
                    enabled = moveLimitEnabled,
                    accent = Mint,
                    onEnabledChange = {
                        effects?.playClick()
                        onMoveLimitChange(it)
                    },
                )
                Spacer(Modifier.height(10.dp))
                // The change flows to updateMusicEnabled and returns as musicEnabled, which
                // FlowShiftApp passes to the background music player.
                ToggleSettingCard(
                    glyph = "♫",
                    title = stringResource(R.string.settings_music_title),
                    description = stringResource(R.string.settings_music_description),
                    enabled = musicEnabled,
                    accent = Gold,
                    onEnabledChange = {
                        effects?.playClick()
                        onMusicEnabledChange(it)
                    },
                )
            }
        }
    }
}

/**
 * A card tinted by the current difficulty: the border, badge and arrow all use difficultyAccent at
 * different alphas. The title and hint text change with hasActiveGame.
 */
@Composable
private fun DifficultyMenuCard(
    currentDifficulty: Difficulty,
    hasActiveGame: Boolean,
    onClick: () -> Unit,
) {
    val accent = difficultyAccent(currentDifficulty)

    Surface(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(22.dp),
        color = CellSurface.copy(alpha = 0.76f),
        border = BorderStroke(1.dp, accent.copy(alpha = 0.28f)),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
            horizontalArrangement = Arrangement.spacedBy(13.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .size(38.dp)
                    .clip(CircleShape)
                    .background(accent.copy(alpha = 0.12f))
                    .border(1.dp, accent.copy(alpha = 0.32f), CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "◆",
                    color = accent,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                )
            }

            Column(modifier = Modifier.weight(1f)) {
                // With an active game, the title names the difficulty in play. Without one, it
                // invites the user to choose a difficulty.
                Text(
                    text = if (hasActiveGame) {
                        stringResource(R.string.menu_difficulty_active_title, difficultyName(currentDifficulty))
                    } else {
                        stringResource(R.string.menu_choose_difficulty)
                    },
                    color = TextPrimary,
                    style = MaterialTheme.typography.titleMedium,
                )
                Text(
                    text = if (hasActiveGame) {
                        stringResource(R.string.menu_difficulty_active_hint)
                    } else {
                        stringResource(R.string.menu_difficulty_choose_hint)
                    },
                    color = TextSecondary,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }

            Text(
                text = "→",
                color = accent,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

/**
 * A tappable card with a glyph badge. Unlike DifficultyMenuCard, its border is the neutral
 * outline, and the accent colour appears only on the badge and the arrow.
 */
@Composable
private fun MenuActionCard(
    glyph: String,
    title: String,
    description: String,
    accent: Color,
    onClick: () -> Unit,
) {
    Surface(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(22.dp),
        color = CellSurface.copy(alpha = 0.76f),
        border = BorderStroke(1.dp, OutlineSoft.copy(alpha = 0.55f)),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
            horizontalArrangement = Arrangement.spacedBy(13.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .size(38.dp)
                    .clip(CircleShape)
                    .background(accent.copy(alpha = 0.12f))
                    .border(1.dp, accent.copy(alpha = 0.32f), CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = glyph,
                    color = accent,
                    fontSize = 19.sp,
                    fontWeight = FontWeight.Bold,
                )
            }

            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = title,
                    color = TextPrimary,
                    style = MaterialTheme.typography.titleMedium,
                )
                Text(
                    text = description,
                    color = TextSecondary,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }

            Text(
                text = "→",
                color = accent,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

/**
 * The Surface has no onClick, so only the Switch reacts to input, and tapping the card's text does
 * nothing. The border switches from the neutral outline to the accent colour while the setting is
 * enabled.
 */
@Composable
private fun ToggleSettingCard(
    glyph: String,
    title: String,
    description: String,
    enabled: Boolean,
    accent: Color,
    onEnabledChange: (Boolean) -> Unit,
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(22.dp),
        color = CellSurface.copy(alpha = 0.72f),
        border = BorderStroke(
            1.dp,
            if (enabled) accent.copy(alpha = 0.28f) else OutlineSoft.copy(alpha = 0.55f),
        ),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 13.dp),
            horizontalArrangement = Arrangement.spacedBy(13.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .size(38.dp)
                    .clip(CircleShape)
                    .background(accent.copy(alpha = 0.10f))
                    .border(1.dp, accent.copy(alpha = 0.28f), CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Text(text = glyph, color = accent, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            }

            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = title,
                    color = TextPrimary,
                    style = MaterialTheme.typography.titleMedium,
                )
                Spacer(Modifier.height(2.dp))
                Text(
                    text = description,
                    color = TextSecondary,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }

            // The Switch is fully controlled: checked always mirrors enabled, and it only moves
            // once the caller updates that value from onEnabledChange.
            Switch(
                checked = enabled,
                onCheckedChange = onEnabledChange,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = Night,
                    checkedTrackColor = accent,
                    uncheckedThumbColor = TextSecondary,
                    uncheckedTrackColor = CellSurface,
                    uncheckedBorderColor = OutlineSoft,
                ),
            )
        }
    }
}
