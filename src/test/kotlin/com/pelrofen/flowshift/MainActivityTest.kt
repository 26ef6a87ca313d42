package com.pelrofen.flowshift

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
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
        rule.onNodeWithText("Move limit").assertExists()
        rule.onNodeWithText("Music").assertExists()
    }
}
