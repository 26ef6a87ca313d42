package com.pelrofen.flowshift

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * "Start the app" on this machine:  mvn -q test -Dtest=RunApp [-Dclicks="Add one,OK"]
 * Launches MainActivity under Robolectric, prints what each screen shows, clicks the given
 * texts one by one, and saves target/screenshots/run-N.png after each step.
 * (Not picked up by a plain `mvn test`: its name does not end in Test.)
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RunApp {
    @get:Rule(order = 0)
    val freshFactory = FreshViewModelFactory()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun run() {
        val clicks = System.getProperty("clicks").orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }
        show(0)
        clicks.forEachIndexed { i, text ->
            println(">>> click \"$text\"")
            rule.onNodeWithText(text).performClick()
            show(i + 1)
        }
    }

    private fun show(step: Int) {
        rule.waitForIdle()
        println("=== screen $step ===")
        rule.onAllNodes(isRoot()).fetchSemanticsNodes().forEach { walk(it, 1) }
        println("(picture: ${rule.saveScreen("run-$step")})")
    }

    private fun walk(n: SemanticsNode, depth: Int) {
        val text = n.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ")
        val button = SemanticsActions.OnClick in n.config
        if (text != null || button) println("  ".repeat(depth) + (if (button) "[button] " else "") + (text ?: ""))
        n.children.forEach { walk(it, depth + 1) }
    }
}
