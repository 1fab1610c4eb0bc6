package app.analytics

/** The page id the tracker reports now, read as a property by the playback callers. */
val AnalyticsTracker.currentPage: String
    get() = getCurrentPage()
