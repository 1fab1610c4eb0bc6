/*
 * Shows the app version as its text, read once at construction from the build info; the
 * application context must be a ComponentProvider, or the cast throws ClassCastException.
 */
package com.renvivex.commonui.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.build.BuildInfo
import app.modules.ComponentProvider

class VersionTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    private val versionInfo: BuildInfo

    init {
        versionInfo = (context.applicationContext as ComponentProvider).components.getBuildInfo()
        text = versionInfo.appVersion
    }
}
