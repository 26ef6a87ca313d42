/*
 * These Robolectric UI tests drive the real MainActivity through Easy level one. Every test first
 * starts the game and checks that the move header reads "0 / 13". The tests then swipe moves or
 * press buttons and assert on the English texts the game screen shows: the win panel, undo,
 * restart, the hint line, the out-of-moves panel and an element explanation.
 */
package com.pelrofen.flowshift

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.pelrofen.flowshift.game.model.LevelCatalog
import com.pelrofen.flowshift.game.model.ShiftMove
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GameScreenTest {
    /**
     * Rule order 0 makes this the outer rule, so it is set up before the activity rule launches
     * MainActivity.
     */
    @get:Rule(order = 0)
    val freshFactory = FreshViewModelFactory()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    private val level = LevelCatalog.level(1)
    /**
     * The detour is one legal move that the tests play when they need the move count to rise
     * without solving the level.
     */
    private val detour = detour(level)

    @Before
    fun startLevelOne() {
        rule.startEasyGame()
        // A limit in the header means the move limit is on at a fresh start, and 13 is level one's
        // Easy limit.
        rule.onNodeWithText("0 / 13").assertIsDisplayed()
    }

    @Test
    fun solvingShowsTheWinPanelAndNextLevelGoesOn() {
        level.solutionMoves.forEach(rule::swipe)
        rule.onNodeWithText("Solved!").assertIsDisplayed()
        // Playing exactly the catalog solution uses par moves, which earns three stars.
        rule.onNodeWithText("★★★").assertIsDisplayed()
        rule.onNodeWithText("MOVES  ${level.parMoves}").assertIsDisplayed()
        rule.onNodeWithText("First flow").assertIsDisplayed()
        rule.onNodeWithText("Next level").performClick()
        rule.onNodeWithText("Solved!").assertDoesNotExist()
        rule.onNodeWithText("2").assertIsDisplayed()
        rule.onNodeWithText("0 / ${LevelCatalog.level(2).moveLimit}").assertIsDisplayed()
    }

    @Test
    fun undoTakesTheMoveBack() {
        rule.swipe(detour)
        rule.onNodeWithText("1 / 13").assertIsDisplayed()
        rule.onNodeWithText("Undo").performClick()
        rule.onNodeWithText("0 / 13").assertIsDisplayed()
    }

    @Test
    fun restartStartsTheLevelOver() {
        rule.swipe(detour)
        rule.swipe(detour)
        rule.onNodeWithText("2 / 13").assertIsDisplayed()
        rule.onNodeWithText("Restart").performClick()
        rule.onNodeWithText("0 / 13").assertIsDisplayed()
        rule.onNodeWithText("Undo").assertIsDisplayed()
    }

    @Test
    fun aHintNamesTheLineAndTheDirection() {
        rule.onNodeWithText("Hint").performClick()
        val move = level.solutionMoves.first()
        val line = if (move.direction.isHorizontal) "row" else "column"
        val text = "Shift $line ${move.lineIndex + 1} ${move.direction.name.lowercase()}"
        // The hint is looked up in the background, so the test waits up to 5 seconds for the Ready
        // text to appear.
        rule.waitUntil(5_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText(text).assertIsDisplayed()
    }

    @Test
    fun runningOutOfMovesOffersToPlayOnWithoutTheLimit() {
        val back = ShiftMove(detour.lineIndex, detour.direction.inverse())
        // Even turns play the detour and odd turns play its inverse. That makes 7 detours and 6
        // returns, so the board ends one detour from the start and the count reaches the limit of
        // 13 without a solve.
        repeat(13) { rule.swipe(if (it % 2 == 0) detour else back) }
        rule.onNodeWithText("Out of moves").assertIsDisplayed()
        rule.onNodeWithText("Play without limit").performClick()
        rule.onNodeWithText("Out of moves").assertDoesNotExist()
        // With the limit off the header shows only the count, "13", instead of "13 / 13".
        rule.onNodeWithText("13").assertIsDisplayed()
        rule.onNodeWithText("‹ Menu").performClick()
        // The first toggleable node on the menu is the move limit switch, so this proves the panel
        // button changed the stored setting.
        rule.onAllNodes(isToggleable())[0].assertIsOff()
    }

    @Test
    fun anElementChipExplainsItself() {
        rule.onNodeWithText("Block").performClick()
        rule.onNodeWithText("HOW IT WORKS").assertIsDisplayed()
        rule.onNodeWithText("Got it").performClick()
        rule.onNodeWithText("HOW IT WORKS").assertDoesNotExist()
    }
}
