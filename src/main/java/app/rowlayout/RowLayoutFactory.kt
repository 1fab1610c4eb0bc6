/*
 * Maps a row type name to one shared RowLayout per name, creating it on the first request and
 * returning the cached one afterwards.
 */
package app.rowlayout

import android.content.res.Resources
import androidx.collection.ArrayMap

internal object RowLayoutFactory {
    private val layoutCache = ArrayMap<String, RowLayout>()
    private val knownRowLayoutTypes = setOf(
            "fouracross",
            "oneacross",
            "threeacrosshighlight",
            "fouracrosshighlight",
            "fiveacross"
    )

    /**
     * Resources are used only when a layout is first created; later calls get the cached instance
     * whatever Resources they pass.
     */
    private fun getOrCreateLayout(rowLayoutType: String, resources: Resources): RowLayout {
        return layoutCache[rowLayoutType] ?: when (rowLayoutType) {
            "fouracrosshighlight" -> FourAcrossHighlight(resources)
            "threeacrosshighlight" -> ThreeAcrossHighlight(resources)
            "fouracross" -> FourAcross(resources)
            "oneacross" -> OneAcross(resources)
            else -> FiveAcross(resources)
        }.also {
            layoutCache[rowLayoutType] = it
        }
    }

    fun getLayout(rowLayoutType: String, resources: Resources): RowLayout {
        // Unknown names fall back to "fiveacross": for example, "twoacross" yields the cached
        // FiveAcross. The cache therefore never holds more than the five known keys.
        return getOrCreateLayout(if (knownRowLayoutTypes.contains(rowLayoutType)) rowLayoutType else "fiveacross", resources)
    }
}
