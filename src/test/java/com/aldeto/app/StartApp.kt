package com.aldeto.app

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import com.aldeto.app.ui.activity.MainActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * The start command's host (README): boots the app from its manifest's launcher activity, starts each activity the
 * app asks for as the system would, lets the looper run until the main screen, prints it and saves target/screenshots/main.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : ServerTest() {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Uses the same entry as the launcher, so a change of launcher activity in the manifest is
        // followed.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        var top: Activity = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
        while (top !is MainActivity) {
            // Fails as timed out when a screen that is not MainActivity starts nothing.
            idleUntil { shadowOf(app).peekNextStartedActivity() != null }
            val intent = shadowOf(app).nextStartedActivity
            @Suppress("UNCHECKED_CAST")
            top = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        }
        // Gives the main screen's requests time to fill it before it is drawn.
        runFor(2000)
        println("Activity on top: ${top.componentName.className}")
        val decor = top.window.decorView
        // NATIVE graphics mode is what gives the decor a real size and drawn pixels.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val file = File("target/screenshots/main.png")
        // The path is relative to the working directory of the test run.
        file.parentFile!!.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved to ${file.absolutePath}")
    }
}
