package com.galmetra.audiobox

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import backend.BackendStandIn
import com.galmetra.audiobox.activities.MainActivity
import com.galmetra.audiobox.extensions.config
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start: launches the app as Android does, with the backend stand-in running and the app
 * pointed at it, agrees to the privacy consent as a new user would, and saves the main screen as
 * target/main-screen.png. Not part of the test run; README names the command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        BackendStandIn().use { backend ->
            app.config.backendUrl = backend.url
            val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
            latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            waitUntil { true }
            save(controller.get(), "target/main-screen.png")
            println("backend stand-in at ${backend.url}; main screen saved to target/main-screen.png")
        }
    }

    private fun save(activity: MainActivity, path: String) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File(path).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
