/*
 * Abstract view-model base for an item that exposes display fields, label and tag setters, and
 * action and dismiss callbacks. The four click and dismiss properties start as no-op lambdas, so
 * invoking one before it is assigned does nothing. buildTextStyle supplies markdown styling that
 * renders bold elements with a text appearance and a bold font.
 */
package app.shortcode

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.style.MetricAffectingSpan
import android.text.style.TextAppearanceSpan
import androidx.core.content.res.ResourcesCompat
import app.markdown.BoldElement
import app.markdown.MarkdownFormatter.MarkdownElementStyles
import app.res.ItemIds
import app.res.TextAppearanceResources
import app.viewmodel.ObservableViewModel
import com.bumptech.glide.request.RequestListener
import text.TypefaceSpan

abstract class TextStyleHolder
    : ObservableViewModel() {

        abstract val id: String

        abstract val imageUrl: String

        abstract val title: String

        abstract val description: String

        abstract val subtitle: String

        abstract fun setSubtitle(subTitle: String)

        // A Glide RequestListener for Drawable loads rather than a drawable itself.
        abstract val icon: RequestListener<Drawable>

        abstract val isEnabled: Boolean

        abstract val isFavorite: Boolean

        abstract val isLive: Boolean

        abstract fun setLabel(context: String)

        abstract fun setTags(tags: List<String>)

        abstract fun setPositiveAction(positiveAction: () -> Unit)

        abstract fun setNegativeAction(negativeAction: () -> Unit)

        abstract fun setDismissListener(dismissListener: () -> Unit)

        var onPrimaryClick: () -> Unit = {}

        var onSecondaryClick: () -> Unit = {}

        var onTertiaryClick: () -> Unit = {}

        var onDismiss: () -> Unit = {}

        fun buildTextStyle(context: Context): MarkdownElementStyles {

            // A new styles object is built on each call, and only the bold element is configured
            // on it.
            val styles = MarkdownElementStyles()

            // Bold text gets both the text appearance and the bold font
            val boldElementSpans= listOf<MetricAffectingSpan>(TextAppearanceSpan(context, TextAppearanceResources.boldTextAppearance),

                TypefaceSpan(ResourcesCompat.getFont(context, ItemIds.boldFont)))

            styles.setElement(BoldElement(boldElementSpans))

            return styles

        }

    }
