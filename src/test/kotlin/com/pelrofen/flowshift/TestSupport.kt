package com.pelrofen.flowshift

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.test.core.app.ApplicationProvider
import com.pelrofen.flowshift.game.model.Direction
import com.pelrofen.flowshift.game.model.GameEngine
import com.pelrofen.flowshift.game.model.Level
import com.pelrofen.flowshift.game.model.ShiftMove
import java.io.File

/**
 * Saves what the screen shows as a PNG: the activity window, with every other compose root
 * (dialogs, popups) drawn centred over a dim, as Android shows a dialog.
 * Needs @GraphicsMode(NATIVE). Uses View.draw(Canvas) because compose's captureToImage()
 * times out under Robolectric (forceRedraw waits for a frame that never comes).
 */
fun AndroidComposeTestRule<*, *>.saveScreen(name: String): File {
    waitForIdle()
    val base = activity.window.decorView
    val others: List<View> = onAllNodes(isRoot()).fetchSemanticsNodes()
        .mapNotNull { (it.root as? ViewRootForTest)?.view?.rootView }
        .filter { it !== base }
        .distinct()
    val bitmap = Bitmap.createBitmap(base.width, base.height, Bitmap.Config.ARGB_8888)
    runOnUiThread {
        val canvas = Canvas(bitmap)
        base.draw(canvas)
        for (v in others) {
            canvas.drawColor(Color.argb(128, 0, 0, 0))
            canvas.save()
            canvas.translate((base.width - v.width) / 2f, (base.height - v.height) / 2f)
            v.draw(canvas)
            canvas.restore()
        }
    }
    val file = File("target/screenshots/$name.png").absoluteFile
    file.parentFile.mkdirs()
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return file
}

/**
 * androidx.lifecycle's AndroidViewModelFactory keeps the first Application it sees in a static
 * (_instance). Robolectric makes a new Application for every test but keeps statics of androidx
 * classes for the whole JVM, so without this every AndroidViewModel after the first test gets a
 * stale Application (and its SharedPreferences). Must run before the activity is launched.
 */
class FreshViewModelFactory : org.junit.rules.ExternalResource() {
    override fun before() {
        androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory::class.java
            .getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }
}

/** From the menu, as a user: Play, then the Easy card; level 1 of Easy shows. */
fun ComposeTestRule.startEasyGame() {
    onNodeWithText("Play").performClick()
    onNodeWithText("Easy").performClick()
}

/** A move as a user makes it: a drag of one cell on the board, starting in the middle of its line. */
fun ComposeTestRule.swipe(move: ShiftMove) {
    val board = ApplicationProvider.getApplicationContext<Context>().getString(R.string.board_hint)
    onNodeWithContentDescription(board).performTouchInput {
        val cell = width / 5f
        val across = (move.lineIndex + 0.5f) * cell
        val start = if (move.direction.isHorizontal) Offset(centerX, across) else Offset(across, centerY)
        val step = when (move.direction) {
            Direction.LEFT -> Offset(-cell, 0f)
            Direction.RIGHT -> Offset(cell, 0f)
            Direction.UP -> Offset(0f, -cell)
            Direction.DOWN -> Offset(0f, cell)
        }
        swipe(start, start + step)
    }
    waitForIdle()
}

/** A first move off the level's solution that changes the board and leaves it unsolved. */
fun detour(level: Level): ShiftMove = (0 until level.boardSize)
    .flatMap { line -> Direction.entries.map { ShiftMove(line, it) } }
    .first { move ->
        val next = GameEngine.shift(level, level.startingPieces, move)
        next != level.startingPieces && !GameEngine.isSolved(level, next)
    }
