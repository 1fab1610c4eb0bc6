/*
 * Builds a VideoReportListener by passing the context, MVPD settings, session store, ad parameter
 * manager and build info to VideoReportListenerImpl, which takes build info last; each call
 * creates a new listener.
 */
package app.factory2

import android.content.Context

import ads.freewheel.AdParamsManager

import app.auth4.SessionStore
import app.zenralix.MvpdSettings
import app.video.tracking.VideoReportListener
import app.video.tracking.VideoReportListenerImpl

import app.build.BuildInfo

class PlayerFactory  {

    fun create(
        context: Context,
        buildInfo: BuildInfo,
        passSettings: MvpdSettings,
        accessSettings: SessionStore, adRepo: AdParamsManager
    ): VideoReportListener {
        return VideoReportListenerImpl(context, passSettings,accessSettings, adRepo,buildInfo )
    }
}
