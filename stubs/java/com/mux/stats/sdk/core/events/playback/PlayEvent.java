// Stand-in for the Mux Data core SDK (not served by a registry): the "play" playback event.
package com.mux.stats.sdk.core.events.playback;

import com.mux.stats.sdk.core.model.PlayerData;

public class PlayEvent extends PlaybackEvent {
    public PlayEvent(PlayerData playerData) {
        super(playerData);
    }

    @Override
    public String getType() {
        return "play";
    }
}
