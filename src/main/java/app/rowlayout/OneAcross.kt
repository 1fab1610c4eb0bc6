/*
 * Supplies the one-across row's three tile sizes to BaseRowLayout, each read once from dimension
 * resources. Later calls return the same Size objects.
 */
package app.rowlayout

import android.content.res.Resources
import android.util.Size
import app.res.DimenIds

class OneAcross(resources: Resources) : BaseRowLayout(resources) {
    private var defaultSize =
        Size(resources.getDimensionPixelSize(DimenIds.oneAcrossDefaultWidth),
                resources.getDimensionPixelSize(DimenIds.oneAcrossDefaultHeight))
    private var highlightSize =
        Size(resources.getDimensionPixelSize(DimenIds.oneAcrossHighlightWidth),
                resources.getDimensionPixelSize(DimenIds.oneAcrossHighlightHeight))
    private var compactSize =
        Size(resources.getDimensionPixelSize(DimenIds.oneAcrossCompactWidth),
                resources.getDimensionPixelSize(DimenIds.oneAcrossCompactHeight))

    /**
     * Returning 1f makes animateScale's start and end scale equal, so the tile does not grow or
     * shrink.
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
