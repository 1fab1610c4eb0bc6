/*
 * Builds a new markdown formatter on every call. Its bold element is styled from the cell's
 * context with the bold text appearance and the bold font.
 */
package com.renvivex.commonui.widgets.cell

import android.text.style.MetricAffectingSpan
import android.text.style.TextAppearanceSpan
import androidx.core.content.res.ResourcesCompat
import app.markdown.BoldElement
import app.markdown.MarkdownFormatter
import app.res.ItemIds
import app.res.TextAppearanceResources
import kotlin.jvm.internal.Lambda
import text.TypefaceSpan

internal class VideoTitleStyleLookup(private val cell: VideoItemCell) : Lambda<MarkdownFormatter>(0), Function0<MarkdownFormatter> {
    public override fun invoke(): MarkdownFormatter {
        val builder = MarkdownFormatter.MarkdownElementStyles()
        val span = TextAppearanceSpan(cell.context, TextAppearanceResources.boldTextAppearance)
        val typeface = ResourcesCompat.getFont(cell.context, ItemIds.boldFont)
        // Bold runs get both spans from one list: the text appearance span and a typeface span
        // that carries the bold font loaded above.
        builder.setElement(BoldElement(listOf<MetricAffectingSpan>(span, TypefaceSpan(typeface))))
        return MarkdownFormatter(builder)
    }
}
