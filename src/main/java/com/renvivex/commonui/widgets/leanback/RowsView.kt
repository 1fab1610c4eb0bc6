/*
 * A vertical Leanback grid shows one row per item of an ObjectAdapter and draws them through an
 * internal ItemBridgeAdapter, whose presenters must all be RowPresenters. Selection flows from the
 * grid's child-selection callback into updateSelection. That method marks one row holder selected
 * and the previous one unselected. Item selected and click listeners are stored here and attached
 * to each row's view holder while it is in the window. Every ListRow created also reuses one
 * recycled view pool and one presenter mapper list, so item views can move between rows.
 */
package com.renvivex.commonui.widgets.leanback

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.View
import androidx.leanback.widget.BaseOnItemViewClickedListener
import androidx.leanback.widget.BaseOnItemViewSelectedListener
import androidx.leanback.widget.ItemAlignmentFacet
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.ObjectAdapter
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.RecyclerView
import app.res.IntegerIds
import app.support2.screenSize
import java.util.ArrayList

class RowsView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : VerticalGridView(context, attrs, defStyleAttr) {

    // Holds the rows passed to setObjectAdapter and setPresenter, and is installed as this grid's
    // adapter in init.
    private val itemBridgeAdapter = ItemBridgeAdapter()

    private var forceFullScreen: Boolean = false
    // Null until the first ListRow holder is created. After that it holds that row's presenter
    // mapper, which later rows are given.
    private var sharedRows: ArrayList<Presenter>? = null

    private var onItemViewSelectedListener: BaseOnItemViewSelectedListener<*>? = null

    private var objectAdapter: ObjectAdapter? = null

    private var onItemViewClickedListener: BaseOnItemViewClickedListener<*>? = null
    private var presenter: PresenterSelector? = null
    // The row holder and subposition last reported as selected, so updateSelection can unselect
    // the old row before selecting the new one.
    private var selectedViewHolder: ItemBridgeAdapter.ViewHolder? = null
    private var selectedSubposition: Int = 0
    private var sharedViewPool: RecyclerView.RecycledViewPool = RowsRecycledViewPool()

