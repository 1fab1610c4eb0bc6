package com.zalravio.android.avia.tracking

/** The trackers AviaTracking creates and drives are AbstractTracker subclasses. */
typealias Tracker = AbstractTracker
