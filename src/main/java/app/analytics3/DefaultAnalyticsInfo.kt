/*
 * Answers every AnalyticsInfo question with an empty value: the seven name getters return empty
 * strings and getOverrides an empty list, and no state is kept between calls.
 */
package app.analytics3

import app.navigation.AnalyticsEntry

/**
 * The app's analytics info: no overrides and blank names, so reporting falls back to the item's own values.
 */
class DefaultAnalyticsInfo : AnalyticsInfo {
    override fun getAppName(): String = ""
    override fun getSectionName(): String = ""
    override fun getOverrides(): List<AnalyticsEntry> = emptyList()

    override fun getDefaultPageName(): String = ""

    override fun getVodPageName(): String = ""
    override fun getDvrPageName(): String = ""

    override fun getDvrVideoTitle(): String = ""
}