    init {
        // Disables percent alignment and edge alignment, so the focused row sits at a fixed pixel
        // offset read from an integer resource.
        itemAlignmentOffsetPercent = ItemAlignmentFacet.ITEM_ALIGN_OFFSET_PERCENT_DISABLED.toFloat()
        windowAlignmentOffset = resources.getInteger(IntegerIds.rowsWindowAlignmentOffset)
        windowAlignmentOffsetPercent = ItemAlignmentFacet.ITEM_ALIGN_OFFSET_PERCENT_DISABLED.toFloat()
        windowAlignment = WINDOW_ALIGN_NO_EDGE

        // The grid reports each change of focused child, including a null holder, and the row
        // selected state follows it.
        setOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
            override fun onChildViewHolderSelected(parent: RecyclerView,
                view: RecyclerView.ViewHolder?,
                position: Int,
                subposition: Int) {
                updateSelection(view, subposition)
            }
        })
        // Each callback casts the holder's presenter to RowPresenter, so a presenter selector that
        // returns anything else throws ClassCastException here.
        itemBridgeAdapter.setAdapterListener(object : ItemBridgeAdapter.AdapterListener() {
            // The listeners are set on attach and cleared on detach, so only rows that are on
            // screen hold references to them.
            override fun onAttachedToWindow(vh: ItemBridgeAdapter.ViewHolder) {
                val vh0 = vh.presenter as RowPresenter
                val rvh = vh0.getRowViewHolder(vh.viewHolder)
                rvh.setOnItemViewSelectedListener(onItemViewSelectedListener)
                rvh.setOnItemViewClickedListener(onItemViewClickedListener)
            }

            // Runs once per new holder. It joins the shared pool, then starts unselected.
            override fun onCreate(vh: ItemBridgeAdapter.ViewHolder) {
                setupSharedViewPool(vh)
                setRowSelected(vh, false)
            }

            override fun onDetachedFromWindow(vh: ItemBridgeAdapter.ViewHolder) {
                val vh0 = vh.presenter as RowPresenter
                val rvh = vh0.getRowViewHolder(vh.viewHolder)
                rvh.setOnItemViewSelectedListener(null)
                rvh.setOnItemViewClickedListener(null)
            }

            // A rebound holder could still show the selected state of its old row, so it is
            // cleared on unbind.
            override fun onUnbind(vh: ItemBridgeAdapter.ViewHolder) {
                setRowSelected(vh, false)
            }
        })
        adapter = itemBridgeAdapter
        clipChildren = false
    }

    private val screenSize by lazy {
        // The layout editor has no Activity, so a fixed 1920x1080 size is used there. Otherwise
        // the context must be an Activity, or the cast throws.
        if (isInEditMode) Size(1920, 1080) else (context as Activity).screenSize
    }
    // AT_MOST lets the grid be smaller than the screen but never larger.
    private val forcedWidthMeasureSpec by lazy {
        View.MeasureSpec.makeMeasureSpec(screenSize.width, View.MeasureSpec.AT_MOST)
    }
    private val forcedHeightMeasureSpec by lazy {
        View.MeasureSpec.makeMeasureSpec(screenSize.height, View.MeasureSpec.AT_MOST)
    }


    // Example: focus moves from row A to row B with subposition 0, so A is unselected and B
    // selected. A repeated report for B with the same subposition changes nothing.
    private fun updateSelection(viewHolder: RecyclerView.ViewHolder?, subposition: Int) {
        if (selectedViewHolder !== viewHolder || selectedSubposition != subposition) {
            selectedSubposition = subposition
            val oldSelected = selectedViewHolder
            if (oldSelected != null) {
                setRowSelected(oldSelected, false)
            }
            selectedViewHolder = viewHolder as ItemBridgeAdapter.ViewHolder?
            if (viewHolder != null) {
                setRowSelected(viewHolder, true)
            }
        }
    }

    fun getObjectAdapter(): ObjectAdapter? = objectAdapter
    // The bridge adapter wraps the new adapter, so rows are rebuilt from it. Null leaves the grid
    // empty.
    fun setObjectAdapter(value: ObjectAdapter?) {
        objectAdapter = value
        itemBridgeAdapter.setAdapter(value)
    }



    fun getForceFullScreen() = forceFullScreen
    fun setForceFullScreen(value: Boolean) {
        forceFullScreen = value
    }

    fun getOnItemViewSelectedListener() = onItemViewSelectedListener
    fun setOnItemViewSelectedListener(listener: BaseOnItemViewSelectedListener<*>?) {
        onItemViewSelectedListener = listener

        // Attached rows are updated now, and rows attached later get the listener through
        // onAttachedToWindow.
        for (i in 0 until childCount) {
            val vh = getChildViewHolder(getChildAt(i)) as ItemBridgeAdapter.ViewHolder
            getRowViewHolder(vh)?.setOnItemViewSelectedListener(listener)
        }
    }

    fun getRowViewHolder(ibvh: ItemBridgeAdapter.ViewHolder?): RowPresenter.ViewHolder? {
        if (ibvh == null) return null
        return (ibvh.presenter as RowPresenter).getRowViewHolder(ibvh.viewHolder)
    }

    fun setRowSelected(vh: ItemBridgeAdapter.ViewHolder, selected: Boolean) {
        (vh.presenter as RowPresenter).setRowViewSelected(vh.viewHolder, selected);
    }

    fun getOnItemViewClickedListener() = onItemViewClickedListener
    // Only stored, so it reaches each row the next time that row is attached.
    fun setOnItemViewClickedListener(value: BaseOnItemViewClickedListener<*>?) {
        onItemViewClickedListener = value
    }

    fun getPresenter() = presenter
    fun setPresenter(value: PresenterSelector?) {
        presenter = value
        itemBridgeAdapter.setPresenter(value)
    }

    // When forced, the parent's specs are ignored and the grid is measured against the screen
    // size.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        when {
            this.forceFullScreen -> {
                super.onMeasure(this.forcedWidthMeasureSpec, this.forcedHeightMeasureSpec)
            } else -> {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }
        }
    }

    // Only ListRowPresenter holders are affected. Other row types keep their own pool and mapper.
    fun setupSharedViewPool(bridgeVh: ItemBridgeAdapter.ViewHolder) {
        val rvh = (bridgeVh.presenter as RowPresenter).getRowViewHolder(bridgeVh.viewHolder)
        if (rvh is ListRowPresenter.ViewHolder) {
            val listRowVh = rvh
            listRowVh.gridView.setRecycledViewPool(this.sharedViewPool)
            var adapter = listRowVh.bridgeAdapter
            // Example: the first ListRow stores its mapper, and the second and later rows have
            // theirs replaced by that same list.
            if (sharedRows == null) {
                sharedRows = adapter.presenterMapper
            } else {
                adapter.setPresenterMapper(sharedRows!!)
            }
        }
    }

    class RowsRecycledViewPool : RecyclerView.RecycledViewPool() {
        override fun setMaxRecycledViews(viewType: Int, max: Int) {
            super.setMaxRecycledViews(viewType, max)
        }
    }
}
