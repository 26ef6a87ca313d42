/*
 * Holds the game screen's state in Compose snapshot state: the current board and move count, hint
 * status, saved player progress and two settings. Each accepted move goes through shift, which
 * gets the new pieces from GameEngine, pushes the old board onto an undo stack, updates counters
 * and achievements, and saves progress right away. Hints are computed by HintSolver off the main
 * thread, and the result is dropped if the board changed in the meantime. Starting a level clears
 * the undo stack, cancels any hint and bumps a counter, so each fresh board gets its own
 * boardInstance.
 */
package com.pelrofen.flowshift.ui.game

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.pelrofen.flowshift.game.model.Difficulty
import com.pelrofen.flowshift.game.model.Direction
import com.pelrofen.flowshift.game.model.GameEngine
import com.pelrofen.flowshift.game.model.HintSolver
import com.pelrofen.flowshift.game.model.Level
import com.pelrofen.flowshift.game.model.LevelCatalog
import com.pelrofen.flowshift.game.model.Piece
import com.pelrofen.flowshift.game.model.ShiftMove
import com.pelrofen.flowshift.progress.AchievementCatalog
import com.pelrofen.flowshift.progress.AchievementDefinition
import com.pelrofen.flowshift.progress.PlayerProgress
import com.pelrofen.flowshift.progress.ProgressRepository
import com.pelrofen.flowshift.progress.SharedPreferencesProgressRepository
import com.pelrofen.flowshift.settings.GameSettings
import com.pelrofen.flowshift.settings.SettingsRepository
import com.pelrofen.flowshift.settings.SharedPreferencesSettingsRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GameViewModel(application: Application) : AndroidViewModel(application) {
    private val progressRepository: ProgressRepository = SharedPreferencesProgressRepository(application)
    private val settingsRepository: SettingsRepository = SharedPreferencesSettingsRepository(application)
    private val progressState = mutableStateOf(progressRepository.load())
    private val initialSettings = settingsRepository.load()
    private val moveLimitEnabledState = mutableStateOf(initialSettings.moveLimitEnabled)
    private val musicEnabledState = mutableStateOf(initialSettings.musicEnabled)
    private val hasActiveGameState = mutableStateOf(false)
    /**
     * Starts on level 1 at EASY before a difficulty is chosen; hasActiveGame stays false until
     * startDifficulty runs.
     */
    private val uiStateState = mutableStateOf(createState(LevelCatalog.level(1), Difficulty.EASY))
    /**
     * Each entry holds the pieces and move count from just before one accepted shift; undo pops
     * the newest entry and startLevel clears them all.
     */
    private val history = ArrayDeque<UndoEntry>()
    /**
     * Incremented by every startLevel and copied into the new state, so two starts of the same
     * level still differ.
     */
    private var boardInstance = 0
    /**
     * The running hint computation, if any; it is cancelled whenever the board changes so a hint
     * for an old board is not shown.
     */
    private var hintJob: Job? = null
    var uiState: GameUiState
        get() = uiStateState.value
        private set(value) {
            uiStateState.value = value
        }

    var progress: PlayerProgress
        get() = progressState.value
        private set(value) {
            progressState.value = value
        }

    var moveLimitEnabled: Boolean
        get() = moveLimitEnabledState.value
        private set(value) {
            moveLimitEnabledState.value = value
        }

    var musicEnabled: Boolean
        get() = musicEnabledState.value
        private set(value) {
            musicEnabledState.value = value
        }

    var hasActiveGame: Boolean
        get() = hasActiveGameState.value
        private set(value) {
            hasActiveGameState.value = value
        }

    init {
        // unlockNew returns the updated progress and the newly unlocked definitions; only the
        // progress is kept here, and it is saved only if it changed.
        val unlockResult = AchievementCatalog.unlockNew(progress)

        if (unlockResult.first != progress) {
            updateProgress(unlockResult.first)
        }
    }

    /**
     * Returns true only when the board changed. It returns false when the game is won or out of
     * moves, when the line has no piece, or when the shift moves nothing, and it records nothing
     * in those cases.
     */
    fun shift(lineIndex: Int, direction: Direction): Boolean {
        val currentState = uiState
        val isInputBlocked = currentState.hasWon || currentState.isOutOfMoves

        if (isInputBlocked || !GameEngine.hasPieceOnLine(currentState.pieces, lineIndex, direction)) {
            return false
        }

        val move = ShiftMove(lineIndex, direction)
        val nextPieces = GameEngine.shift(currentState.level, currentState.pieces, move)

        // This equality check means a shift that moves no piece costs no move and adds no undo
        // entry.
        if (nextPieces == currentState.pieces) {
            return false
        }

        // Any pending hint refers to the board before this move, so it is cancelled.
        hintJob?.cancel()
        hintJob = null
        history.addLast(UndoEntry(currentState.pieces, currentState.moves))

        val nextMoves = currentState.moves + 1
        val solved = GameEngine.isSolved(currentState.level, nextPieces)
        // The check uses the count after this move: for example, 9 moves so far is tested as 10.
        val moveLimitExceeded = currentState.level.isMoveLimitExceeded(nextMoves, moveLimitEnabled, solved)
        val nextProgress = progress.copy(totalMoves = progress.totalMoves + 1)
        // Only a solving move records a completion and checks achievements; clean means no hint or
        // undo was used on this level.
        val unlockResult: Pair<PlayerProgress, List<AchievementDefinition>> = if (solved) {
            nextProgress
                .withCompletion(
                    level = currentState.level,
                    difficulty = currentState.difficulty,
                    moves = nextMoves,
                    clean = currentState.hintsThisLevel == 0 && currentState.undosThisLevel == 0
                )
                .let(AchievementCatalog::unlockNew)
        } else {
            Pair(nextProgress, emptyList())
        }
        // failedLevels grows by one on the move that exceeds the limit; isOutOfMoves then blocks
        // further shifts until an undo or restart clears it.
        val progressWithFailure = if (moveLimitExceeded) {
            unlockResult.first.copy(failedLevels = unlockResult.first.failedLevels + 1)
        } else {
            unlockResult.first
        }

        // Progress is saved before uiState changes; totalMoves goes up by one for every accepted
        // shift, winning or not.
        updateProgress(progressWithFailure)
        uiState = currentState.copy(
            pieces = nextPieces,
            moves = nextMoves,
            hasWon = solved,
            canUndo = true,
            hint = HintState.Idle,
            isOutOfMoves = moveLimitExceeded,
            newAchievements = unlockResult.second
        )
        return true
    }

    /**
     * Does nothing when the stack is empty. Each undo adds to both the saved undosUsed and
     * undosThisLevel, so a later win on this level is not clean. canUndo turns false once the last
     * entry is popped.
     */
    fun undo() {
        val previous = history.removeLastOrNull() ?: return
        hintJob?.cancel()
        hintJob = null
        updateProgress(progress.copy(undosUsed = progress.undosUsed + 1))
        uiState = uiState.copy(
            pieces = previous.pieces,
            moves = previous.moves,
            hasWon = false,
            canUndo = history.isNotEmpty(),
            hint = HintState.Idle,
            isOutOfMoves = false,
            undosThisLevel = uiState.undosThisLevel + 1
        )
    }

    fun requestHint() {
        val currentState = uiState
        // The Loading check stops a second request from starting while one is still running.
        if (currentState.hasWon || currentState.isOutOfMoves || currentState.hint == HintState.Loading) {
            return
        }

        hintJob?.cancel()
        uiState = currentState.copy(hint = HintState.Loading)
        val level = currentState.level
        val pieces = currentState.pieces

        hintJob = viewModelScope.launch {
            val hint = try {
                withContext(Dispatchers.Default) {
                    HintSolver.nextMove(level, pieces)
                }
            } catch (exception: CancellationException) {
                throw exception
            } catch (_: Exception) {
                null
            }

            // Drop the result if the board changed while the hint was being computed.
            val latestState = uiState
            if (latestState.hasWon || latestState.level.number != level.number || latestState.pieces != pieces) {
                return@launch
            }

            // Only a found hint counts toward hintsUsed and hintsThisLevel, so an Unavailable
            // result leaves the level clean.
            if (hint != null) {
                updateProgress(progress.copy(hintsUsed = progress.hintsUsed + 1))
            }

            uiState = latestState.copy(
                hint = if (hint == null) HintState.Unavailable else HintState.Ready(hint),
                hintsThisLevel = latestState.hintsThisLevel + if (hint == null) 0 else 1
            )
        }
    }

    fun restart() {
        // Keeps the current difficulty through startLevel's default argument.
        startLevel(uiState.level.number)
    }

    fun startDifficulty(difficulty: Difficulty) {
        // A new difficulty always begins at level 1.
        startLevel(level = 1, difficulty = difficulty)
        hasActiveGame = true
    }

    fun updateMoveLimitEnabled(enabled: Boolean) {
        if (moveLimitEnabled == enabled) {
            return
        }
        moveLimitEnabled = enabled
        saveSettings()
        // Turning the limit off lifts an out-of-moves block. Turning it on does not recheck the
        // current board until the next shift.
        if (!enabled && uiState.isOutOfMoves) {
            uiState = uiState.copy(isOutOfMoves = false)
        }
    }

    fun updateMusicEnabled(enabled: Boolean) {
        if (musicEnabled == enabled) {
            return
        }
        musicEnabled = enabled
        saveSettings()
    }

    fun nextLevel() {
        // Wraps around: after level LEVEL_COUNT, play returns to level 1.
        val next = if (uiState.level.number < LevelCatalog.LEVEL_COUNT) uiState.level.number + 1 else 1
        startLevel(next)
    }

    private fun startLevel(level: Int, difficulty: Difficulty = uiState.difficulty) {
        hintJob?.cancel()
        hintJob = null
        history.clear()
        // Incremented before createState so that the new state carries the new value.
        boardInstance++
        uiState = createState(LevelCatalog.level(level, difficulty), difficulty)
    }

    private fun createState(level: Level, difficulty: Difficulty): GameUiState =
        GameUiState(
            level = level,
            pieces = level.startingPieces,
            moves = 0,
            canUndo = false,
            hasWon = false,
            boardInstance = boardInstance,
            hint = HintState.Idle,
            difficulty = difficulty,
            isOutOfMoves = false,
            hintsThisLevel = 0,
            undosThisLevel = 0,
            newAchievements = emptyList()
        )

    private data class UndoEntry(
        val pieces: List<Piece>,
        val moves: Int
    )

    /**
     * Every progress change goes through here, so the shown progress and the stored progress stay
     * the same.
     */
    private fun updateProgress(updated: PlayerProgress) {
        progress = updated
        progressRepository.save(updated)
    }

    private fun saveSettings() {
        // Writes both settings together each time, using the current values of both.
        settingsRepository.save(
            GameSettings(
                moveLimitEnabled = moveLimitEnabled,
                musicEnabled = musicEnabled
            )
        )
    }
}
