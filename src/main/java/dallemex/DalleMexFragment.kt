/*
 * Shows a list of circle tag items in a vertical grid, using the circle tag grid presenter and a
 * show presenter for each cell. The view is focused once it is created.
 */
package dallemex

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.app.VerticalGridSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.DiffCallback
import com.renvivex.common.data.entities.page.items.CircleTagItem
import app.video.model.MenuTile
import presenter.ShowPresenter
import app.res.BindingAdapters

class DalleMexFragment : VerticalGridSupportFragment() {
    /**
     * Every call builds a new adapter, so the list is replaced wholesale rather than diffed
     * against the previous adapter's items.
     */
    fun bindShows(shows: List<CircleTagItem>) {
        val adapter = ArrayObjectAdapter(ShowPresenter())
        adapter.setItems(shows, diffCallback)
        setAdapter(adapter)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The presenter must be set before super.onCreateView, which builds the grid from it. A
        // presenter that is already set is kept.
        if (getGridPresenter() == null) {
            setGridPresenter(CircleTagGridPresenter())
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        BindingAdapters.focusView(view, true)
    }

    /**
     * Items count as the same when their contentId matches, and as unchanged when they are equal
     * by equals.
     */
    private val diffCallback = object : DiffCallback<MenuTile>() {
        @SuppressLint("DiffUtilEquals")
        override fun areItemsTheSame(oldItem: MenuTile, newItem: MenuTile): Boolean {
            return (oldItem.contentId == newItem.contentId)
        }

        override fun areContentsTheSame(oldItem: MenuTile, newItem: MenuTile): Boolean {
            return (oldItem == newItem)
        }
    }
}
