package run

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.KeyEvent
import devicekeystore.AndroidKeyStoreProvider
import localbackend.LocalBackend
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The README's run command (not part of the test run): starts the local server, launches the
 * manifest's leanback launcher activity under Robolectric as a TV would, presses the D-pad keys
 * given in -Dkeys (e.g. DOWN,DOWN,CENTER) and writes a PNG of the screen after start and after each key.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class AppRun {

    @Test
    fun run() {
        val server = LocalBackend()
        server.start(8765)
        try {
            AndroidKeyStoreProvider.install()
            val context = RuntimeEnvironment.getApplication()
            val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
                .setPackage(context.packageName)
            val info = context.packageManager.queryIntentActivities(launcher, 0).first().activityInfo
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(info.name) as Class<out Activity>
            val activity = Robolectric.buildActivity(type, launcher.setClassName(context, info.name)).setup().get()
            val out = File("target/run").apply { mkdirs() }
            snap(activity, File(out, "0-launch.png"))
            settle()
            snap(activity, File(out, "1-home.png"))
            System.getProperty("keys", "").split(',').filter { it.isNotBlank() }.forEachIndexed { i, key ->
                val code = KeyEvent.keyCodeFromString("KEYCODE_" + key.trim().uppercase())
                activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
                activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
                settle()
                snap(activity, File(out, "${i + 2}-${key.trim().lowercase()}.png"))
            }
        } finally {
            server.stop()
        }
    }

    /** Lets background work (sync, images) finish and the main looper run what it posted. */
    private fun settle() {
        repeat(20) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    private fun snap(activity: Activity, file: File) {
        val root = activity.window.decorView.rootView
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: " + file.absolutePath)
    }
}
