// Stand-in for the Mux Data core SDK (not served by a registry): the "pause" playback event.
package com.mux.stats.sdk.core.events.playback;

import com.mux.stats.sdk.core.model.PlayerData;

public class PauseEvent extends PlaybackEvent {
    public PauseEvent(PlayerData playerData) {
        super(playerData);
    }

    @Override
    public String getType() {
        return "pause";
    }
}
