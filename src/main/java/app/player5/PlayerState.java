/*
 * Lists the playback states, with separate paused states by cause.
 */
package app.player5;

/**
 * player states
 *
 */
public enum PlayerState {
	LOADING,
	PLAYING,
	PAUSED_BY_UNKNOWN, PAUSED_BY_AD, PAUSED_BY_USER,
	BUFFERING,
	FAILED,
	INTERRUPTED,
	FINISHED,
	UNKNOWN,
	ZOMBIED;
	
}
