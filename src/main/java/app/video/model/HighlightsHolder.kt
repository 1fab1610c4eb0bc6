/*
 * Marks a type that carries optional highlights, read and replaced through one mutable property.
 */
package app.video.model

import com.renvivex.common.data.entities.page.items.Highlights

interface HighlightsHolder {

    var highlights: Highlights?
}
