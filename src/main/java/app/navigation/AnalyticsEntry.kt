/*
 * Every getter may return null, so callers must handle a missing tracking id, page name or title.
 */
package app.navigation

/**
 * One analytics override: the page name and video title reported for items with this tracking id.
 */
interface AnalyticsEntry {
    fun getTrackingId(): String?
    fun getPageName(): String?
    fun getVideoTitle(): String?
}
