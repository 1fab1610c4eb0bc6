/*
 * Collects channel diffs keyed by row id so later steps can ask which rows changed and fetch each
 * row's diff. A later diff with the same id replaces the earlier one. Both lookup-id lists return
 * the same keys.
 */
package app.playback8

import androidx.collection.ArrayMap
import logging.Logger
import com.renvivex.common.data.entities.page.Channel
import com.renvivex.common.dto.diff.DiffType

class ChannelUpdateGroup {
    private val updatesByRowId = ArrayMap<String, DiffType>()

    fun addUpdate(update: DiffType) {
        // Keyed by the diff's id; a duplicate id overwrites the stored diff.
        updatesByRowId[update.id] = update
    }

    val rowIdsForApiLookup: List<String> get() {
        Logger.debug("[CSV-5810] ChannelUpdateGroup getRowIdsForApiLookup here")
        return updatesByRowId.keys.toList()
    }

    val rowIdsForDbLookup: List<String> get() {
        Logger.debug("[CSV-5810] ChannelUpdateGroup getRowIdsForDbLookup here")
        return updatesByRowId.keys.toList()
    }

    fun getUpdateForChannel(channel: Channel): DiffType? {
        Logger.debug("[CSV-5810] ChannelUpdateGroup getUpdateFor here")
        // Matches on the channel's id, so a channel finds its diff only when its id equals the
        // diff's row id.
        return getUpdateForRowId(channel.id)
    }

    fun getUpdateForRowId(rowId: String): DiffType? {
        Logger.debug("[CSV-5810] ChannelUpdateGroup getUpdateFor here")
        return updatesByRowId[rowId]
    }

    fun hasUpdate(channel: Channel): Boolean {
        Logger.debug("[CSV-5810] ChannelUpdateGroup hasUpdate here")
        return updatesByRowId.containsKey(channel.id)
    }

    val isEmpty: Boolean get() {
        Logger.debug("[CSV-5810] ChannelUpdateGroup isEmpty here")
        return updatesByRowId.isEmpty()
    }

    fun removeChannelByDbLookupId(lookupId: String) {
        Logger.debug("[CSV-5810] ChannelUpdateGroup removeChannelByDbLookupId here")
        // The row id is the second "--" part: "home--42--x" removes "42", while an id with no "--"
        // leaves the map untouched.
        val rowId = lookupId.split("--").getOrNull(1) ?: return
        updatesByRowId.remove(rowId)
    }
}
