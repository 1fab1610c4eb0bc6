package app.analytics

import android.app.Activity
import app.scroll.ScrollState
import app.video.model.ContentItemBase

/**
 * Analytics tracking interface for tracking user interactions.
 */
interface AnalyticsTracker {
    // ===== Activity / screen lifecycle =====

    /** Called when an activity is started. */
    fun trackActivityStart(activity: Activity)

    /**
     * Called when a screen is opened, paired with trackScreenClose.
     */
    fun trackPageLoad()

    /** Called when a screen is closed. */
    fun trackScreenClose()

    // ===== Navigation / guides =====

    /** Tracks home screen navigation. */
    fun trackHome()

    /** Track guide/column click */
    fun trackSectionClick(tag: String, breadcrumb: String, page: String?, sectionTitle: String?)

    /**
     * Tracks an arena click with the same breadcrumb and page context as trackSectionClick.
     */
    fun trackArenaView(arena: String, breadcrumb: String, page: String?)

    // ===== Game interactions =====

    fun trackGameTap(gameTitle: String?, gameId: String?, page: String?)
    /**
     * The view variant reports that a game was shown, and the tap variant reports that it was
     * selected.
     */
    fun trackGameView(gameTitle: String?, gameId: String?, page: String?)
    fun trackGameClick(gameTitle: String?, gameId: String?)
    fun trackGameTitleClick(title: String, gameId: String?)
    fun trackGameTitleView(title: String, gameId: String)
    fun trackGameLaunch(gameTitle: String?, gameId: String?)
    /** Tracks when a game page is viewed with its page type */
    fun trackGamePageType(gameTitle: String?, gameId: String?, pageType: String?)
    /** Tracks when a subpage is clicked */
    fun trackGamePageClick(gameTitle: String?, gameId: String?, page: String?)

    // ===== Generic page tracking =====

    /** Tracks when a generic page is viewed */
    fun trackPageView(pageLabel: String)

    /** Tracks button/link clicks on generic pages */
    fun trackPageButtonClick(pageName: String, buttonLabel: String)

    // ===== Video / playback =====

    /** Tracks video play start */
    fun trackPlayStart()
    /**
     * Links a shortcode to the referenced media item.
     */
    fun trackMpxShortCode(shortcode: String, mpxRefId: String)
    /**
     * The flag records whether this click also started playback.
     */
    fun trackItemClick(itemPosition: Int, clickStartedVideo: Boolean)
    fun trackDeepLinkClick(title: String, deeplinkTarget: String, gameId: String?)
    fun trackDeepLink(title: String, deeplinkTarget: String, gameId: String?)
    fun trackMvpdSelect(mvpdPartner: String?)
    /**
     * A null item is allowed, and changeSource tells whether the scroll came from the user or the
     * app.
     */
    fun trackItemChange(item: ContentItemBase?, index: Int, changeSource: ScrollState)

    // ===== Shelf / POD =====

    fun trackPodItemClick(podTitle: String, rowName: String?, rowPos: Int, itemPos: Int, sectionTitle: String?)
    /**
     * Positions are passed as integers so the implementation can format them.
     */
    fun trackRowButtonClick(rowName: String, rowPosition: Int, itemPosition: Int, buttonLabel: String)

    // ===== Session / lifecycle =====

    /** Tracks session start */
    fun trackSessionStart()
    /**
     * Back, exit and refresh are reported with no arguments, so the implementation must supply the
     * page context.
     */
    fun trackBack()
    fun trackExit()
    fun trackRefresh()

    /** Tracks menu open */
    fun trackMenuOpen()

    // ===== Shortcode =====

    /** Tracks shortcode modal view when prompted */
    fun trackShortCodeView(shortcode: String)

    /** Tracks shortcode modal dismissal */
    fun trackShortCodeDismiss(shortcode: String)

    /** Tracks shortcode redeem button click */
    fun trackShortCodeRedeem(shortcode: String)

    /**
     * Follows trackShortCodeRedeem once the shortcode has been activated.
     */
    fun trackShortCodeClick(shortcode: String)

    // ===== Page state =====

    /** Returns the currently expected page, if any */
    fun getCurrentPage(): String
}
