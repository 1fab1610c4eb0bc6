/*
 * Renders a sports highlight tile: a thumbnail, team logos and scores, a styled "away vs home"
 * line, and a league and game-detail line. Each public property setter skips unchanged values and
 * then updates only its own views. The name setters rebuild text in reused
 * SpannableStringBuilders, with SpanRange objects marking where each styled part sits. The chosen
 * RowLayout (cellAdjuster) sets the cell and thumbnail sizes, the thumbnail request size and the
 * focus scale animation. On focus the content is brightened and the cell is scaled; on blur it is
 * dimmed and scaled back.
 */
package com.renvivex.commonui.widgets.cell

import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.image2.ResizeUri
import app.res.DimenIds
import app.res.Drawables
import app.res.ItemIds
import app.res.LayoutIds2
import app.res.StringResIds
import app.res.TextAppearanceResources
import app.res.ViewIds
import app.rowlayout.RowLayout
import app.rowlayout.RowLayoutFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.renvivex.commonui.widgets.CheckableConstraintLayout
import text.SpanRange
import text.TypefaceSpan

/**
 * Highlight item cell showing teams, scores and league details,
 * with row layout support and styled team/league text spans.
 */
class ScoresHighlightVodItemCell(
    context: Context, attrs: AttributeSet?
) : CheckableConstraintLayout(context, attrs) {

    private val thumbnailCell: FrameLayout by lazy { findViewById<FrameLayout>(ViewIds.thumbnailCell) }
    private val thumbnailImage: ImageView by lazy { findViewById<ImageView>(ViewIds.thumbnailImage) }
    private val playingIndicator: View by lazy { findViewById<View>(ViewIds.playingIndicator) }
    private val vsText: TextView by lazy { findViewById<TextView>(ViewIds.vsText) }
    private val durationIndicator: TextView by lazy { findViewById<TextView>(ViewIds.durationIndicator) }
    private val leagueLogoImage: ImageView by lazy { findViewById<ImageView>(ViewIds.leagueLogoImage) }

    private val awayTeamLogoImage: ImageView by lazy { findViewById<ImageView>(ViewIds.awayTeamLogoImage) }
    private val awayTeamScoreText: TextView by lazy { findViewById<TextView>(ViewIds.awayTeamScoreText) }

    private val logoEdgesSpacer: Space by lazy { findViewById<Space>(ViewIds.logoEdgesSpacer) }
    private val homeTeamScoreText: TextView by lazy { findViewById<TextView>(ViewIds.homeTeamScoreText) }
    private val homeTeamLogoImage: ImageView by lazy { findViewById<ImageView>(ViewIds.homeTeamLogoImage) }

    private val note1: TextView by lazy { findViewById<TextView>(ViewIds.note1) }
    private val note2: TextView by lazy { findViewById<TextView>(ViewIds.note2) }

    private val defaultRowLayoutType = "fouracrosshighlight"
    /**
     * Starts as the four-across layout, but no sizes are applied to the views until rowLayoutType
     * is assigned, because only that setter calls applyRowLayout.
     */
    private var cellAdjuster = RowLayoutFactory.getLayout("fouracrosshighlight", resources)

    private val validRowLayoutTypes = setOf(
        "fouracrosshighlight",
        "threeacrosshighlight"
    )

    var rowLayoutType: String? = null
        set(value) {
            // Null or unknown types fall back to the default: for example "twoacross" becomes
            // "fouracrosshighlight". The field therefore never holds an unsupported value once it
            // has been set.
            val rowLayoutType = if (value != null && value in validRowLayoutTypes) {
                value
            } else {
                defaultRowLayoutType
            }
            field = rowLayoutType
            val layout = RowLayoutFactory.getLayout(rowLayoutType, resources)
            // cellAdjuster is replaced before anything else uses it, so later thumbnail loads and
            // focus animations use the new layout's sizes.
            cellAdjuster = layout
            applyRowLayout(rowLayoutType, layout)
        }

    var playing = false
        set(value) {
            if (field == value) return
            field = value
            playingIndicator.visibility = if (field) View.VISIBLE else View.GONE
        }

    var thumbnail: String? = ""
        set(value) {
            if (field == value) return
            // The field stores the URL after resizeThumbnailUrl has processed it, not the raw
            // value passed in; a null result becomes an empty string on the next line.
            field = cellAdjuster.resizeThumbnailUrl(value)
            // A resize:// URL is fetched at the thumbnail's size.
            val size = cellAdjuster.getHighlightSize()
            val resized = ResizeUri(field ?: "").apply { setWidth(size.width); setHeight(size.height) }
            // The previous request is cleared first, so a reused cell cannot show an older image
            // that finishes loading late.
            Glide.with(context).clear(thumbnailImage)
            Glide.with(context)
                .load(resized.buildUri())
                .override(cellAdjuster.getHighlightSize().width, cellAdjuster.getHighlightSize().height)
                .downsample(DownsampleStrategy.CENTER_INSIDE)
                .dontAnimate()
                .into(thumbnailImage)
        }

    var duration: String? = ""
        set(value) {
            if (field == value) return
            field = value
            durationIndicator.text = field
        }

    var homeTeamName: String? = ""
        set(value) {
            if (field == value) return
            field = value
            // Both name setters rebuild the whole combined line, because the away and home names
            // share a single TextView.
            updateTeamNames()
        }

    var homeTeamScore: String? = ""
        set(value) {
            if (field == value) return
            field = value
            homeTeamScoreText.text = value
        }

    var homeTeamLogoUrl: String? = ""
        set(value) {
            if (field == value) return
            field = value
            loadLogo(value, homeTeamLogoImage)
        }

    var awayTeamName: String? = ""
        set(value) {
            if (field == value) return
            field = value
            updateTeamNames()
        }

    var awayTeamScore: String? = ""
        set(value) {
            if (field == value) return
            field = value
            awayTeamScoreText.text = value
        }

    var awayTeamLogoUrl: String? = ""
        set(value) {
            if (field == value) return
            field = value
            loadLogo(value, awayTeamLogoImage)
        }

    var leagueLogoUrl: String? = ""
        set(value) {
            if (field == value) return
            field = value
            loadLogo(value, leagueLogoImage)
        }

    var leagueName: String? = ""
        set(value) {
            if (field == value) return
            field = value
            // League name and game detail are joined in note2, so a change to either one rebuilds
            // that line.
            updateGameDetailText()
        }

    var gameDate: String? = ""
        set(value) {
            if (field == value) return
            field = value
            note1.text = value
        }

    var gameDetail: String? = ""
        set(value) {
            if (field == value) return
            field = value
            updateGameDetailText()
        }

    private val awayTeamNameRange = SpanRange()
    private val vsRange = SpanRange()
    private val homeTeamNameRange = SpanRange()
    /**
     * This builder is reused on every rebuild and cleared each time, rather than a new one being
     * allocated.
     */
    private val teamNameBuilder = SpannableStringBuilder()

    private val leagueNameRange = SpanRange()
    private val separatorRange = SpanRange()
    private val gameDetailRange = SpanRange()
    private val gameDetailBuilder = SpannableStringBuilder()

    init {
        isFocusable = true
        isFocusableInTouchMode = true
        // Child views cannot take focus, so focus, and with it the scale and alpha changes, stays
        // on the cell itself.
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        // The layout must be inflated before any of the lazy findViewById fields above are first
        // read, or those lookups would return null.
        inflate(context, LayoutIds2.scoresHighlightVodItemCell, this)
        val outlineProvider = ViewOutlineProvider.BACKGROUND
        // The BACKGROUND provider takes its outline from each view's background drawable, so the
        // thumbnail and the whole cell are clipped to their background shapes.
        thumbnailCell.outlineProvider = outlineProvider
        thumbnailCell.clipToOutline = true
        background = ResourcesCompat.getDrawable(resources, Drawables.highlightCellBackground, null)
        this.outlineProvider = outlineProvider
        clipToOutline = true
        clipChildren = true
    }

    /**
     * Styling is skipped if the text is empty or the range has zero length. For example, an empty
     * league name gives no league spans, and no zero-width span is ever set.
     */
    private fun applySpans(spannableString: Spannable, spanMeasurement: SpanRange, spans: List<Any>) {
        if (spannableString.isEmpty()) return
        if (spanMeasurement.getLength() < 1) return
        spans.forEach { span ->
            spannableString.setSpan(
                span, spanMeasurement.getStart(), spanMeasurement.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * Only the vs line, the logos and the scores are dimmed; the thumbnail, duration and note
     * texts keep full opacity.
     */
    private fun setContentAlpha(alpha: Float) {
        vsText.setAlpha(alpha)
        awayTeamLogoImage.setAlpha(alpha)
        awayTeamScoreText.setAlpha(alpha)
        homeTeamLogoImage.setAlpha(alpha)
        homeTeamScoreText.setAlpha(alpha)
        leagueLogoImage.setAlpha(alpha)
    }

    private fun applyFocusedStyle() {
        setContentAlpha(1f)
        applyExpanded(true)
    }

    private fun applyUnfocusedStyle() {
        setContentAlpha(0.8f)
        applyExpanded(false)
    }

    private fun loadLogo(url: String?, imageView: ImageView) {
        // For a null, empty or blank URL, the image is cleared and set to no bitmap, so a reused
        // cell never keeps the previous team's logo.
        if (url.isNullOrEmpty() || url.isBlank()) {
            Glide.with(context).clear(imageView)
            imageView.setImageBitmap(null)
            return
        }

        Glide.with(context).clear(imageView)
        Glide.with(context)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .downsample(DownsampleStrategy.CENTER_INSIDE)
            .into(imageView)
    }

    private fun applyRowLayout(rowLayoutType: String?, cellAdjuster: RowLayout) {
        cellAdjuster.applyDefaultSize(this)
        cellAdjuster.applyHighlightSize(thumbnailCell)

        // Only the three-across layout uses its own logo spacing; every other type gets the
        // default spacing.
        val spacerDimen = if ("threeacrosshighlight" == rowLayoutType) {
            DimenIds.threeAcrossLogoEdgesSpacing
        } else {
            DimenIds.defaultLogoEdgesSpacing
        }
        logoEdgesSpacer.layoutParams.width = resources.getDimensionPixelSize(spacerDimen)
    }

    private fun updateGameDetailText() {
        val namePart = leagueName ?: ""
        val notePart = gameDetail ?: ""
        val separator = " • "

        leagueNameRange.reset()
        separatorRange.reset()
        gameDetailRange.reset()

        gameDetailBuilder.clear()
        // clear() alone would not remove spans attached earlier, so clearSpans() also drops the
        // styling from the previous text.
        gameDetailBuilder.clearSpans()

        leagueNameRange.setToken(namePart)
        separatorRange.setToken(separator)
        gameDetailRange.setToken(notePart)

        val builder = gameDetailBuilder.append(namePart)
        applySpans(builder, leagueNameRange, getLeagueNameSpans())

        // The " • " separator is added only when both parts are present. For example, "NBA" plus
        // "Final" gives "NBA • Final"; "NBA" alone gives "NBA"; and "" plus "Final" gives "Final".
        if (namePart.isNotEmpty() && notePart.isNotEmpty()) {
            builder.append(separator).append(notePart)
            separatorRange.copyFrom(leagueNameRange)
            gameDetailRange.copyFrom(separatorRange)
            // The separator receives the game-detail styling rather than the league styling.
            applySpans(builder, separatorRange, getGameDetailSpans())
        } else {
            builder.append(notePart)
            // With no separator, the detail range is chained directly after the league range.
            gameDetailRange.copyFrom(leagueNameRange)
        }

        applySpans(builder, gameDetailRange, getGameDetailSpans())
        note2.text = builder
    }

    private fun updateTeamNames() {
        val awayTeamNamePart = awayTeamName ?: ""
        val homeTeamNamePart = homeTeamName ?: ""
        // Only when both names are blank is the line cleared. If just one name is present, it is
        // still shown next to the versus string.
        if (awayTeamNamePart.isBlank() && homeTeamNamePart.isBlank()) {
            vsText.text = ""
            return
        }
        val vsStringPart = context.getString(StringResIds.versusSeparator)

        awayTeamNameRange.reset()
        vsRange.reset()
        homeTeamNameRange.reset()

        teamNameBuilder.clear()
        teamNameBuilder.clearSpans()

        awayTeamNameRange.setToken(awayTeamNamePart)
        vsRange.setToken(vsStringPart)
        homeTeamNameRange.setToken(homeTeamNamePart)

        val builder = teamNameBuilder.append(awayTeamNamePart).append(vsStringPart).append(homeTeamNamePart)

        // Each range is chained from the range before it, in the same order the parts were
        // appended: away, then vs, then home.
        vsRange.copyFrom(awayTeamNameRange)
        homeTeamNameRange.copyFrom(vsRange)

        // Every get*Spans call creates new span objects. This matters because setting a span
        // object that is already attached only moves it, which would strip the away-name styling
        // when the home name is styled.
        applySpans(builder, awayTeamNameRange, getTeamNameSpans())
        applySpans(builder, vsRange, getVsSpans())
        applySpans(builder, homeTeamNameRange, getTeamNameSpans())

        vsText.text = builder
    }

    private fun applyExpanded(shouldExpand: Boolean) {
        cellAdjuster.animateScale(shouldExpand, this)
    }

    private fun getLeagueNameSpans() = listOf(
        TextAppearanceSpan(context, TextAppearanceResources.leagueName),
        TypefaceSpan(ResourcesCompat.getFont(context, ItemIds.primaryFont))
    )

    private fun getGameDetailSpans() = listOf(
        TextAppearanceSpan(context, TextAppearanceResources.gameDetail),
        TypefaceSpan(ResourcesCompat.getFont(context, ItemIds.secondaryFont))
    )

    private fun getTeamNameSpans() = listOf(
        TextAppearanceSpan(context, TextAppearanceResources.teamName),
        TypefaceSpan(ResourcesCompat.getFont(context, ItemIds.primaryFont))
    )

    private fun getVsSpans() = listOf(
        TextAppearanceSpan(context, TextAppearanceResources.versus),
        TypefaceSpan(ResourcesCompat.getFont(context, ItemIds.secondaryFont))
    )

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Turning off clipping on the parent lets the cell draw beyond the parent's bounds when
        // animateScale enlarges it.
        val parent = parent as ViewGroup? ?: return
        parent.clipChildren = false
    }

    override fun onFocusChanged(
        gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?
    ) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        applyExpanded(gainFocus)

        // Focused content is shown at full opacity and unfocused content at 0.8 alpha.
        if (gainFocus) {
            applyFocusedStyle()
        } else {
            applyUnfocusedStyle()
        }
    }
}
