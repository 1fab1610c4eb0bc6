package app.monitor

import app.events.AviaEvent
import app.events.DoneEvent
import app.events.ErrorCriticalEvent
import listener.ContentListener
import avia.AviaBaseResourceConfiguration

class PlaylistEventHandler(
    resourceConfigurations: List<AviaBaseResourceConfiguration>,
    private val listener: PlaylistCallback
) : ContentListener<AviaEvent<*>> {

    private val configurations = resourceConfigurations.toMutableList()

    /**
     * The playlist must be non-empty and must be either all VR 360 or all non-VR; otherwise
     * construction throws.
     */
    init {
        if (resourceConfigurations.isEmpty()) throw IllegalArgumentException("Playlist can't be empty")
        val vrCount = resourceConfigurations.count { it.isVr360 }
        if (vrCount != 0 && vrCount != resourceConfigurations.size) {
            throw IllegalArgumentException("Playlist can't contain mixed VR and non-VR resources")
        }
    }

    val resourceCount: Int
        get() = configurations.size

    fun getFirstResource(): AviaBaseResourceConfiguration? = configurations.firstOrNull()

    override fun onEvent(event: AviaEvent<*>) {
        // A DoneEvent removes the finished resource and advances to whatever is then first in the
        // list. An empty list yields null, which finishes the playlist.
        val resourceConfiguration: AviaBaseResourceConfiguration? = when (event) {
            is DoneEvent -> {
                if (configurations.isNotEmpty()) configurations.removeAt(0)
                getFirstResource()
            }
            is ErrorCriticalEvent -> {
                // In case the resource download has failed, we have reached the end of our playlist
                configurations.clear()
                null
            }
            else -> return
        }

        if (resourceConfiguration != null) {
            listener.onResourceAdvanced(resourceConfiguration)
        } else {
            listener.onFinished()
        }
    }

    /**
     * These names must match the event types handled in onEvent; events of any other type return
     * early.
     */
    override fun getEventNames() = listOf("DoneEvent", "ErrorCriticalEvent")

    interface PlaylistCallback {
        /**
         * The current playlist resource advanced to nextResourceConfiguration, for instance we had
         * configs [1, 2], after resource [1] completes, we advance to [2].
         */
        fun onResourceAdvanced(nextResourceConfiguration: AviaBaseResourceConfiguration)

        /**
         * The last configuration (in case of a playlist) has finished.
         */
        fun onFinished()
    }
}
