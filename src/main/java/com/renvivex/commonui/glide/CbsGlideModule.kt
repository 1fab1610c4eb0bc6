/*
 * Configures Glide for the app. registerComponents has the application's component provider inject
 * an OkHttpClient and routes GlideUrl loading through it, and applyOptions sets default request
 * options and a log level taken from the build info. Both methods require the application context
 * to implement the component provider, or the cast fails. Bitmaps prefer RGB_565, every variant is
 * cached on disk, and the encode format depends on the API level. Manifest module parsing is
 * turned off.
 */
package com.renvivex.commonui.glide

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import app.modules.ComponentProvider as CommonUiComponentProvider
import okhttp3.OkHttpClient
import java.io.InputStream
import javax.inject.Inject

@GlideModule
class CbsGlideModule : AppGlideModule() {
    @Inject
    lateinit var okHttpClient: OkHttpClient

    private val losslessFormat get() = Bitmap.CompressFormat.WEBP
    private val lossyFormat get() = Bitmap.CompressFormat.WEBP_LOSSY

    private val compressFormat: Bitmap.CompressFormat
        get() {
            // The lossless constant is used below API 30 and the lossy one from API 30 on; for
            // example, SDK 29 gives WEBP and SDK 31 gives WEBP_LOSSY.
            val ret = if (Build.VERSION_CODES.R > Build.VERSION.SDK_INT) {
                losslessFormat
            } else {
                lossyFormat
            }
            return ret
        }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        (context.applicationContext as CommonUiComponentProvider).components.let {
            // Injection must come first, because okHttpClient is lateinit and is read on the next
            // line.
            it.injectGlideModule(this)
            registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(okHttpClient))
        }
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        val buildInfo = (context.applicationContext as CommonUiComponentProvider).components.getBuildInfo()
        val requestOptions = RequestOptions()
            .format(DecodeFormat.PREFER_RGB_565)
            .encodeFormat(compressFormat)
            .downsample(DownsampleStrategy.DEFAULT)
            .diskCacheStrategy(DiskCacheStrategy.ALL)

        builder.setDefaultRequestOptions(requestOptions)
            .setLogLevel(
                if (buildInfo.isDebug()) {
                    Log.VERBOSE
                } else {
                    Log.ERROR
                }
            )
    }

    override fun isManifestParsingEnabled(): Boolean = false
}
