// Stand-in for the Mux Data core SDK (not served by a registry): the "adthirdquartile" playback event.
package com.mux.stats.sdk.core.events.playback;

import com.mux.stats.sdk.core.model.PlayerData;

public class AdThirdQuartileEvent extends PlaybackEvent {
    public AdThirdQuartileEvent(PlayerData playerData) {
        super(playerData);
    }

    @Override
    public String getType() {
        return "adthirdquartile";
    }
}
