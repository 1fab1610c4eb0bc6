/*
 * Hosts a leanback HorizontalGridView that shows the items of an InfiniteListAdapter through an
 * ItemBridgeAdapter, and turns grid selections into page events. The grid's selected position is
 * mapped with toRealPosition to a real page index. That index updates the optional
 * CarouselPageIndicator child and currentSelectedItem and, through post, the page-change
 * listeners. An owned AutoPageTurner listens to those events and to keys forwarded from
 * dispatchKeyEvent, which also records in carouselRotationCause whether a move came from the user.
 * On data changes, the observer restores the previous item by SameItemPredicate or falls back to
 * the start position, then resizes the indicator.
 */
package com.renvivex.commonui.widgets.carousel

import com.renvivex.commonui.widgets.InfiniteListAdapter as CarouselObjectAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.collection.ArraySet
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.leanback.widget.ViewHolderTask
import androidx.leanback.widget.setSmoothScrollMaxPendingMoves
import androidx.recyclerview.widget.RecyclerView
import app.scroll.ScrollState
import timber.log.Timber

class CarouselView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Written by key handling and by AutoPageTurner before each automatic scroll; read, and for
     * USER_SCROLLED cleared, in the posted page-change callback.
     */
    internal var carouselRotationCause: ScrollState = ScrollState.AUTO

    private val adapter: ItemBridgeAdapter
    private val pageTurner: AutoPageTurner
    private val keyListeners: ArraySet<OnKeyEventListener>
    private val pageChangeListeners = ArraySet<OnPageChangeListener>()
    private val updateListeners: ArraySet<OnUpdateListener>
    private val gridView: HorizontalGridView

    private var pageIndicator: CarouselPageIndicator? = null

    /**
     * This slot holds an AutoPageTurner apart from pageChangeListeners, so it is notified first
     * and replaced rather than accumulated.
     */
    private var pageChangeListener: OnPageChangeListener? = null
    private var keyInterceptListener: BaseGridView.OnKeyInterceptListener? = null

    var objectAdapter: CarouselObjectAdapter? = null
        set(value) {
            field = value
            adapter.setAdapter(objectAdapter)
        }
    var currentSelectedItem: Any? = null

    init {
        adapter = ItemBridgeAdapter()
        pageTurner = AutoPageTurner(this)
        keyListeners = ArraySet<OnKeyEventListener>()
        updateListeners = ArraySet<OnUpdateListener>()
        gridView = HorizontalGridView(context, attrs).apply {
            id = generateViewId()
        }

        // Descendants get the first chance at focus, and setAddStatesFromChildren makes this
        // view's drawable state include its children's states, such as the grid's focus.
        descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        gridView.setOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
            // The last reported real position, so that selecting the same real page again, even at
            // another grid position, does not fire a second event.
            private var lastPosition = -1
            override fun onChildViewHolderSelected(parent: RecyclerView, child: RecyclerView.ViewHolder?, position: Int, subposition: Int) {
                val actualPosition = objectAdapter?.toRealPosition(position) ?: -1
                pageIndicator?.let { it.position = actualPosition }
                if (lastPosition != actualPosition) {
                    val realCount = objectAdapter?.size() ?: 0
                    // The item is stored only for an index in 0 until size(), so the -1 from a
                    // missing adapter is skipped.
                    if (actualPosition < realCount && actualPosition > -1) {
                        currentSelectedItem = objectAdapter?.get(actualPosition)
                    }
                    lastPosition = actualPosition
                    val realSize = objectAdapter?.getRealCount()
                    // Inside apply, this is the real count, which post later passes as
                    // numberOfPages. Nothing is posted when the count is 0 or there is no adapter.
                    realSize?.takeIf { it > 0 }?.apply {
                        post {
                            // A finished user scroll is reported once, after that the cause is cleared
                            val changeSource = carouselRotationCause
                            if (changeSource == ScrollState.USER_SCROLLED) {
                                carouselRotationCause = ScrollState.NONE
                            }
                            this@CarouselView.notifyPageChanged(actualPosition, this, changeSource)
                        }
                    }
                }
            }

            override fun onChildViewHolderSelectedAndPositioned(parent: RecyclerView, child: RecyclerView.ViewHolder?, position: Int, subposition: Int) = Unit
        })

        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                val size = objectAdapter?.size() ?: -1
                // A single item cannot rotate, so the turner is marked looped at once.
                if (size == 1) {
                    pageTurner.setLooped(true)
                }

                // The previously shown item is re-selected if an equal one is in the new data.
                // Otherwise (null, not found, or no adapter) selection goes to the start position.
                objectAdapter?.indexOfItem(currentSelectedItem, SameItemPredicate)
                    ?.takeIf { it > -1 }
                    ?.let { setSelectedPosition(it) }
                    ?: selectStartPosition()

                updateIndicatorSize()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = updateIndicatorSize()

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                // Only an insertion at 0 whose length equals the real count resets selection to
                // the start; for example, positionStart 0 and itemCount 4 with 4 real items.
                if (objectAdapter?.getRealCount()?.takeIf { it == itemCount }?.takeIf { positionStart == 0 } != null) {
                    selectStartPosition()
                }
                updateIndicatorSize()
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = updateIndicatorSize()

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) = updateIndicatorSize()

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = updateIndicatorSize()

            private fun updateIndicatorSize() {
                pageIndicator?.let { indicator ->
                    indicator.size = objectAdapter?.getRealCount() ?: 0
                }
            }
        })

        gridView.run {
            setSmoothScrollMaxPendingMoves(0)
            setAdapter(this@CarouselView.adapter)
        }
        addView(gridView, generateDefaultLayoutParams().also {
            it.width = LayoutParams.MATCH_PARENT
            it.height = LayoutParams.MATCH_PARENT
        })
        setAddStatesFromChildren(true)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val currentAdapter = objectAdapter
        // Rotation causes are tracked only when there are at least two real pages; otherwise the
        // cause is cleared.
        if (currentAdapter != null && currentAdapter.getRealCount() > 1) {
            val currentIndex = getActualSelectedPosition()
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    // Left on the first real page returns false before listeners or the grid see
                    // the event, so it is reported as unhandled.
                    if (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT && currentIndex == 0) {
                        return false
                    }
                    // Key down means a scroll is in progress. Any other action marks it finished,
                    // and the next page change reports that once.
                    carouselRotationCause = when (event.action) {
                        KeyEvent.ACTION_DOWN -> ScrollState.USER_IS_SCROLLING
                        else -> ScrollState.USER_SCROLLED
                    }
                }
            }
        } else {
            carouselRotationCause = ScrollState.NONE
        }
        keyInterceptListener?.onInterceptKeyEvent(event)
        // A failing listener is logged and does not stop the other listeners or the normal
        // dispatch.
        keyListeners.forEach {
            try {
                it.onKeyEvent(event)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
        return super.dispatchKeyEvent(event)
    }

    private fun notifyPageChanged(currentPage: Int, numberOfPages: Int, changeSource: ScrollState) {
        // The AutoPageTurner slot is called before the other listeners and outside their try
        // block.
        pageChangeListener?.onPageChanged(currentPage, numberOfPages, changeSource)
        pageChangeListeners.forEach {
            try {
                it?.onPageChanged(currentPage, numberOfPages, changeSource)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    fun addUpdateListener(listener: OnUpdateListener) {
        updateListeners.add(listener)
    }

    fun addKeyListener(listener: OnKeyEventListener) {
        keyListeners.add(listener)
    }

    fun addOnScrollListener(listener: RecyclerView.OnScrollListener) = gridView.addOnScrollListener(listener)

    fun addPageChangeListener(listener: OnPageChangeListener) {
        if (listener is AutoPageTurner) pageChangeListener = listener
        else pageChangeListeners.add(listener)
    }

    fun selectStartPosition() {
        objectAdapter?.centerIndex?.let {
            gridView.setSelectedPosition(it)
        }
    }

    fun scrollToNextPage() {
        val currentAdapter = objectAdapter ?: return
        val size = currentAdapter.size()
        if (size < 2) return
        // When the next grid position runs past the end, for example size 10 with 9 selected, the
        // grid jumps without animation to centerIndex instead of smooth scrolling.
        val next = gridView.getSelectedPosition() + 1
        if (next >= size) gridView.setSelectedPosition(currentAdapter.centerIndex)
        else gridView.smoothScrollToPosition(next)
    }

    fun notifyUpdateListeners() = updateListeners.forEach { it.onUpdate() }

    fun removeUpdateListener(listener: OnUpdateListener) {
        updateListeners.remove(listener)
    }

    fun removeKeyListener(listener: OnKeyEventListener) {
        keyListeners.remove(listener)
    }

    fun removeOnScrollListener(listener: RecyclerView.OnScrollListener) = gridView.removeOnScrollListener(listener)

    fun removePageChangeListener(listener: OnPageChangeListener) {
        if (listener is AutoPageTurner) pageChangeListener = null
        else pageChangeListeners.remove(listener)
    }

    fun resetAutoRotate() = pageTurner.reset()

    fun performAtPosition(position: Int, task: ViewHolderTask) {
        gridView.setSelectedPosition(position, task)
    }

    fun startAutoRotate() {
        // The current page is announced right away as AUTO, so the turner can schedule its first
        // turn even when start() did not.
        pageTurner.start()
        objectAdapter?.let {
            if (it.getRealCount() > 0) {
                notifyPageChanged(
                    it.toRealPosition(gridView.getSelectedPosition()),
                    it.getRealCount(), ScrollState.AUTO
                )
            }
        }
    }

    fun stopAutoRotate() = pageTurner.stop()

    /**
     * Returns -1 when no adapter is set.
     */
    internal fun getActualSelectedPosition(): Int =
        objectAdapter?.toRealPosition(gridView.getSelectedPosition())
            ?: -1

    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)
        // An indicator added as a child is adopted and synced to the current count and page right
        // away.
        if (child is CarouselPageIndicator) {
            pageIndicator = child.also {
                it.size = objectAdapter?.getRealCount() ?: 0
                it.position = objectAdapter?.toRealPosition(
                    gridView.getSelectedPosition()
                ) ?: 0
            }
        }
    }

    override fun onViewRemoved(child: View?) {
        super.onViewRemoved(child)
        if (child is CarouselPageIndicator) pageIndicator = null
    }

    fun getAutoRotateStopsAtPageIndex(): Int = pageTurner.getStopAtPageIndex()

    fun setAutoRotateStopsAtPageIndex(pageIndex: Int) {
        pageTurner.setStopAtPageIndex(pageIndex)
    }

    /**
     * Seconds are multiplied by a Long factor, so 10 becomes 10000 ms without Int overflow.
     */
    fun setInactivityTimeout(seconds: Int) =
        pageTurner.setInactivityTimeout(seconds * 1000L)

    fun setOnKeyInterceptListener(listener: BaseGridView.OnKeyInterceptListener?) {
        keyInterceptListener = listener
    }

    /**
     * Also takes seconds; the result becomes the delay between automatic turns.
     */
    fun setRotateSpeed(seconds: Int) = pageTurner.setRotateDelay(seconds * 1000L)

    fun setSelectedPosition(position: Int) = gridView.setSelectedPosition(position)

    interface OnKeyEventListener {
        fun onKeyEvent(keyEvent: KeyEvent)
    }

    interface OnPageChangeListener {
        fun onPageChanged(currentPage: Int, numberOfPages: Int, changeSource: ScrollState)
    }

    interface OnUpdateListener {
        fun onUpdate()
    }
}
