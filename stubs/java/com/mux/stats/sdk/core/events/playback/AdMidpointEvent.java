// Stand-in for the Mux Data core SDK (not served by a registry): the "admidpoint" playback event.
package com.mux.stats.sdk.core.events.playback;

import com.mux.stats.sdk.core.model.PlayerData;

public class AdMidpointEvent extends PlaybackEvent {
    public AdMidpointEvent(PlayerData playerData) {
        super(playerData);
    }

    @Override
    public String getType() {
        return "admidpoint";
    }
}
