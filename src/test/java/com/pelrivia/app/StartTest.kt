/*
 * Launches the place screen and checks its app-bar title. It then draws the whole window into an
 * ARGB bitmap, saves it as target/place.png and prints the title. NATIVE graphics mode makes
 * Robolectric really draw, so the image shows the laid-out screen.
 */
package com.pelrivia.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.TextView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The start run of the README too: it saves target/place.png and prints the place's title. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest : ServerTest() {

    @Test
    fun launcherOpensThePlaceScreen() {
        val activity = launch()
        val title = activity.findViewById<TextView>(R.id.tv_title_appBar).text.toString()
        assertEquals("کافه رستوران پلریویا", title)

        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory. outputStream throws if the target folder
        // does not exist.
        File("target/place.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Place: $title")
    }
}
