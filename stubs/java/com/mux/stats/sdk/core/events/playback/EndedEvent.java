// Stand-in for the Mux Data core SDK (not served by a registry): the "ended" playback event.
package com.mux.stats.sdk.core.events.playback;

import com.mux.stats.sdk.core.model.PlayerData;

public class EndedEvent extends PlaybackEvent {
    public EndedEvent(PlayerData playerData) {
        super(playerData);
    }

    @Override
    public String getType() {
        return "ended";
    }
}
