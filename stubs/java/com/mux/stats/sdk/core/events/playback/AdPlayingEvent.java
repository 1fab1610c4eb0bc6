// Stand-in for the Mux Data core SDK (not served by a registry): the "adplaying" playback event.
package com.mux.stats.sdk.core.events.playback;

import com.mux.stats.sdk.core.model.PlayerData;

public class AdPlayingEvent extends PlaybackEvent {
    public AdPlayingEvent(PlayerData playerData) {
        super(playerData);
    }

    @Override
    public String getType() {
        return "adplaying";
    }
}
