/*
 * This test checks that solved progress and both menu switches are kept across two separate
 * launches of MainActivity. The empty compose rule lets the test start each activity itself
 * through ActivityScenario.
 */
package com.pelrofen.flowshift

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.pelrofen.flowshift.game.model.LevelCatalog
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PersistenceTest {
    @get:Rule(order = 0)
    val freshFactory = FreshViewModelFactory()

    @get:Rule(order = 1)
    val rule = createEmptyComposeRule()

    @Test
    fun progressAndSettingsSurviveARestartOfTheApp() {
        // The first launch solves Easy level one, returns to the menu and turns off the move limit
        // and music switches.
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.startEasyGame()
            LevelCatalog.level(1).solutionMoves.forEach(rule::swipe)
            rule.onNodeWithText("Back to menu").performClick()
            rule.onAllNodes(isToggleable())[0].performClick()
            rule.onAllNodes(isToggleable())[1].performClick()
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.onNodeWithText("Play").assertIsDisplayed()
            // The menu summary combines solved levels, stars and unlocked achievements, which must
            // match the first launch.
            rule.onNodeWithText("1 / 80  ·  ★ 3  ·  2 / 19").assertIsDisplayed()
            rule.onAllNodes(isToggleable())[0].assertIsOff()
            rule.onAllNodes(isToggleable())[1].assertIsOff()
        }
    }
}
