/*
 * Collects the parts of one Page into lookup structures: channels by id, flat lists of channels,
 * auth providers, networks and playback strategies, and nine maps of per-channel item lists keyed
 * by channel id. Every add method for a channel item first calls ensureChannelLists, then appends
 * the item and points the item's channel relation at that channel. putChannel and addChannel both
 * point the channel's parentPage at the page given to the constructor. Setting accessInfo logs
 * each assignment.
 */
package app.page

import android.util.ArrayMap
import com.renvivex.common.data.entities.page.AuthProvider
import com.renvivex.common.data.entities.page.Channel
import com.renvivex.common.data.entities.page.Network
import com.renvivex.common.data.entities.page.Page
import com.renvivex.common.data.entities.page.PlaybackStrategy
import com.renvivex.common.data.entities.page.items.CircleTagItem
import com.renvivex.common.data.entities.page.items.DvrSegmentItem
import com.renvivex.common.data.entities.page.items.LeagueTagItem
import com.renvivex.common.data.entities.page.items.LiveItem
import com.renvivex.common.data.entities.page.items.PromoLinkItem
import com.renvivex.common.data.entities.page.items.ShowInfoActionItem
import com.renvivex.common.data.entities.page.items.SignInActionItem
import com.renvivex.common.data.entities.page.items.ToggleActionItem
import com.renvivex.common.data.entities.page.items.VodItem
import logging.Logger
import java.util.ArrayList
import java.util.HashMap

/**
 * Class responsible for collecting all the Page elements together.
 */
class ChannelContent(val page: Page) {
    /**
     * Filled only by putChannel; a later channel with the same id replaces the earlier entry.
     */
    val channelsById = ArrayMap<String, Channel>()
    /**
     * All nine per-channel maps are keyed by channel.id. Once any add call has run for an id, each
     * of them holds a list for that id, possibly empty, so a reader gets an empty list rather than
     * null for item kinds the channel lacks.
     */
    val liveItemsByChannel = HashMap<String, ArrayList<LiveItem>>()
    val vodItemsByChannel = HashMap<String, ArrayList<VodItem>>()
    val dvrSegmentsByChannel = HashMap<String, ArrayList<DvrSegmentItem>>()
    val promoLinksByChannel = HashMap<String, ArrayList<PromoLinkItem>>()
    val showInfoActionsByChannel = HashMap<String, ArrayList<ShowInfoActionItem>>()
    val signInActionsByChannel = HashMap<String, ArrayList<SignInActionItem>>()
    val toggleActionsByChannel = HashMap<String, ArrayList<ToggleActionItem>>()
    val dalleMexByChannel = HashMap<String, ArrayList<CircleTagItem>>()
    val leagueTagsByChannel = HashMap<String, ArrayList<LeagueTagItem>>()

    /**
     * Filled only by addChannel, which neither indexes by id nor drops duplicates, so this list
     * and channelsById can hold different channels.
     */
    val channels = ArrayList<Channel>()
    val authProviders = ArrayList<AuthProvider>()
    val networks = ArrayList<Network>()
    /**
     * Kept free of duplicates by addPlaybackStrategy, as judged by PlaybackStrategy's equals.
     */
    val playbackStrategies = ArrayList<PlaybackStrategy>()

    var title = ""

    /**
     * The setter logs before storing, including when null is assigned. AccessInfo does not
     * override toString, so the %s output shows the default class-and-hash form, not the field
     * values.
     */
    var accessInfo: AccessInfo? = null
        set(value) {
            Logger.instance.log("AccessInfo being set: %s", value)

            field = value;
        }

    var timestamp: Long? = null

