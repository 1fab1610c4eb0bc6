/*
 * Supplies the names, per-tracking-id overrides and fallback page names and titles that
 * VideoAnalytics reads when labelling playback.
 */
package app.analytics3

import app.navigation.AnalyticsEntry

interface AnalyticsInfo {
    fun getAppName(): String
    fun getSectionName(): String
    fun getOverrides(): List<AnalyticsEntry>

    fun getDefaultPageName(): String

    fun getVodPageName(): String
    fun getDvrPageName(): String

    fun getDvrVideoTitle(): String

}
