/*
 * Supplies four-across tile sizes for BaseRowLayout. Each size is built from a width and a height
 * dimension resource, both read once in the constructor.
 */
package app.rowlayout

import android.content.res.Resources
import android.util.Size
import app.res.DimenIds

class FourAcross(resources: Resources) : BaseRowLayout(resources) {
    private var defaultSize =
        Size(resources.getDimensionPixelSize(DimenIds.fourAcrossDefaultWidth),
                resources.getDimensionPixelSize(DimenIds.fourAcrossDefaultHeight))
    private var highlightSize =
        Size(resources.getDimensionPixelSize(DimenIds.fourAcrossHighlightWidth),
                resources.getDimensionPixelSize(DimenIds.fourAcrossHighlightHeight))
    private var compactSize =
        Size(resources.getDimensionPixelSize(DimenIds.fourAcrossCompactWidth),
                resources.getDimensionPixelSize(DimenIds.fourAcrossCompactHeight))

    /**
     * A factor of 1f gives animateScale equal start and end scales, so any visible size change
     * comes from the apply*Size methods.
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
