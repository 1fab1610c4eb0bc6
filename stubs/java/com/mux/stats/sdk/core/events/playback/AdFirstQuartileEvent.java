// Stand-in for the Mux Data core SDK (not served by a registry): the "adfirstquartile" playback event.
package com.mux.stats.sdk.core.events.playback;

import com.mux.stats.sdk.core.model.PlayerData;

public class AdFirstQuartileEvent extends PlaybackEvent {
    public AdFirstQuartileEvent(PlayerData playerData) {
        super(playerData);
    }

    @Override
    public String getType() {
        return "adfirstquartile";
    }
}
