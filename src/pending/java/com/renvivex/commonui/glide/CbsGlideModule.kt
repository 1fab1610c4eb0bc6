package com.renvivex.commonui.glide

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.util.Log
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.c_2
import com.bumptech.glide.d_2
import com.bumptech.glide.integration.okhttp3.b_2
import com.bumptech.glide.j_2
import gp.z_2
import h3.h_2
import injector.CommonUiComponentProvider
import k3.o_2
import r3.a_2
import t3.i_2
import java.io.InputStream
import javax.inject.Inject

@GlideModule
internal class CbsGlideModule : a_2() {
    @Inject
    lateinit var okHttpClient: z_2

    private val losslessFormat get() = Bitmap.CompressFormat.WEBP
    private val lossyFormat get() = Bitmap.CompressFormat.WEBP_LOSSY

    private val compressFormat: Bitmap.CompressFormat
        get() {
            // Below Android R the lossless WEBP format is used; from R on, WEBP_LOSSY.
            val ret = if (Build.VERSION_CODES.R > Build.VERSION.SDK_INT) {
                losslessFormat
            } else {
                lossyFormat
            }
            return ret
        }

    override fun a(context: Context, glide: c_2, registry: j_2) {
        (context.applicationContext as CommonUiComponentProvider).components.let {
            // Injection must run before the registry call, which reads okHttpClient.
            it.inject(this)
            // Image loads are routed through the injected OkHttp client.
            registry.r(h_2::class.java, InputStream::class.java, b_2.a_2(okHttpClient))
        }
    }

    override fun b(context: Context, builder: d_2) {
        // Assumes the application context implements CommonUiComponentProvider; otherwise the cast
        // throws.
        val buildInfo = (context.applicationContext as CommonUiComponentProvider).components.buildInfo()
        val requestOptions = i_2()
            .p(b3.b_2.PREFER_RGB_565)
            .l(compressFormat)
            .k(o_2.g)
            .f(d3.j_2.a)

        // Debug builds log at VERBOSE, release builds only at ERROR.
        builder.c(requestOptions)
            .d(
                if (buildInfo.isDebug()) {
                    Log.VERBOSE
                } else {
                    Log.ERROR
                }
            )
    }

    override fun c(): Boolean = false
}
