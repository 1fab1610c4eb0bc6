/*
 * Launches the whole app as a TV would and saves screenshots along the way. It starts the local
 * backend, launches through Tv, and snaps the screen before and after settling. For each key in
 * -Dkeys it presses the key or waits, settles, and snaps again. Files are numbered in order, and
 * the server is stopped in finally even when a step throws.
 */
package run

import localbackend.LocalBackend
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's run command (not part of the test run): starts the local server, launches the
 * manifest's leanback launcher activity under Robolectric as a TV would, presses the D-pad keys
 * given in -Dkeys (e.g. DOWN,DOWN,CENTER; WAIT lets 30 seconds pass with no key) and writes a PNG of the screen
 * after start and after each key.
 */
@RunWith(TvTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class AppRun {

    @Test
    fun run() {
        val server = LocalBackend()
        server.start(8765)
        try {
            val tv = Tv()
            tv.launch()
            val out = File("target/run").apply { mkdirs() }
            snap(tv, File(out, "0-launch.png"))
            tv.settle()
            snap(tv, File(out, "1-home.png"))
            // With no keys property, the default empty string splits into one blank entry, which
            // the filter drops, so only the launch and home shots are written.
            System.getProperty("keys", "").split(',').filter { it.isNotBlank() }.forEachIndexed { i, key ->
                if (key.trim().uppercase() == "WAIT") tv.settle(300) else tv.press(key)
                tv.settle()
                // Numbering starts at 2 because 0 and 1 are the launch and home shots; for
                // example, keys DOWN,CENTER give 2-down.png and 3-center.png.
                snap(tv, File(out, "${i + 2}-${key.trim().lowercase()}.png"))
            }
        } finally {
            server.stop()
        }
    }

    private fun snap(tv: Tv, file: File) {
        tv.snap(file)
        println("screen: " + file.absolutePath)
    }
}
