/*
 * Builds a focusable list cell that shows a video thumbnail, an optional network logo, a flag, and
 * one of two text layouts. Each public property setter pushes its value straight into child views.
 * Those child views are looked up lazily from the layout inflated in init. The RowLayout held in
 * cellAdjuster sizes the cell, the thumbnail frame and the focus frame, supplies the thumbnail
 * size for image loading, and animates the thumbnail on focus. type and eventStage together set
 * the flag mode, while type, leagueName, networkName and headline decide which text lines are
 * visible and what they say.
 */
package com.renvivex.commonui.widgets.cell

import android.content.Context
import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.MetricAffectingSpan
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.renvivex.commonui.widgets.CheckableLinearLayout
import com.renvivex.commonui.widgets.dg.Flag
import app.image2.ResizeUri
import app.image3.NetworkLogoPadding
import app.markdown.MarkdownFormatter
import app.res.DimenIds
import app.res.Drawables
import app.res.ItemIds
import app.res.LayoutIds2
import app.res.TextAppearanceResources
import app.rowlayout.RowLayout
import app.rowlayout.RowLayoutFactory
import text.TypefaceSpan as CustomTypefaceSpan
import text.SpanRange
import views.hideIf

class VideoItemCell @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : CheckableLinearLayout(context, attrs) {
    /**
     * Child views are resolved on first access; every access must come after the inflate call in
     * init, which is why init touches thumbnailCell only after inflating.
     */
    private val thumbnailCell: FrameLayout by lazy(VideoItemThumbnailCellLookup(this))
    private val thumbnailImage: ImageView by lazy(VideoItemThumbnailImageLookup(this))
    private val focusCell: FrameLayout by lazy(VideoItemFocusCellLookup(this))
    private val authNetworkLogoImage: ImageView by lazy(VideoThumbnailViewLookup(this))
    private val flagView: Flag by lazy(VideoItemFlagLookup(this))
    private val playingIcon: View by lazy(VideoItemPlayingIconLookup(this))
    private val nowPlayingOverlay: View by lazy(VideoItemNowPlayingLookup(this))
    private val authTitleLogoContainer: View by lazy(VideoRootViewLookup(this))
    private val authOverlayTitle: TextView by lazy(VideoTitleViewLookup(this))
    private val chipCompanionMessageText: TextView by lazy(VideoDurationViewLookup(this))
    private val chipMessageCompanionConverter: MarkdownFormatter by lazy(VideoTitleStyleLookup(this))

    /**
     * Styles applied only to the league part of live line one; the same span objects are reused on
     * every rebuild of that line.
     */
    private val lineOneSpans =
        listOf<MetricAffectingSpan>(
            TextAppearanceSpan(context, TextAppearanceResources.liveLineOneLeague),
            CustomTypefaceSpan(ResourcesCompat.getFont(context, ItemIds.primaryFont))
        )
    private val liveLineOne: TextView by lazy(VideoItemLiveLineOneLookup(this))
    private val liveLineTwo: TextView by lazy(VideoItemLiveLineTwoLookup(this))
    private val vodBody: TextView by lazy(VideoItemVodBodyLookup(this))

    // Supported layout types: these names drive RowLayout selection.
    private val supportedLayoutTypes = setOf(
        "fouracross", "oneacross", "fiveacross"
    )
    /**
     * Used both for the initial cellAdjuster and as the fallback when rowLayoutType is given null
     * or an unsupported name.
     */
    private val defaultRowLayoutType = "fiveacross"
    /**
     * Glide transformation applied to each network logo load.
     */
    private val requestOptions = NetworkLogoPadding()
    /**
     * Until rowLayoutType is assigned, this default layout drives thumbnail sizing and focus
     * animation, but its sizes are not applied to the views, since only the rowLayoutType setter
     * calls applyLayoutType.
     */
    private var cellAdjuster = RowLayoutFactory.getLayout(
        defaultRowLayoutType, resources
    )

