/*
 * Sends page views (Analytics.trackState) and interactions (Analytics.trackAction) to Adobe
 * Analytics for an Android TV app. Every tracking method starts from buildContextData, which
 * gathers app, device, visitor, MVPD, access-account and consent fields into a new AnalyticsData,
 * then adds page or module fields and hands the SDK the map from copyValues. A few UUID fields
 * carry state between calls: sign-out events reuse the sessionId set by trackHome or
 * trackMenuOpen, shortcode activation reuses the id made when a code was issued, and deeplink
 * launches reuse the id made by trackGameTitleClick. The event an override sends is set by its
 * body and KDoc, not by its name. Lifecycle collection starts in trackActivityStart and pauses in
 * trackExit.
 */
package app.analytics

import android.app.Activity
import android.content.Context
import android.os.Build
import app.analytics2.AnalyticsProvider
import app.auth4.SessionStore
import app.build.BuildInfo
import consent.ConsentCategory
import app.support2.BuildConfigUtils
import app.support2.ResourceRepository
import app.zenralix.MvpdSettings
import app.preferences.AdvertisingSettings
import app.scroll.ScrollState
import app.video.model.ContentItemBase
import app.video.model.VideoItem
import com.adobe.mobile.Analytics
import com.adobe.mobile.Config
import com.adobe.mobile.Visitor
import com.adobe.mobile.VisitorID
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Callable

