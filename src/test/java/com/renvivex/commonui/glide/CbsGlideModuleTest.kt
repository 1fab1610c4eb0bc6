/*
 * Checks that Glide, set up against the application, uses the app's module: Glide.with returns the
 * app's GlideRequestManager, and URL models are served by OkHttp's loader.
 */
package com.renvivex.commonui.glide

import app.cbs.glide.GlideRequestManager
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Images: Glide runs the app's module, so artwork loads through the app's OkHttp client and its request manager. */
@RunWith(RobolectricTestRunner::class)
class CbsGlideModuleTest {

    @Test
    fun glideUsesTheAppsModuleAndHttpClient() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(Glide.with(app) is GlideRequestManager)
        // Only looks up the loaders registered for a GlideUrl; nothing is fetched, so no server
        // has to answer at this address.
        val loaders = Glide.get(app).registry.getModelLoaders(GlideUrl("http://127.0.0.1:8765/images/a.png"))
        assertTrue(loaders.any { it is OkHttpUrlLoader })
    }
}
