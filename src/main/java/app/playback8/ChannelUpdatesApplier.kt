package app.playback8

import app.cache.objectbox.DaoRegistry
import io.reactivex.rxjava3.functions.Function
import logging.Logger

internal class ChannelUpdatesApplier(
    private val daoRegistry: DaoRegistry,
    private val channelUpdates: ChannelUpdateGroup
) : Function<PartialUpdateTransformData, PartialUpdateTransformData> {
    override fun apply(transformData: PartialUpdateTransformData): PartialUpdateTransformData {
        Logger.debug("[CSV-5810] ChannelUpdatesForPartialUpdates apply here")
        val channels = transformData.channelsList
        // Channels are changed in place; a channel without an update keeps its tag and title.
        val channelsToSave = channels?.onEach { channel ->
            if (channelUpdates.hasUpdate(channel)) {
                val channelUpdate = channelUpdates.getUpdateForChannel(channel)
                if (channelUpdate != null) {
                    // A null token clears the tag to an empty string; a diff with no title keeps
                    // the row's title.
                    channel.entityTag = channelUpdate.token ?: ""
                    channelUpdate.title?.let { channel.title = it }
                }
            }
        }?.takeIf { it.isNotEmpty() }

        // Only a non-empty list is written.
        channelsToSave?.let { daoRegistry.channelDao.update(it) }

        return transformData
    }
}
