/*
 * Snapshot of a player's progress: state, duration and position (each -1 until set), plus the
 * video's guid and luid. The copy constructor and copyFrom duplicate every field, and setDuration
 * and setPosition keep each int equal to its tick counterpart.
 */
package app.player5;

public class VideoStatus {
	
	public PlayerState	state			= PlayerState.UNKNOWN;

	protected long		durationTicks	= -1;
	protected long		positionTicks	= -1;
	public int			duration		= -1;
	public int			position		= -1;

	public String		guid			= "";
	public String		luid			= "";
	
	public void copyFrom(VideoStatus s) {
		// Holds this object's lock while writing, so readers that synchronize on it see a
		// consistent set of fields; the source object is read without taking its lock.
		synchronized (this) {
			this.state = s.state;
			durationTicks = s.durationTicks;
			positionTicks = s.positionTicks;
			duration = s.duration;
			position = s.position;
			
			guid = s.guid;
			luid = s.luid;
		}
	}
	
	public int getDuration() {
		return duration;
	}
	
	public int getPosition() {
		return position;
	}
	
	public void setDuration(int d) {
		duration = d;
		durationTicks = d;
	}
	
	public void setPosition(int p) {
		position = p;
		positionTicks = p;
	}
	
	@Override
	public String toString() {
		return "VideoStatus [ GUID=" + guid
			+ " LUID=" + luid
			+ " Status=" + state.toString()
			+ " du=" + duration
			+ " po=" + position + "]";
	}

	public VideoStatus(VideoStatus s) {
		this.state = s.state;
		durationTicks = s.durationTicks;
		positionTicks = s.positionTicks;
		duration = s.duration;
		position = s.position;

		guid = s.guid;
		luid = s.luid;
	}
	
	public VideoStatus() {
	}
}
