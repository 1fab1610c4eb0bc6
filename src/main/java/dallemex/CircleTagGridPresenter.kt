/*
 * Configures a leanback vertical grid with six columns and no shadows. Each time a grid view
 * holder is initialized, its size, item spacing and padding are set from dimension resources.
 */
package dallemex

import android.view.ViewGroup
import androidx.leanback.widget.VerticalGridPresenter
import app.res.DimenIds

class CircleTagGridPresenter : VerticalGridPresenter(1, false) {
    init {
        setShadowEnabled(false)
        setNumberOfColumns(6)
    }

    override fun initializeGridViewHolder(vh: VerticalGridPresenter.ViewHolder?) {
        super.initializeGridViewHolder(vh)
        // A null holder or a null grid view is skipped. The existing layout params are changed in
        // place.
        vh?.getGridView()?.also {
            // The grid fills its parent's width, and its height follows its rows.
            it.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.setItemSpacing(it.resources.getDimensionPixelOffset(DimenIds.gridItemSpacing))
            // getDimensionPixelSize rounds and keeps any nonzero size at least one pixel, while
            // the getDimensionPixelOffset calls truncate.
            it.setVerticalSpacing(it.resources.getDimensionPixelSize(DimenIds.gridVerticalSpacing))
            it.setPadding(it.resources.getDimensionPixelOffset(DimenIds.gridPaddingLeft),
                    it.resources.getDimensionPixelOffset(DimenIds.gridPaddingTop),
                    it.resources.getDimensionPixelOffset(DimenIds.gridPaddingRight),
                    it.resources.getDimensionPixelOffset(DimenIds.gridPaddingBottom))
        }
    }
}
