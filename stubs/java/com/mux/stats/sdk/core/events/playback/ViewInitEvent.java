// Stand-in for the Mux Data core SDK (not served by a registry): the "viewinit" playback event.
package com.mux.stats.sdk.core.events.playback;

import com.mux.stats.sdk.core.model.PlayerData;

public class ViewInitEvent extends PlaybackEvent {
    public ViewInitEvent(PlayerData playerData) {
        super(playerData);
    }

    @Override
    public String getType() {
        return "viewinit";
    }
}
