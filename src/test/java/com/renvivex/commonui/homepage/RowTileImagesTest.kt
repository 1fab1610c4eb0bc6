/*
 * Checks the image URLs that Home's row tiles request from the local server. It uses
 * ScreensFromLauncherTest's server, launch and settle helpers instead of its own.
 */
package com.renvivex.commonui.homepage

import app.res.DimenIds
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import run.TvTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Home's row tiles fetch their images from the local server at the tile's size. A class of its own, so
 * a process of its own: Glide is one per process, and tiles that other launches showed come from its caches.
 */
@RunWith(TvTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class RowTileImagesTest {
    private val screens = ScreensFromLauncherTest()

    @Before fun startServer() = screens.startServer()
    @After fun stopServer() = screens.stopServer()

    @Test
    fun homeRowTilesFetchTheirImagesAtTheTileSize() {
        screens.launch()
        // The Live Now row is five across: its tiles' thumbnails have that layout's highlight size.
        val resources = screens.activity.resources
        val size = "width=" + resources.getDimensionPixelSize(DimenIds.fiveAcrossHighlightWidth) +
            "&height=" + resources.getDimensionPixelSize(DimenIds.fiveAcrossHighlightHeight)
        // Tile ids from the server's catalog, each asking for its 16x9 image at those pixel sizes
        // in webp; the whole path and query must match a recorded request exactly.
        val tiles = listOf("live-1001", "linear-2001").map { "/images/$it-16x9.png?$size&format=webp" }
        screens.settleUntil { screens.server.imageRequests.containsAll(tiles) }
        // The message lists every request the server did record, to show what differed.
        assertTrue(screens.server.imageRequests.toString(), screens.server.imageRequests.containsAll(tiles))
    }
}
