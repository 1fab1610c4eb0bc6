package app.pipeline

/** The home stack's name for [app.playback4.PlaybackCallback]. */
typealias PipelineInterruptedListener = app.playback4.PlaybackCallback