    /**
     * Initial values on these properties are stored without running the setters, so construction
     * touches no child view; later assignments show or hide the playing icon and the overlay
     * together.
     */
    var playing = false
        set(value) {
            field = value
            playingIcon.visibility = if (field) View.VISIBLE else View.GONE
            nowPlayingOverlay.visibility =
                if (field) View.VISIBLE else View.GONE
        }
    /**
     * Each of leagueName, networkName, headline and type rebuilds all text lines from current
     * state, so setting all four runs updateTextLines four times and only the final state matters.
     */
    var leagueName: String? = null
        set(value) {
            field = value
            updateTextLines()
        }
    var networkName: String? = null
        set(value) {
            field = value
            updateTextLines()
        }
    /**
     * Passes the current focus so the title/logo container appears only while the cell is focused
     * and playback is allowed.
     */
    var allowPlayback: Boolean = false
        set(value) {
            field = value
            updateAuthTitleLogoVisibility(hasFocus())
        }
    var authNetworkLogo: String? = ""
        set(value) {
            field = value

            // Null or empty hides the logo image and skips loading; any other value clears the
            // view's earlier Glide request before loading the new URL with requestOptions, so a
            // reused cell does not show an older logo.
            val logoMissing = (value.isNullOrEmpty())

            authNetworkLogoImage.hideIf(logoMissing)

            if (!logoMissing) {
                Glide.with(context).clear(authNetworkLogoImage)
                Glide.with(context)
                    .load(authNetworkLogo ?: "")
                    .transform(requestOptions)
                    .downsample(DownsampleStrategy.CENTER_INSIDE)
                    .into(authNetworkLogoImage)
            }
        }
    /**
     * Recomputes the flag mode using the current type.
     */
    var eventStage: String? = ""
        set(value) {
            field = value
            updateFlagMode(type, value)
        }
    var headline: String? = ""
        set(value) {
            field = value
            updateTextLines()
        }

    var rowLayoutType: String? = defaultRowLayoutType
        set(value) {
            // Unknown names fall back: for example null or "threeacross" resolves to "fiveacross",
            // so the getter never returns null after an assignment.
            val resolvedRowLayout =
                if (value != null && supportedLayoutTypes.contains(value)) value else defaultRowLayoutType
            field = resolvedRowLayout
            // Cache corresponding RowLayout for size calculation, then apply
            // current cell size to this.
            cellAdjuster = RowLayoutFactory.getLayout(resolvedRowLayout, resources)
            cellAdjuster.let { adjuster ->
                applyLayoutType(resolvedRowLayout, adjuster)
            }
        }

    var thumbnail: String? = ""
        set(value) {
            // The stored value is the URL returned by the current RowLayout, so thumbnail should
            // be set after rowLayoutType; changing the layout later does not reload the image at
            // the new size.
            field = cellAdjuster.resizeThumbnailUrl(value)
            // A resize:// URL is fetched at the thumbnail's size.
            val size = cellAdjuster.getHighlightSize()
            // A null stored URL becomes an empty ResizeUri; its width and height match the Glide
            // override below, so fetch and decode share one target size.
            val resized = ResizeUri(field ?: "").apply { setWidth(size.width); setHeight(size.height) }
            // Clearing first drops any earlier request bound to this ImageView before the new load
            // starts.
            Glide.with(context).clear(thumbnailImage)
            Glide.with(context).load(resized.buildUri())
                .placeholder(Drawables.defaultThumbnail)
                .override(
                    cellAdjuster.getHighlightSize().width,
                    cellAdjuster.getHighlightSize().height
                )
                .downsample(DownsampleStrategy.CENTER_INSIDE)
                .dontAnimate()
                .into(thumbnailImage)
        }
    /**
     * Default 2. Value 1 selects the live text layout and flag mode 1 or 3; 2 sets flag mode 2;
     * null or any other value leaves the flag mode unchanged and uses the non-live text layout.
     */
    var type: Int? = 2
        set(value) {
            field = value
            updateFlagMode(value, eventStage)
            updateTextLines()
        }

