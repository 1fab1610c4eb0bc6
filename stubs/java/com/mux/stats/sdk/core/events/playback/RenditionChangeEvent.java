// Stand-in for the Mux Data core SDK (not served by a registry): the "renditionchange" playback event.
package com.mux.stats.sdk.core.events.playback;

import com.mux.stats.sdk.core.model.PlayerData;

public class RenditionChangeEvent extends PlaybackEvent {
    public RenditionChangeEvent(PlayerData playerData) {
        super(playerData);
    }

    @Override
    public String getType() {
        return "renditionchange";
    }
}
