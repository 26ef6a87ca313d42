/*
 * These Robolectric tests walk through the main menu of the real MainActivity. They check the menu
 * entries, starting a level from a difficulty card, continuing a game in progress, opening and
 * leaving the rules, and the progress screen's counts after one solved level.
 */
package com.pelrofen.flowshift

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.pelrofen.flowshift.game.model.Difficulty
import com.pelrofen.flowshift.game.model.LevelCatalog
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule(order = 0)
    val freshFactory = FreshViewModelFactory()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun startShowsTheMainMenu() {
        rule.onNodeWithText("FlowShift").assertIsDisplayed()
        rule.onNodeWithText("Play").assertIsDisplayed()
        rule.onNodeWithText("Rules").assertIsDisplayed()
        rule.onNodeWithText("Move limit").assertIsDisplayed()
        rule.onNodeWithText("Music").assertIsDisplayed()
    }

    @Test
    fun aDifficultyCardStartsItsFirstLevel() {
        rule.onNodeWithText("Play").performClick()
        rule.onNodeWithText("Choose a difficulty").assertIsDisplayed()
        rule.onNodeWithText("‹  Back to menu").performClick()
        rule.onNodeWithText("Choose a difficulty").performClick()
        rule.onNodeWithText("Medium").performClick()
        rule.onNodeWithText("Medium").assertIsDisplayed()
        rule.onNodeWithText("1").assertIsDisplayed()
        // Each difficulty has its own catalog level one, so the header must show the Medium limit.
        rule.onNodeWithText("0 / ${LevelCatalog.level(1, Difficulty.MEDIUM).moveLimit}").assertIsDisplayed()
    }

    @Test
    fun continueReturnsToTheGameInProgress() {
        rule.startEasyGame()
        // One detour move makes the game "in progress". The menu then names its level and
        // difficulty, and Continue restores it with the move still counted.
        rule.swipe(detour(LevelCatalog.level(1)))
        rule.onNodeWithText("‹ Menu").performClick()
        rule.onNodeWithText("Level 1 · Easy").assertIsDisplayed()
        rule.onNodeWithText("Continue").performClick()
        rule.onNodeWithText("1 / 13").assertIsDisplayed()
    }

    @Test
    fun rulesOpenAndGoBack() {
        rule.onNodeWithText("Rules").performClick()
        rule.onNodeWithText("Goal").assertIsDisplayed()
        rule.onNodeWithText("Wrap-around").assertIsDisplayed()
        rule.onNodeWithText("‹  Back to menu").performClick()
        rule.onNodeWithText("Play").assertIsDisplayed()
    }

    @Test
    fun progressCountsASolvedLevelItsStarsAndAchievements() {
        rule.startEasyGame()
        LevelCatalog.level(1).solutionMoves.forEach(rule::swipe)
        rule.onNodeWithText("Back to menu").performClick()
        rule.onNodeWithText("Progress").performClick()
        // onFirst is used because "1 / 80" may appear more than once on the progress screen.
        rule.onAllNodesWithText("1 / 80").onFirst().assertIsDisplayed()
        // 80 levels with up to 3 stars each give 240 possible stars. A par solve of level one
        // contributes 3.
        rule.onNodeWithText("3 / 240").assertIsDisplayed()
        // Solving level one unlocks two of the 19 achievements, so exactly two entries show
        // UNLOCKED.
        rule.onNodeWithText("2 of 19 unlocked").assertIsDisplayed()
        rule.onNodeWithText("First flow").assertExists()
        rule.onAllNodesWithText("UNLOCKED").assertCountEquals(2)
        rule.onNodeWithText("‹  Back to menu").performClick()
        rule.onNodeWithText("Continue").assertIsDisplayed()
    }
}
