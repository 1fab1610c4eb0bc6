/*
 * An abstract base, built on ObservableViewModel, for the state of one browse page. Subclasses
 * must give the page type, the login flag, a presenter factory, a load setter and a next-page
 * check. Most other properties are open and default to null, false or empty, so a subclass
 * overrides only the ones it uses. The click handler and the exit listener are set from outside.
 */
package app.home.rowclick

import androidx.leanback.widget.ListRow
import app.playback7.ExitRequestListener
import app.playback7.FullscreenTimerCallback
import app.viewmodel.ObservableViewModel
import player.control.VideoFilter

abstract class BasePageFragment :
    ObservableViewModel() {
    /**
     * Holds the ExitRequestListener passed to setExitRequestListener, and stays null until that is
     * called.
     */
    var selectedItem : ExitRequestListener? = null
    fun setExitRequestListener(listener: ExitRequestListener) {
        selectedItem = listener
    }
    abstract val pageType: String
    abstract fun createPresenter(): FullscreenTimerCallback
    abstract val requiresLogin: Boolean
    open var rowItemClickHandler: RowItemClickHandler? = null
    open val pageName: String? = null
    open val pageTitle: String? = null
    open val pageId: String? = null
    open val sectionId: String? = null
    open val subtitle: String? = null
    open val pageUrl: String? = null
    open var title: String? = null
    open var primaryTag: String? = null
    open var secondaryTag: String? = null
    open var tertiaryTag: String? = null
    open var tag: String? = null
    open var screenVisible: Boolean? = null
    open var showContent: Boolean = false
    open var autoplayVideoId: String? = null
    private var enabled = true
    private var loaded = false

    /**
     * Reads the private flag, which starts false and has no setter here, so a subclass that wants
     * another value overrides this getter or uses its setPageLoaded.
     */
    open val isLoaded: Boolean get() = loaded
    open var restrictionInfo: VideoFilter? = null

    var searchQuery = ""
    var tagFilter = ""

    /**
     * Defaults to an empty list, so a page that does not override it shows no rows.
     */
    open val rows: List<ListRow> get() = emptyList()

    abstract fun setPageLoaded(loaded: Boolean)
    /**
     * Backed by a private flag that starts true.
     */
    open val isEnabled: Boolean get() = enabled
    abstract fun hasNextPage(): Boolean
}
