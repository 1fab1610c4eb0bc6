/*
 * Creates an AnalyticsProvider as a new AnalyticsSetup built from the given context and build
 * info.
 */
package app.factory2

import android.content.Context

import app.analytics2.AnalyticsProvider
import app.analytics2.AnalyticsSetup

import app.build.BuildInfo

class ServiceFactory {

    fun create( context: Context, buildInfo: BuildInfo): AnalyticsProvider{
        return AnalyticsSetup(context,buildInfo)
    }

}
