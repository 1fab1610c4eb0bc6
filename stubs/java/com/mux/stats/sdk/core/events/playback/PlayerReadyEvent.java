// Stand-in for the Mux Data core SDK (not served by a registry): the "playerready" playback event.
package com.mux.stats.sdk.core.events.playback;

import com.mux.stats.sdk.core.model.PlayerData;

public class PlayerReadyEvent extends PlaybackEvent {
    public PlayerReadyEvent(PlayerData playerData) {
        super(playerData);
    }

    @Override
    public String getType() {
        return "playerready";
    }
}
