package app.ui.transition

import android.app.Activity
import android.util.Size
import com.renvivex.commonui.widgets.home.HomeView
import app.support2.screenSize

abstract class BaseHomeTransition( protected val rootView: HomeView) {

    abstract fun isRunning(): Boolean
    abstract fun cancel()

    /**
     * Size reported for the hosting activity, falling back to the
     * root view's own size.
     */
    val screenSize: Size
        get() {
            // TimeUtils is only consulted when the context is an Activity; otherwise the view's
            // own width and height are used, which are zero before layout.
            return (rootView.context as? Activity)?.let {
                it.screenSize
            } ?: Size(rootView.width, rootView.height)
        }

}
