// Stand-in for the Mux Data core SDK (not served by a registry): the "adbreakstart" playback event.
package com.mux.stats.sdk.core.events.playback;

import com.mux.stats.sdk.core.model.PlayerData;

public class AdBreakStartEvent extends PlaybackEvent {
    public AdBreakStartEvent(PlayerData playerData) {
        super(playerData);
    }

    @Override
    public String getType() {
        return "adbreakstart";
    }
}
