package adplayer;

/**
 * Controls that an ad player exposes to its adapters.
 */
public interface AdPlayerControl extends PlayerListener {

    /**
     * Playback commands sent from an adapter to the ad player, while the inherited listener
     * methods carry its events back.
     */

}