    fun setFlagCompanionMessage(text: String?) {
        // Null clears the companion text; otherwise the string is rendered through the
        // MarkdownFormatter before display.
        if (text == null) {
            chipCompanionMessageText.text = null

        } else {
            chipCompanionMessageText.text = chipMessageCompanionConverter.render(text)
        }
    }

    fun setFlagText(text: CharSequence?) {
        flagView.setText(text)
    }

    init {
        // Descendant focus is blocked so the cell itself is the only focus target, and
        // clipChildren is off so the focus scaling can draw past the cell's bounds.
        isFocusable = true
        isFocusableInTouchMode = true
        descendantFocusability =
            ViewGroup.FOCUS_BLOCK_DESCENDANTS
        clipChildren = false

        // Inflation must precede the thumbnailCell access below and every other lazy view lookup.
        inflate(context, LayoutIds2.videoItemCell, this)

        // Clips the thumbnail frame to the outline of its background.
        thumbnailCell.outlineProvider = ViewOutlineProvider.BACKGROUND
        thumbnailCell.clipToOutline = true
        orientation = VERTICAL
    }

    protected override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The parent also stops clipping so the scaled thumbnail can extend beyond the cell; with
        // no parent nothing changes.
        val parentView = getParent() as ViewGroup?
        if (parentView == null) return
        parentView.setClipChildren(false)
    }

    protected override fun onFocusChanged(
        gainFocus: Boolean, direction: Int,
        previouslyFocusedRect: Rect?
    ) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        // Focus drives three things: the RowLayout's thumbnail animation, the title/logo container
        // (shown only when allowPlayback is also true), and the selected state of both live lines.
        applyFocusExpansion(gainFocus)
        updateAuthTitleLogoVisibility(gainFocus)
        if (gainFocus) {
            // A TextView's marquee ellipsizing, if the layout sets it, scrolls only while the view
            // is selected or focused; descendants cannot take focus here, so selection stands in.
            selectLiveLines()
        } else {
            clearLiveLineSelection()
        }
    }

    /**
     * Applies each span over the measured range of the string.
     * @param spanStyleTokens List<Any>
     */
    private fun applySpans(
        spanOnString: Spannable,
        spanRange: SpanRange,
        spanStyleTokens: List<Any>
    ) {
        // Empty text or a range shorter than one character adds nothing; otherwise every span
        // covers the same start and end, exclusive at both edges so text inserted at either edge
        // stays unstyled.
        if (spanOnString.isEmpty()
            || spanRange.getLength() < 1
        ) return

        for (span in spanStyleTokens) {
            spanOnString.setSpan(
                span, spanRange.getStart(), spanRange.getEnd(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    private fun selectLiveLines() {
        liveLineTwo.setSelected(true)
        liveLineOne.setSelected(true)
    }

    private fun clearLiveLineSelection() {
        liveLineOne.setSelected(false)
        liveLineTwo.setSelected(false)
    }

    private fun applyLayoutType(
        layoutType: String?,
        cellAdjuster: RowLayout
    ) {
        // Sizes the cell, the thumbnail frame and the focus frame from the RowLayout before
        // adjusting title text size and logo size by layout name.
        cellAdjuster.applyDefaultSize(this)
        cellAdjuster.applyHighlightSize(thumbnailCell)
        cellAdjuster.applyCompactSize(focusCell)
        // Only "fouracross" gets the full logo dimensions and the four-across title size; every
        // other name uses the standard title size and 80% of the logo dimensions.
        if (layoutType == "fouracross") {
            val niceTitleFontSize = resources.getDimension(DimenIds.authOverlayTitleSizeFourAcross)
            authOverlayTitle.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                niceTitleFontSize
            )
            val logoLayoutParms = authNetworkLogoImage.getLayoutParams()
            logoLayoutParms.width = resources.getDimensionPixelSize(DimenIds.authNetworkLogoWidth)
            logoLayoutParms.height = resources.getDimensionPixelSize(DimenIds.authNetworkLogoHeight)
            authNetworkLogoImage.setLayoutParams(logoLayoutParms)
        } else {
            val niceTitleFontSize = resources.getDimension(DimenIds.authOverlayTitleSize)
            authOverlayTitle.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                niceTitleFontSize
            )
            val logoLayoutParms = authNetworkLogoImage.getLayoutParams()
            if (logoLayoutParms != null) {
                // For example a 100x40 px dimension pair becomes 80x32; toInt truncates, so 33 px
                // becomes 26.
                logoLayoutParms.width = (resources.getDimensionPixelSize(DimenIds.authNetworkLogoWidth) * 0.8f).toInt()
                logoLayoutParms.height = (resources.getDimensionPixelSize(DimenIds.authNetworkLogoHeight) * 0.8f).toInt()
            }
            authNetworkLogoImage.setLayoutParams(logoLayoutParms)
        }
    }

    private fun updateAuthTitleLogoVisibility(shouldDisplay: Boolean) {
        // Visible only when both the argument and allowPlayback are true; otherwise GONE, so it
        // takes no layout space.
        authTitleLogoContainer.setVisibility(
            if (shouldDisplay && allowPlayback) View.VISIBLE else View.GONE
        )
    }

    // Map flag mode by item type and event stage.
    private fun updateFlagMode(
        type: Int?,
        stage: String?
    ) {
        // A null type keeps whatever mode the flag already has.
        if (type == null) return

        if (1 == type) {
            // Type 1: stage "upcoming" gives mode 3; any other stage, including null, gives mode
            // 1.
            val mode = if ("upcoming" == stage) {
                3
            } else {
                1
            }
            flagView.mode = mode
        }

        // Type 2 always gives mode 2; other types leave the mode unchanged.
        if (2 == type) {
            flagView.mode = 2
        }
    }

    private fun updateLiveLineText(leagueName: String?, networkName: String?) {
        // League and network are joined with a bullet only when both are non-blank: "League A" and
        // "Net B" give "League A • Net B" with lineOneSpans over "League A"; a null league with
        // "Net B" gives "Net B" with no styled part.
        val left = leagueName ?: ""
        val right =
            if (!leagueName.isNullOrBlank() && !networkName.isNullOrBlank()
            ) "$BULLET_SEPARATOR$networkName"
            else networkName ?: ""
        // The span range is measured from the league text alone, so styling stops before the
        // separator and network name.
        val spanRange = SpanRange(left)
        val sbuilder = SpannableStringBuilder().append(left).append(right)

        applySpans(sbuilder, spanRange, lineOneSpans)

        liveLineOne.text = sbuilder
    }

    private fun updateTextLines() {
        // Any type other than 1, including null, uses the non-live layout: with a network name,
        // line one shows it above the headline in the primary font; without one, only the headline
        // shows, in the secondary font.
        if (type == null || 1 != type) {
            if (!networkName.isNullOrBlank()) {
                liveLineOne.visibility = View.VISIBLE
                liveLineTwo.visibility = GONE
                vodBody.visibility = View.VISIBLE
                liveLineOne.text = networkName
                vodBody.text = headline
                vodBody.typeface = ResourcesCompat.getFont(context, ItemIds.primaryFont)
            } else {
                liveLineOne.visibility = GONE
                liveLineTwo.visibility = GONE
                vodBody.visibility = View.VISIBLE
                vodBody.typeface = ResourcesCompat.getFont(context, ItemIds.secondaryFont)
                vodBody.text = headline
            }
            return
        }
        // Type 1 shows both live lines, the league/network line above the headline, with the body
        // hidden.
        liveLineOne.visibility = View.VISIBLE
        liveLineTwo.visibility = View.VISIBLE
        vodBody.visibility = GONE
        updateLiveLineText(leagueName, networkName)
        liveLineTwo.text = headline
    }

    /**
     * Lets the row layout animate the thumbnail for the focus state.
     * @param hasFocus Boolean
     */
    private fun applyFocusExpansion(hasFocus: Boolean) {
        cellAdjuster.animateScale(hasFocus, this.thumbnailCell)
    }

    companion object {
        /**
         * Placed between league and network names in live line one, with a space on each side.
         */
        private const val BULLET_SEPARATOR = " • "
    }
}
