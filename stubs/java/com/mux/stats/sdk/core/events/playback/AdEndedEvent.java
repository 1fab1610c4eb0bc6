// Stand-in for the Mux Data core SDK (not served by a registry): the "adended" playback event.
package com.mux.stats.sdk.core.events.playback;

import com.mux.stats.sdk.core.model.PlayerData;

public class AdEndedEvent extends PlaybackEvent {
    public AdEndedEvent(PlayerData playerData) {
        super(playerData);
    }

    @Override
    public String getType() {
        return "adended";
    }
}
