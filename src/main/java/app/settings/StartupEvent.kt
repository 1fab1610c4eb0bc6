package app.settings

import timber.log.Timber

/**
 * The log tree StartupHandler plants when the app starts: Timber's debug tree, tagged by class.
 */
class StartupEvent : Timber.DebugTree()
