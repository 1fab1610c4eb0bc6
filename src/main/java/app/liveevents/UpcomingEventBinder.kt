/*
 * Renders a Markdown short-code message into an UpcomingEventView, styling bold runs with the
 * short-code text appearance and font.
 */
@file:JvmName("UpcomingEventBinder")

package app.liveevents

import android.text.style.TextAppearanceSpan
import androidx.core.content.res.ResourcesCompat
import com.renvivex.commonui.dialog.upcoming.UpcomingEventView
import app.markdown.BoldElement
import app.markdown.MarkdownFormatter
import app.res.ItemIds
import app.res.TextAppearanceResources
import text.TypefaceSpan

/**
 * Builds new styles on every call, and only the bold element is configured here.
 */
fun bindShortCodeText(view: UpcomingEventView, text: String) {
    val styles = MarkdownFormatter.MarkdownElementStyles()

    styles.setElement(
        BoldElement(
            listOf(
                TextAppearanceSpan(view.context, TextAppearanceResources.shortCodeHighlight),
                TypefaceSpan(ResourcesCompat.getFont(view.context, ItemIds.shortCodeFont))
            )
        )
    )

    view.shortCodeMessage = MarkdownFormatter(styles).render(text)
}
