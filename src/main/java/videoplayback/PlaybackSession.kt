/*
 * Collects the analytics context for one video playback: list position, device and app details,
 * how playback was triggered, a content label, and the viewer's access and provider state.
 * Construction does all the derivation. Property initializers read the video item and AppSettings,
 * then the init block maps the PlaylistAdvance value to a selection label and fills userData from
 * the two session settings objects. Callers update playerData and the mutable page fields later,
 * and the companion builds optional EventData from a LiveItem.
 */
package videoplayback

import app.analytics3.SubscriptionLabels
import app.auth4.SessionStore
import app.zenralix.MvpdSettings
import app.preferences.AppSettings
import app.video.model.VideoItem
import com.renvivex.common.data.entities.page.items.LiveItem
import config.SelectionState
import player.control.PlaylistAdvance

class PlaybackSession(
    videoItem: VideoItem,
    videoSelectionTrigger: PlaylistAdvance,
    passSettings: MvpdSettings,
    accessSettings: SessionStore,
    appSettings: AppSettings,
    val isBelsarioCasted: Boolean? = false,
    val viewGuid: String,
    private val isBelsarioAppLaunch: Boolean = false,
    var localStationName: String? = null,
    val eventData: EventData? = null,
    val heroItemData: HeroItemData? = null,
    var page: String?  = "main",
    var pageType: String? = "main",
    var rowIndex: Int? = null
) {
    data class EventData(
        val trackingId: String,
        val state: String
    )
    data class HeroItemData(
        val moduleAction: String? = null,
        val moduleName: String = "hero carousel:Row1",
        val clickText: String? = null,
        val moduleCampaign: String = "hero carousel interactions"
    )
    var contentTag: String? = null
    /**
     * This is declared before init, so it already exists when applyUserData writes into it, since
     * initializers run in declaration order; moving it below init would leave it null there.
     */
    val userData = UserData()
    val playerData = PlayerData()

    /**
     * One-based: a sortOrder of 0 gives position 1.
     */
    val position = videoItem.sortOrder() + 1
    val deviceModel = appSettings.deviceModel
    val osVersion = appSettings.osVersion
    val appVersion = appSettings.appVersion
    val dmaCountry = appSettings.getDmaCountry()

    val triggerTag: String
    val contentId: String

    init {
        val selectionState = SelectionState()
        // Only three PlaylistAdvance values select a label; any other value leaves SelectionState
        // as constructed, so triggerTag takes its default selection.
        when (videoSelectionTrigger) {
            PlaylistAdvance.AUTO_PLAYLIST_START -> selectionState.selectFirst()
            PlaylistAdvance.NEXT_IN_PLAYLIST -> selectionState.selectContinuous()
            PlaylistAdvance.USER_SELECTED -> selectionState.selectSelected()
            else -> {}
        }

        triggerTag = selectionState.selection
        contentId = SubscriptionLabels.subscriptionTier(videoItem)

        applyUserData(passSettings, accessSettings)

    }

    private fun applyUserData(passSettings: MvpdSettings, accessSettings: SessionStore) {
        // apply makes accessType and authStatus resolve against SubscriptionLabels; the other four
        // fields are copied straight from the settings objects.
        SubscriptionLabels.apply {
            userData.userType = accessType(passSettings, accessSettings)
            userData.userState = authStatus(passSettings, accessSettings)
            userData.aaSubType = accessSettings.packageStatus
            userData.aaUserState = accessSettings.userState
            userData.aaUserRegId = accessSettings.regId
            userData.mvpdPartner = passSettings.mvpdId
        }
    }

    data class UserData(
        var aaSubType: String? = null,
        var aaUserState: String? = null,
        var userState: String? = null,
        var userType: String? = null,
        var aaUserRegId: String? = null,
        var mvpdPartner: String? = null
    )

    /**
     * All three fields stay null until a caller reports player state through setMuted,
     * applySettings or direct assignment.
     */
    data class PlayerData(
        var isMuted: Boolean? = null,
        var captionsEnabled: Boolean? = null,
        var subtitleLanguage: String? = null
    ) {
        fun setMuted(muted: Boolean) {
            isMuted = muted
        }

        fun applySettings(captionsEnabled: Boolean) {
            this.captionsEnabled = captionsEnabled
        }
    }

    companion object FACTORY {
        // Returns null unless the live state is "active", "pre" or "post".
        fun createEventData(videoItem: LiveItem): EventData? {

            var liveState = ""
            // liveState stays empty unless liveId matches exactly; for example "pre" yields
            // EventData(trackingId, "pre"), while "Pre" or "live" yields null.
            when (videoItem.liveId) {
                "active" -> liveState = "active"
                "pre" -> liveState = "pre"
                "post" -> liveState = "post"
            }

            if ("" == liveState) {
                return null
            }

            // The state is matched again from liveId; at this point it can only be one of the
            // three accepted values.
            return EventData(
                videoItem.trackingId,
                when (videoItem.liveId) {
                    "active" -> "active"
                    "pre" -> "pre"
                    "post" -> "post"
                    else -> ""
                }
            )

        }
    }
}
