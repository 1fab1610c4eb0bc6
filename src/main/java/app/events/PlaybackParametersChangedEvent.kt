/*
 * Wraps AviaPlaybackParameters as data under the topic name PlaybackParametersChangedEvent, adding
 * no other state.
 */
package app.events

import avia.AviaPlaybackParameters

class PlaybackParametersChangedEvent(data: AviaPlaybackParameters) : AviaEvent<AviaPlaybackParameters>(data) {

    override fun getEventName(): String {
        return "PlaybackParametersChangedEvent"
    }

    companion object
}
