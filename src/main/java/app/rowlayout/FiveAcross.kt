/*
 * Supplies five-across tile sizes to BaseRowLayout, each read once from dimension resources when
 * the layout is built. RowLayoutFactory also uses this layout for any row type it does not know.
 */
package app.rowlayout

import android.content.res.Resources
import android.util.Size
import app.res.DimenIds

internal class FiveAcross(resources: Resources) : BaseRowLayout(resources) {
    private var defaultSize =
        Size(resources.getDimensionPixelSize(DimenIds.fiveAcrossDefaultWidth),
                resources.getDimensionPixelSize(DimenIds.fiveAcrossDefaultHeight))
    private var highlightSize =
        Size(resources.getDimensionPixelSize(DimenIds.fiveAcrossHighlightWidth),
                resources.getDimensionPixelSize(DimenIds.fiveAcrossHighlightHeight))
    private var compactSize =
        Size(resources.getDimensionPixelSize(DimenIds.fiveAcrossCompactWidth),
                resources.getDimensionPixelSize(DimenIds.fiveAcrossCompactHeight))

    /**
     * At 1f, animateScale runs from 1 to 1 in either direction, so the tile keeps its drawn size.
     */
    override fun getScaleFactor(): Float {
        return 1f
    }

    override fun getHighlightSize(): Size {
        return highlightSize
    }

    override fun getDefaultSize(): Size {
        return defaultSize
    }

    override fun getCompactSize(): Size {
        return compactSize
    }
}
