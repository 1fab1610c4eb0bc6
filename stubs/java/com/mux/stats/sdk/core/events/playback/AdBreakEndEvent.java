// Stand-in for the Mux Data core SDK (not served by a registry): the "adbreakend" playback event.
package com.mux.stats.sdk.core.events.playback;

import com.mux.stats.sdk.core.model.PlayerData;

public class AdBreakEndEvent extends PlaybackEvent {
    public AdBreakEndEvent(PlayerData playerData) {
        super(playerData);
    }

    @Override
    public String getType() {
        return "adbreakend";
    }
}