/** An [AnalyticsTracker] that tracks screen views and events in Adobe Analytics. */
class AdobeAnalyticsTracker(
    context: Context,
    private val passSettings: MvpdSettings,
    private val accessSettings: SessionStore,
    private val resourceRepository: ResourceRepository,
    private val buildInfo: BuildInfo,
    private val buildConfigUtils: BuildConfigUtils,
    private val privacy: AnalyticsProvider,
) : AnalyticsTracker {
    /**
     * Read once at construction and put in front of every pageName (with "/") and siteHier (with
     * "|"); with a prefix P, the main page is "P/androidtv/main" and "P|androidtv|main".
     */
    private val appPrefix: String
    /**
     * Null until trackHome or trackMenuOpen runs; sign-out events sent before then carry a null
     * page view GUID.
     */
    private var sessionId: String? = null
    /**
     * Written only by trackSessionStart, which also copies it into currentPageId.
     */
    private var mainPageId: String = ""
    /**
     * Returned by getCurrentPage; set by trackSessionStart and replaced by each trackPageLoad, and
     * empty before either runs.
     */
    private var currentPageId: String = ""
    /**
     * Links a shortcode's issue event to its activation event: trackShortcodeGenerated creates it
     * and trackDeviceRefresh reuses it, so both share one page view GUID. It is empty if no code
     * was issued by this instance.
     */
    private var shortcodeSessionId: String = ""
    /**
     * Created by trackGameTitleClick and reused by trackDeeplink, so a deeplink landing view and
     * its launch action share a GUID. It is empty if no title click came first.
     */
    private var deeplinkId: String = ""
    /**
     * Regenerated on each authorization error view and only read there.
     */
    private var authzErrorId: String = ""

    init {
        appPrefix = resourceRepository.getString(AnalyticsStrings.APP_PREFIX)
        // SDK debug logging follows the build type, so release builds stay quiet.
        Config.setDebugLogging(buildInfo.isDebug())
        // The application context is given so the SDK never holds on to a short-lived Activity;
        // since this runs in the constructor, the SDK has its context before any tracking call.
        Config.setContext(context.applicationContext)
    }

    /**
     * A new object is built for every event so page or module fields set for one event never carry
     * into the next. Shared fields come from build info, the marketing cloud visitor id and the
     * MVPD and access-account sessions.
     */
    private fun buildContextData(): AnalyticsData {
        val data = AnalyticsData()
        data.appId = buildInfo.getAppId()
        data.brandPlatformId = buildConfigUtils.getBrandPlatformId()
        data.OSVersion = Build.VERSION.RELEASE
        data.DeviceName = buildConfigUtils.getDeviceName()
        data.userAgent = buildInfo.getUserAgent()
        data.trackingServiceVersion = buildInfo.getTrackingServiceVersion()
        data.MID = Visitor.getMarketingCloudId()
        data.isDev = buildInfo.isDevelopment().toString()
        // Session fields are set only when non-null; otherwise AnalyticsData keeps its own default
        // for them.
        passSettings.mvpdId?.let { data.mvpdPartner = it }
        accessSettings.packageStatus?.let { data.aaSubType = it }
        accessSettings.userState?.let { data.aaUserState = it }
        accessSettings.regId?.let { data.aaUserRegId = it }
        data.userStatus = AuthStatus.describeAuth(passSettings, accessSettings)
        data.userType = AuthStatus.describeAccess(passSettings, accessSettings)
        val analyticsGranted = privacy.tracker.consentStore.getConsent(ConsentCategory.ANALYTICS)
        // The event is sent whether or not consent was given; this flag only labels it, "0" when
        // analytics consent is granted and "1" when it is not.
        data.cmssf = if (analyticsGranted) "0" else "1"
        return data
    }

    /**
     * Shared by the access-account and MVPD sign-out events; pageName is both the Adobe state name
     * and the pageName field, and the GUID is whatever sessionId holds at that moment.
     */
    private fun trackSignOut(pageName: String?, cdata: AnalyticsData) {
        cdata.pageViewGuid = sessionId
        cdata.pageName = pageName
        cdata.pageType = "account"
        cdata.siteHier = "$appPrefix|androidtv|signout"
        Analytics.trackState(pageName, cdata.copyValues())
    }

    /**
     * The SDK runs the submitted callable to get the advertising id; the application context is
     * used so the task does not keep the Activity alive. This runs on every activity start.
     */
    private fun setVisitorIdProvider(context: Context) {
        val appContext = context.applicationContext
        Config.submitAdvertisingIdentifierTask(TrackingIdCallable(appContext))
    }

    /**
     * Reuses shortcodeSessionId so activation lines up with the earlier issue event, and flags the
     * code as activated with "1". Unlike the issue event it sets no pageType.
     */
    private fun trackDeviceRefresh(pageName: String?, cdata: AnalyticsData, shortcode: String) {
        cdata.pageName = pageName
        cdata.siteHier = "$appPrefix|androidtv|device refresh"
        cdata.pageViewGuid = shortcodeSessionId
        cdata.setShortCode(shortcode)
        cdata.setShortCodeActivated("1")
        Analytics.trackState(pageName, cdata.copyValues())
    }

    private fun trackShortcodeGenerated(contextData: AnalyticsData, shortcode: String) {
        // A new id for every issued code, so activating after a second code pairs with the second
        // code, not the first.
        shortcodeSessionId = UUID.randomUUID().toString()
        contextData.pageName = "auth_code"
        contextData.pageType = "account"
        contextData.siteHier = "$appPrefix|androidtv|shortcode"
        contextData.pageViewGuid = shortcodeSessionId
        contextData.setShortCode(shortcode)
        contextData.setShortCodeIssued("1")
        // The state name comes from pageName2 while the field set just above is pageName; both
        // calls go through the same AnalyticsData.
        Analytics.trackState(contextData.pageName2, contextData.copyValues())
    }

    /**
     * Shared by the "are you still watching" prompt clicks: trackGameView sends "back",
     * trackGamePageClick "Yes, don't show me this again" and trackGameTap "Yes"; only clickText
     * and pageType differ. No page view GUID is set.
     */
    private fun trackPlayerInteraction(
        gameTitle: String?,
        gameId: String?,
        clickText: String,
        page: String?
    ) {
        val analyticsData = buildContextData()
        analyticsData.pageName = "$appPrefix/androidtv/main"
        analyticsData.pageType = page
        analyticsData.siteHier = "$appPrefix|androidtv|main"
        analyticsData.moduleName = "live video player"
        analyticsData.moduleLocation = "are you still watching prompt"
        analyticsData.moduleAction = "click"
        analyticsData.gameCode = gameId
        analyticsData.gameTitle = gameTitle
        analyticsData.clickText = clickText
        Analytics.trackAction(
            "are you still watching - interaction",
            analyticsData.copyValues()
        )
    }

    /**
     * Sent as an action named by the caller, "StoreLaunch" or "AppLaunch". Both callers build the
     * source as "deeplink-landing|" plus the target, and the GUID is the deeplinkId left by the
     * last trackGameTitleClick.
     */
    private fun trackDeeplink(
        title: String,
        deeplinkSourceAndTarget: String,
        action: String,
        gameId: String?,
        buttonName: String
    ) {
        val analyticsData = buildContextData()
        analyticsData.pageName = "$appPrefix/deeplink/$title"
        analyticsData.pageType = "deeplink"
        analyticsData.siteHier = "$appPrefix|androidtv|deeplink"
        analyticsData.pageViewGuid = deeplinkId
        analyticsData.deepLink = deeplinkSourceAndTarget
        analyticsData.gameid = gameId
        analyticsData.clickText = buttonName
        Analytics.trackAction(action, analyticsData.copyValues())
    }

    override fun trackHome() {
        // New session ID, used as the page view GUID of sign-out tracking.
        sessionId = UUID.randomUUID().toString()
    }

    /** Tracks a "back" click on the "are you still watching" prompt. */
    override fun trackGameView(gameTitle: String?, gameId: String?, page: String?) {
        trackPlayerInteraction(gameTitle, gameId, "back", page)
    }

    /** Tracks a view of an arena page. */
    override fun trackArenaView(arena: String, breadcrumb: String, page: String?) {
        val analyticsData = buildContextData()
        analyticsData.pageName = "$appPrefix/androidtv/$arena"
        analyticsData.pageType = page
        analyticsData.siteHier = "$appPrefix|androidtv|$arena"
        analyticsData.breadCrumb = breadcrumb
        // Each arena view gets its own GUID, which is not stored, so later events cannot refer
        // back to it.
        analyticsData.pageViewGuid = UUID.randomUUID().toString()
        Analytics.trackState(analyticsData.pageName2, analyticsData.copyValues())
    }

    /** Tracks a click on an item of a carousel row. */
    override fun trackRowButtonClick(
        rowName: String,
        rowPosition: Int,
        itemPosition: Int,
        buttonLabel: String
    ) {
        val analyticsData = buildContextData()
        analyticsData.moduleName = "$rowName:Row$rowPosition"
        // The module location is 1-based: itemPosition 0 is sent as "1".
        analyticsData.moduleLocation = (itemPosition + 1).toString()
        analyticsData.moduleAction = "click"
        // Locale.ROOT keeps lowercasing the same on every device, whatever its language setting.
        val label = buttonLabel.lowercase(Locale.ROOT)
        // Known row names pick a prefix, and any other row falls to "shows carousel"; for example
        // row "Sports" with label "NFL" gives "sport carousel - nfl".
        val buttonName = when (rowName) {
            "Leagues" -> "arena carousel - $label"
            "Local News" -> "local news carousel - $label"
            "Sports" -> "sport carousel - $label"
            else -> "shows carousel - $label"
        }
        analyticsData.clickText = buttonName
        analyticsData.shelfHeader = rowName
        // Unlike moduleLocation this keeps the zero-based item index: row 2, item 0 gives "2:0".
        analyticsData.shelfPosition = "$rowPosition:$itemPosition"
        // Only "Local News" and "Shows" map to a site section; every other row, "Leagues"
        // included, sends an empty string.
        val siteSection = when (rowName) {
            "Local News" -> "markets_door"
            "Shows" -> "shows_door"
            else -> ""
        }
        analyticsData.siteSection = siteSection
        Analytics.trackAction("tag item click", analyticsData.copyValues())
    }

    /** Pauses lifecycle data collection. */
    override fun trackExit() {
        // Counterpart of collectLifecycleData in trackActivityStart.
        Config.pauseCollectingLifecycleData()
    }

    /** Tracks a successful sign-out of the access account. */
    override fun trackBack() {
        trackSignOut("signout-aa-success", buildContextData())
    }

    /** Tracks a view of the legal page. */
    override fun trackRefresh() {
        val analyticsData = buildContextData()
        analyticsData.pageName = "$appPrefix/androidtv/legal"
        analyticsData.pageType = "legal"
        analyticsData.siteHier = "$appPrefix|androidtv|legal"
        // Each legal page view gets a new, unstored GUID.
        analyticsData.pageViewGuid = UUID.randomUUID().toString()
        analyticsData.siteSection = "legal_door"
        Analytics.trackState(analyticsData.pageName2, analyticsData.copyValues())
    }

    /** Tracks a deeplink as a store launch. */
    override fun trackDeepLink(title: String, deeplinkTarget: String, gameId: String?) {
        val source = "deeplink-landing|$deeplinkTarget"
        // The button name comes from string resources, so it follows the app's localized text.
        val buttonName = resourceRepository.getString(AnalyticsStrings.DEEPLINK_BUTTON_NAME)
        trackDeeplink(title, source, "StoreLaunch", gameId, buttonName)
    }

    override fun trackMenuOpen() {
        // New session ID, used as the page view GUID of sign-out tracking.
        sessionId = UUID.randomUUID().toString()
    }

    /** Tracks a view of the main page with a new page ID. */
    override fun trackSessionStart() {
        // A new main page id is made for each session start, and currentPageId follows it until
        // trackPageLoad replaces it.
        mainPageId = UUID.randomUUID().toString()
        currentPageId = mainPageId
        val analyticsData = buildContextData()
        analyticsData.pageName = "$appPrefix/androidtv/main"
        analyticsData.pageType = "main"
        analyticsData.siteHier = "$appPrefix|androidtv|main"
        analyticsData.pageViewGuid = mainPageId
        analyticsData.siteSection = "front_door"
        Analytics.trackState(analyticsData.pageName2, analyticsData.copyValues())
    }

    override fun trackGameTitleClick(title: String, gameId: String?) {
        val analyticsData = buildContextData()
        analyticsData.pageName = "$appPrefix/deeplink/$title"
        analyticsData.pageType = "deeplink"
        analyticsData.siteHier = "$appPrefix|androidtv|deeplink"
        analyticsData.gameid = gameId
        // Stored so a later deeplink launch event reuses this GUID; each click replaces the
        // previous one.
        deeplinkId = UUID.randomUUID().toString()
        analyticsData.pageViewGuid = deeplinkId
        Analytics.trackState(analyticsData.pageName2, analyticsData.copyValues())
    }

    /** Tracks a click on a video item. */
    override fun trackPodItemClick(
        videoTitle: String,
        rowTitle: String?,
        rowPos: Int,
        itemPos: Int,
        sectionTitle: String?
    ) {
        // Only shelf, title and section fields are added; no page name or GUID is set, so it is
        // sent as an action, not a page view.
        val analyticsData = buildContextData()
        analyticsData.shelfHeader = rowTitle
        analyticsData.shelfPosition = "$rowPos:$itemPos"
        analyticsData.podTitle = videoTitle
        analyticsData.siteSection = sectionTitle
        Analytics.trackAction("video click", analyticsData.copyValues())
    }

    /** Generates a new current page ID. */
    override fun trackPageLoad() {
        // Only swaps the id returned by getCurrentPage; nothing is sent to Adobe.
        currentPageId = UUID.randomUUID().toString()
    }

    /** Tracks a click in the left navigation. */
    override fun trackPageButtonClick(pageName: String, buttonLabel: String) {
        val analyticsData = buildContextData()
        analyticsData.moduleName = pageName
        analyticsData.moduleLocation = "left navigation"
        analyticsData.moduleAction = "click"
        analyticsData.clickText = buttonLabel
        analyticsData.moduleCampaign = "left navigation interactions"
        Analytics.trackAction("left nav click", analyticsData.copyValues())
    }

    /** Track left nav navigation. */
    override fun trackPageView(page: String) {
        // No page view GUID is set for left navigation views.
        val analyticsData = buildContextData()
        analyticsData.pageName = "$appPrefix/androidtv/$page"
        analyticsData.pageType = "left navigation"
        analyticsData.siteHier = "$appPrefix|androidtv|$page"
        Analytics.trackState(analyticsData.pageName2, analyticsData.copyValues())
    }

    /** Tracks a visit to the settings. */
    override fun trackPlayStart() {
        // Only the settings site section is added before the action is sent.
        val analyticsData = buildContextData()
        analyticsData.siteSection = "settings_door"
        Analytics.trackAction("settings visit", analyticsData.copyValues())
    }

    /** Shortcode activation success. */
    override fun trackShortCodeClick(shortcode: String) {
        val analyticsData = buildContextData()
        // The activation page view is sent before the visitor identifiers are synced.
        trackDeviceRefresh("authentication-success-aa", analyticsData, shortcode)
        // regId is sent under "other" and hashedId under "cbsihash"; null values go into the map
        // as they are.
        val data = HashMap<String, String?>()
        data["other"] = accessSettings.regId
        data["cbsihash"] = accessSettings.hashedId
        // Marks both ids as authenticated for the visitor in the Adobe identity service.
        Visitor.syncIdentifiers(data, VisitorID.VisitorIDAuthenticationState.VISITOR_ID_AUTHENTICATION_STATE_AUTHENTICATED)
    }

    /** Tracks a successful MVPD authentication. */
    override fun trackShortCodeView(shortcode: String) {
        val analyticsData = buildContextData()
        // Same path as the access-account activation, but with the MVPD page name and no
        // identifier sync.
        trackDeviceRefresh("authentication-success-mvpd", analyticsData, shortcode)
    }

    /** Tracks a view of a tag page. */
    override fun trackSectionClick(tag: String, breadcrumb: String, page: String?, sectionTitle: String?) {
        val analyticsData = buildContextData()
        analyticsData.pageName = "$appPrefix/androidtv/$tag"
        analyticsData.pageType = page
        analyticsData.siteHier = "$appPrefix|androidtv|$tag"
        analyticsData.breadCrumb = breadcrumb
        // Each tag page view gets a new, unstored GUID; breadcrumb and section come from the
        // caller.
        analyticsData.pageViewGuid = UUID.randomUUID().toString()
        analyticsData.siteSection = sectionTitle
        Analytics.trackState(analyticsData.pageName2, analyticsData.copyValues())
    }

    /** Tracks an impression of the "are you still watching" prompt. */
    override fun trackGamePageType(gameTitle: String?, gameId: String?, type: String?) {
        val analyticsData = buildContextData()
        analyticsData.pageName = "$appPrefix/androidtv/main"
        analyticsData.pageType = type
        analyticsData.siteHier = "$appPrefix|androidtv|main"
        analyticsData.moduleName = "live video player"
        analyticsData.moduleLocation = "are you still watching prompt"
        // Same module fields as the prompt clicks, but the action is "impression" and no clickText
        // is set.
        analyticsData.moduleAction = "impression"
        analyticsData.gameTitle = gameTitle
        analyticsData.gameCode = gameId
        Analytics.trackAction("impression", analyticsData.copyValues())
    }

    /** Tracks a view of an upcoming event page. */
    override fun trackGameTitleView(title: String, gameId: String) {
        val analyticsData = buildContextData()
        analyticsData.pageName = "$appPrefix/androidtv/upcoming-event/$title"
        analyticsData.pageType = "upcoming"
        analyticsData.siteHier = "$appPrefix|androidtv|upcoming-event"
        analyticsData.gameid = gameId
        analyticsData.pageViewGuid = UUID.randomUUID().toString()
        Analytics.trackState(analyticsData.pageName2, analyticsData.copyValues())
    }

    override fun trackActivityStart(activity: Activity) {
        // The advertising id task is submitted before lifecycle collection starts for this
        // activity.
        setVisitorIdProvider(activity)
        Config.collectLifecycleData(activity)
    }

    /** Tracks an issued shortcode for an access account sign-in. */
    override fun trackShortCodeRedeem(shortcode: String) {
        val analyticsData = buildContextData()
        // clickText tells the two sign-in flows apart; the issue path itself is shared.
        analyticsData.clickText = "aa sign in"
        trackShortcodeGenerated(analyticsData, shortcode)
    }

    /** Tracks an issued shortcode for an MVPD sign-in. */
    override fun trackShortCodeDismiss(shortcode: String) {
        val analyticsData = buildContextData()
        analyticsData.clickText = "mvpd sign in"
        trackShortcodeGenerated(analyticsData, shortcode)
    }

    override fun trackGamePageClick(gameTitle: String?, gameId: String?, page: String?) {
        // Same path as trackGameView, but with the "don't show me this again" click text.
        trackPlayerInteraction(gameTitle, gameId, "Yes, don't show me this again", page)
    }

    /** Tracks a "back" click on the "are you still watching" timeout. */
    override fun trackGameClick(gameTitle: String?, gameId: String?) {
        val analyticsData = buildContextData()
        // Same module fields as the prompt, but on the inactivity page with page type "timeout".
        analyticsData.pageName = "$appPrefix/androidtv/inactivity"
        analyticsData.pageType = "timeout"
        analyticsData.siteHier = "$appPrefix|androidtv|inactivity"
        analyticsData.moduleName = "live video player"
        analyticsData.moduleLocation = "are you still watching timeout"
        analyticsData.moduleAction = "click"
        analyticsData.gameCode = gameId
        analyticsData.gameTitle = gameTitle
        analyticsData.clickText = "back"
        Analytics.trackAction("are you still watching timeout - interaction", analyticsData.copyValues())
    }

    /** Tracks a view of the inactivity timeout page. */
    override fun trackGameLaunch(gameTitle: String?, gameId: String?) {
        val analyticsData = buildContextData()
        analyticsData.pageName = "$appPrefix/androidtv/inactivity"
        analyticsData.pageType = "timeout"
        analyticsData.siteHier = "$appPrefix|androidtv|inactivity"
        analyticsData.gameCode = gameId
        analyticsData.gameTitle = gameTitle
        // Sent as a page view with game fields only; no module fields or GUID.
        Analytics.trackState(analyticsData.pageName2, analyticsData.copyValues())
    }

    /** Tracks a deeplink as an app launch. */
    override fun trackDeepLinkClick(title: String, deeplinkTarget: String, gameId: String?) {
        val source = "deeplink-landing|$deeplinkTarget"
        // Same path as trackDeepLink; only the action name, "AppLaunch", differs.
        val buttonName = resourceRepository.getString(AnalyticsStrings.DEEPLINK_BUTTON_NAME)
        trackDeeplink(title, source, "AppLaunch", gameId, buttonName)
    }

    /** Tracks a fullview of a hero carousel item. */
    override fun trackItemClick(itemPosition: Int, clickStartedVideo: Boolean) {
        val analyticsData = buildContextData()
        analyticsData.moduleName = "hero carousel:Row1"
        // Row is fixed at "Row1" and position is 1-based.
        analyticsData.moduleLocation = (itemPosition + 1).toString()
        analyticsData.moduleAction = "click"
        // true gives "hero carousel - click fullview", false gives "hero carousel - autoplay
        // fullview".
        analyticsData.clickText =
            if (clickStartedVideo) "hero carousel - click fullview"
            else "hero carousel - autoplay fullview"
        analyticsData.moduleCampaign = "hero carousel interactions"
        Analytics.trackAction("carousel item click", analyticsData.copyValues())
    }

    /** Tracks a view of the authorization error page. */
    override fun trackMvpdSelect(mvpdPartner: String?) {
        // A new GUID for each error view.
        authzErrorId = UUID.randomUUID().toString()
        val analyticsData = buildContextData()
        analyticsData.pageName = "authz_error"
        analyticsData.pageType = "error"
        analyticsData.siteHier = "$appPrefix|androidtv|authz-error"
        analyticsData.pageViewGuid = authzErrorId
        // A partner passed in replaces the one buildContextData took from passSettings; null keeps
        // that one.
        if (mvpdPartner != null) {
            analyticsData.mvpdPartner = mvpdPartner
        }
        Analytics.trackState(analyticsData.pageName2, analyticsData.copyValues())
    }

    override fun getCurrentPage(): String {
        // Empty until trackSessionStart or trackPageLoad has run.
        return currentPageId
    }

    override fun trackGameTap(gameTitle: String?, gameId: String?, page: String?) {
        trackPlayerInteraction(gameTitle, gameId, "Yes", page)
    }

    override fun trackMpxShortCode(shortcode: String, mpxRefId: String) {
        val analyticsData = buildContextData()
        // The mpx reference id takes the place of the sign-in label used by the other issue paths.
        analyticsData.clickText = mpxRefId
        trackShortcodeGenerated(analyticsData, shortcode)
    }

    /** Tracks an impression of a hero carousel item. */
    override fun trackItemChange(
        item: ContentItemBase?,
        index: Int,
        changeSource: ScrollState
    ) {
        val analyticsData = buildContextData()
        analyticsData.moduleName = "hero carousel:Row1"
        analyticsData.moduleLocation = (index + 1).toString()
        // AUTO sends "impression-auto", both user scroll states send "impression-swipe", and any
        // other state sends an empty action.
        val action = when (changeSource) {
            ScrollState.AUTO -> "impression-auto"
            ScrollState.USER_SCROLLED, ScrollState.USER_IS_SCROLLING -> "impression-swipe"
            else -> ""
        }
        analyticsData.moduleAction = action
        // Only VideoItem items get a click text, and the headline is not lowercased: headline
        // "Final" gives "hero carousel - Final".
        if (item is VideoItem) analyticsData.clickText =
            "hero carousel - " + item.getHeadline()
        analyticsData.moduleCampaign = "hero carousel interactions"
        Analytics.trackAction("hero carousel item impression", analyticsData.copyValues())
    }

    override fun trackScreenClose() {
        // MVPD sign-out; like the access-account one it uses sessionId as the GUID.
        trackSignOut("signout-mvpd-success", buildContextData())
    }

    /** Supplies the advertising identifier, or null when ad tracking is limited. */
    private class TrackingIdCallable(context: Context) : Callable<String?> {
        /**
         * Built once per callable from the application context passed in by setVisitorIdProvider.
         */
        private val identity = AdvertisingSettings(context)

        override fun call(): String? {
            // Returns null when the user limits ad tracking, so the SDK gets no advertising id.
            return if (identity.isLimitAdTracking) null else identity.advertisingId
        }
    }
}
