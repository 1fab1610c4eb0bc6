/*
 * On app start, plants a StartupEvent tree so that later Timber calls reach it.
 */
package startup

import android.content.Context
import app.settings.StartupEvent
import appstart.StartupCallback
import timber.log.Timber

class StartupHandler(private val context: Context) : StartupCallback {

    override fun onAppStart() {
        Timber.plant(StartupEvent())
    }
}
