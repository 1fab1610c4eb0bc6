package startup

import android.content.Context
import app.settings.StartupEvent
import appstart.StartupCallback

class StartupHandler(private val context: Context) : StartupCallback {

    override fun onAppStart() {
        // Posts a StartupEvent each time the app starts; the context is kept but not used here.
        mq.a_2.a.s(StartupEvent())
    }
}
