package com.ralnelin.whatsapp.cleaner

import android.graphics.Bitmap
import android.graphics.Canvas
import android.support.v7.app.AppCompatActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as a phone would (`mvn -q test -Dtest=Launcher`, add `-Dreturning=true` for a
 * returning user), prints the screen reached and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Launcher {
    @Test
    fun start() {
        // Any value other than "true", or none, runs as a first-time user, who gets the
        // introduction.
        Host.prepare(returning = System.getProperty("returning") == "true")
        val activity = Host.launch()
        // The extra settle lets late background results land before the screen is read.
        Host.settle(3000)
        val root = activity.window.decorView
        println("Screen: ${activity.javaClass.name}")
        println("Title: ${(activity as? AppCompatActivity)?.supportActionBar?.title ?: activity.title}")
        Host.texts(root).forEach { println("  $it") }
        // Sized from the laid-out decor view. The qualifiers give a 360x640 dp screen at xhdpi
        // (2x), about 720x1280 pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved target/screen.png")
    }
}
