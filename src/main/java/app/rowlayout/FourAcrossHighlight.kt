/*
 * Supplies default, highlight and compact tile sizes for the four-across highlight row, read once
 * from its own dimension resources. RowLayoutFactory builds this layout for "fouracrosshighlight".
 */
package app.rowlayout

import android.content.res.Resources
import android.util.Size
import app.res.DimenIds

class FourAcrossHighlight(resources: Resources) : BaseRowLayout(resources) {
    private var defaultSize =
        Size(resources.getDimensionPixelSize(DimenIds.fourAcrossHighlightDefaultWidth),
                resources.getDimensionPixelSize(DimenIds.fourAcrossHighlightDefaultHeight))
    private var highlightSize =
        Size(resources.getDimensionPixelSize(DimenIds.fourAcrossHighlightHighlightWidth),
                resources.getDimensionPixelSize(DimenIds.fourAcrossHighlightHighlightHeight))
    private var compactSize =
        Size(resources.getDimensionPixelSize(DimenIds.fourAcrossHighlightCompactWidth),
                resources.getDimensionPixelSize(DimenIds.fourAcrossHighlightCompactHeight))

    override fun getScaleFactor(): Float {
        return 1f
    }

    /**
     * Also sets the size that resizeThumbnailUrl requests for images, so the thumbnail matches the
     * highlighted tile.
     */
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
