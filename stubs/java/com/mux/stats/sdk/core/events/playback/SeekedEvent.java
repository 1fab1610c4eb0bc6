// Stand-in for the Mux Data core SDK (not served by a registry): the "seeked" playback event.
package com.mux.stats.sdk.core.events.playback;

import com.mux.stats.sdk.core.model.PlayerData;

public class SeekedEvent extends PlaybackEvent {
    public SeekedEvent(PlayerData playerData) {
        super(playerData);
    }

    @Override
    public String getType() {
        return "seeked";
    }
}
