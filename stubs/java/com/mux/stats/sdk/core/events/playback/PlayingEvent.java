// Stand-in for the Mux Data core SDK (not served by a registry): the "playing" playback event.
package com.mux.stats.sdk.core.events.playback;

import com.mux.stats.sdk.core.model.PlayerData;

public class PlayingEvent extends PlaybackEvent {
    public PlayingEvent(PlayerData playerData) {
        super(playerData);
    }

    @Override
    public String getType() {
        return "playing";
    }
}
