package com.pelrofen.flowshift

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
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
