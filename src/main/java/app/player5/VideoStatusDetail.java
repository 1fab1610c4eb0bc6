/*
 * Adds a seek target, -1 by default, to a status; its toString omits the identifiers.
 */
package app.player5;

public class VideoStatusDetail extends VideoStatus {
	public int	seekTarget = -1;

	@Override
	public String toString() {
		return "[Status=" + state.toString() + " du=" + duration + " po=" + position + "]";
	}
}
