package adplayer;

/**
 * Options handed down the adapter chain to the player; the chain only stores and passes them, so it
 * declares no members of its own.
 */
public interface PlayerOptions {
}