    /**
     * Creates only the lists that are missing, so repeat calls keep earlier items. For example,
     * the first addLiveItem for id "a" creates nine empty lists and then puts one item in the live
     * list; a later addVodItem for "a" leaves that live item in place.
     */
    private fun ensureChannelLists(channelId: String) {
        if (showInfoActionsByChannel[channelId] == null) {
            showInfoActionsByChannel[channelId] = ArrayList<ShowInfoActionItem>()
        }
        if (signInActionsByChannel[channelId] == null) {
            signInActionsByChannel[channelId] = ArrayList<SignInActionItem>()
        }
        if (toggleActionsByChannel[channelId] == null) {
            toggleActionsByChannel[channelId] = ArrayList<ToggleActionItem>()
        }
        if (dvrSegmentsByChannel[channelId] == null) {
            dvrSegmentsByChannel[channelId] = ArrayList<DvrSegmentItem>()
        }
        if (vodItemsByChannel[channelId] == null) {
            vodItemsByChannel[channelId] = ArrayList<VodItem>()
        }
        if (promoLinksByChannel[channelId] == null) {
            promoLinksByChannel[channelId] = ArrayList<PromoLinkItem>()
        }
        if (liveItemsByChannel[channelId] == null) {
            liveItemsByChannel[channelId] = ArrayList<LiveItem>()
        }
        if (dalleMexByChannel[channelId] == null) {
            dalleMexByChannel[channelId] = ArrayList<CircleTagItem>()
        }
        if (leagueTagsByChannel[channelId] == null) {
            leagueTagsByChannel[channelId] = ArrayList<LeagueTagItem>()
        }
    }

    /**
     * Indexes by id but does not append to channels; a channel needed in both places needs both
     * putChannel and addChannel.
     */
    fun putChannel(channel: Channel) {
        channelsById[channel.id] = channel
        channel.parentPage.target = page
    }

    fun addAuthProvider(provider: AuthProvider) {
        authProviders.add(provider)
    }

    fun addCircleTagItem(channel: Channel, tagItem: CircleTagItem) {
        ensureChannelLists(channel.id)
        // The ?. on add always finds a list because ensureChannelLists has just run; the ?. on
        // channel() skips the back-link when channel() returns null, yet the item is still stored
        // under the channel.
        dalleMexByChannel[channel.id]?.add(tagItem);
        tagItem.channel()?.target = channel
    }

    fun addDvrSegmentItem(channel: Channel, dvr: DvrSegmentItem) {
        ensureChannelLists(channel.id)
        dvrSegmentsByChannel[channel.id]?.add(dvr);
        dvr.channel()?.target = channel
    }

    /**
     * Links the channel to the page before appending, and does not update channelsById.
     */
    fun addChannel(channel: Channel) {
        channel.parentPage.target = page
        channels.add(channel)
    }

    fun addLeagueTagItem(channel: Channel, tagItem: LeagueTagItem) {
        ensureChannelLists(channel.id)
        leagueTagsByChannel[channel.id]?.add(tagItem);
        tagItem.channel()?.target = channel
    }

    fun addLiveItem(channel: Channel, liveItem: LiveItem) {
        ensureChannelLists(channel.id)
        liveItemsByChannel[channel.id]?.add(liveItem);
        liveItem.channel()?.target = channel
    }

    fun addNetwork(network: Network) {
        networks.add(network)
    }

    fun addPlaybackStrategy(playback: PlaybackStrategy) {
        // Skip strategies that were already collected
        if (playbackStrategies.contains(playback)) {
            return;
        }
        playbackStrategies.add(playback)
    }

    fun addPromoLinkItem(channel: Channel, promoLinkItem: PromoLinkItem) {
        ensureChannelLists(channel.id)
        promoLinksByChannel[channel.id]?.add(promoLinkItem);
        promoLinkItem.channel()?.target = channel
    }

    fun addShowInfoActionItem(channel: Channel, actionItem: ShowInfoActionItem) {
        ensureChannelLists(channel.id)
        showInfoActionsByChannel[channel.id]?.add(actionItem);
        actionItem.channel()?.target = channel
    }

    fun addSignInActionItem(channel: Channel, actionItem: SignInActionItem) {
        ensureChannelLists(channel.id)
        signInActionsByChannel[channel.id]?.add(actionItem);
        actionItem.channel()?.target = channel
    }

    fun addToggleActionItem(channel: Channel, actionItem: ToggleActionItem) {
        ensureChannelLists(channel.id)
        toggleActionsByChannel[channel.id]?.add(actionItem);
        actionItem.channel()?.target = channel
    }

    fun addVodItem(channel: Channel, vodItem: VodItem) {
        ensureChannelLists(channel.id)
        vodItemsByChannel[channel.id]?.add(vodItem);
        vodItem.channel()?.target = channel
    }

    /**
     * Plain holder of nullable session and device values, all null until set; it is stored through
     * ChannelContent.accessInfo.
     */
    class AccessInfo {
        var sessionToken: String? = null
        var userId: String? = null
        var subscriberId: String? = null
        var region: String? = null
        var deviceId: String? = null
        var appVersion: String? = null
    }
}
