/*
 * Fills leanback's headers list with rows that the shared view model's leftNavigationUnit builds
 * from LeftNavItem values, drawn by a presenter that ties each entry's icon and title to its live
 * states. Once its view exists, the fragment becomes the unit's header click handler. Its expand
 * and collapse tell the listener first and then switch the unit's text-shown state, and clicking a
 * row runs its item's onClick.
 */
package androidx.leanback.app

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.PageRow
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowHeaderPresenter
import androidx.lifecycle.Observer
import app.navigation.LeftNavItem
import app.res.DimenIds
import app.res.Drawables
import app.res.LeftNavViewModel
import app.res.ViewIds
import com.bumptech.glide.Glide
import tv.navbar.NavHeaderClickHandler

/**
 * The left navigation rail: leanback's headers list filled with the nav bar's items. Collapsed it
 * shows icons only, expanded it shows their titles too.
 */
class LeftNavHeaderFragment : HeadersSupportFragment(), NavHeaderClickHandler {

    /** Told before the rail changes size, so the host can animate the change. */
    interface ExpandListener {
        fun onCollapse()
        fun onExpand()
    }

    /**
     * activityViewModels returns the activity's instance, so collapsed and leftNavigationUnit are
     * shared with the host and other fragments.
     */
    private val navViewModel: LeftNavViewModel by activityViewModels()

    private var expandListener: ExpandListener? = null

    init {
        // Only PageRow rows have a presenter, and the click listener ignores rows whose header is
        // not a NavHeaderItem.
        setPresenterSelector(ClassPresenterSelector().addClassPresenter(PageRow::class.java, NavItemPresenter()))
        setOnHeaderClickedListener { _, row -> (row.headerItem as? NavHeaderItem)?.onClick?.invoke() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Done here, not in init, because the activity's view model can only be read once the
        // fragment is attached.
        navViewModel.leftNavigationUnit.setHeaderClickHandler(this)
    }

    /** Whether focus may move into the rail: only once it has items. */
    fun canTakeFocus(): Boolean = (adapter?.size() ?: 0) > 0

    fun setExpandListener(listener: ExpandListener) {
        expandListener = listener
    }

    fun setItems(items: List<LeftNavItem>) {
        val rows = navViewModel.leftNavigationUnit.buildNavItems(items) {
            // Writes false into the shared collapsed state; setting value must happen on the main
            // thread.
            navViewModel.collapsed.value = false
        }
        // Replaces the adapter instead of editing it, so the list shows exactly these rows.
        adapter = ArrayObjectAdapter().apply { addAll(0, rows) }
    }

    override fun expand() {
        expandListener?.onExpand()
        navViewModel.leftNavigationUnit.setShowText(true)
    }

    override fun collapse() {
        expandListener?.onCollapse()
        navViewModel.leftNavigationUnit.setShowText(false)
    }

    /** One rail entry: an icon and a title whose shown and selected states follow the item. */
    private class NavItemPresenter : Presenter() {

        // The headers list casts its holders to RowHeaderPresenter.ViewHolder when an entry is clicked.
        private class NavItemViewHolder(view: View, val icon: ImageView, val title: TextView) : RowHeaderPresenter.ViewHolder(view) {
            var item: NavHeaderItem? = null
            /**
             * it == true treats null as false, so the title stays hidden until showText holds
             * true.
             */
            val showTextObserver = Observer<Boolean> { title.visibility = if (it == true) View.VISIBLE else View.GONE }
            val selectedObserver = Observer<Boolean> {
                title.isSelected = it == true
                val item = item ?: return@Observer
                val url = if (it == true) item.selectedIconUrl else item.defaultIconUrl
                val fallback = if (it == true) item.fallbackSelectedIconRes else item.fallbackDefaultIconRes
                // With no URL the fallback resource is set directly; with a URL, Glide loads it
                // and shows the fallback only on failure. With neither, the icon is left
                // unchanged.
                if (url.isNullOrEmpty()) {
                    fallback?.let { res -> icon.setImageResource(res) }
                } else {
                    Glide.with(icon).load(url).apply { fallback?.let { res -> error(res) } }.into(icon)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
            val context = parent.context
            val icon = ImageView(context)
            // One dimension sizes everything: with 48px, the icon is 48x48, the entry has 24px
            // padding on each side, and the title gets 24px at start and end.
            val size = context.resources.getDimensionPixelSize(DimenIds.leadingIconSize)
            val title = TextView(context).apply { id = ViewIds.itemTitle; setPaddingRelative(size / 2, 0, size / 2, 0) }
            val layout = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                // The whole entry takes focus, not its icon or title.
                isFocusable = true
                isFocusableInTouchMode = true
                setBackgroundResource(Drawables.highlightCellBackground)
                setPadding(size / 2, size / 2, size / 2, size / 2)
                addView(icon, LinearLayout.LayoutParams(size, size))
                addView(title)
            }
            return NavItemViewHolder(layout, icon, title)
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
            val holder = viewHolder as NavItemViewHolder
            val navItem = (item as? Row)?.headerItem as? NavHeaderItem ?: return
            // item is set before observing, because observeForever delivers any current value at
            // once and selectedObserver needs the item to pick an icon.
            holder.item = navItem
            holder.title.text = navItem.name
            // observeForever ignores lifecycle, so these observers stay until onUnbindViewHolder
            // removes them.
            navItem.showText.observeForever(holder.showTextObserver)
            navItem.selected.observeForever(holder.selectedObserver)
        }

        override fun onUnbindViewHolder(viewHolder: ViewHolder) {
            val holder = viewHolder as NavItemViewHolder
            holder.item?.showText?.removeObserver(holder.showTextObserver)
            holder.item?.selected?.removeObserver(holder.selectedObserver)
            holder.item = null
        }
    }
}
