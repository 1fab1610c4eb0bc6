/*
 * Supplies the three-across highlight row's default, highlight and compact tile sizes to
 * BaseRowLayout, reading each width and height dimension resource once at construction.
 * RowLayoutFactory creates this layout for "threeacrosshighlight".
 */
package app.rowlayout

import android.content.res.Resources
import android.util.Size
import app.res.DimenIds

class ThreeAcrossHighlight(resources: Resources) : BaseRowLayout(resources) {
    private var defaultSize =
        Size(resources.getDimensionPixelSize(DimenIds.threeAcrossHighlightDefaultWidth),
                resources.getDimensionPixelSize(DimenIds.threeAcrossHighlightDefaultHeight))
    private var highlightSize =
        Size(resources.getDimensionPixelSize(DimenIds.threeAcrossHighlightHighlightWidth),
                resources.getDimensionPixelSize(DimenIds.threeAcrossHighlightHighlightHeight))
    private var compactSize =
        Size(resources.getDimensionPixelSize(DimenIds.threeAcrossHighlightCompactWidth),
                resources.getDimensionPixelSize(DimenIds.threeAcrossHighlightCompactHeight))

    /**
     * With 1f, animateScale starts and ends at the same scale, so any visible size change must
     * come from the apply*Size methods.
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
