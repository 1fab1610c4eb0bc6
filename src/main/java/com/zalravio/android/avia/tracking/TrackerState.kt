package com.zalravio.android.avia.tracking

/**
 * Represents the current state of the tracker.
 */
enum class TrackerState {
	/**
	 * After a tracker has been instantiated but before prepare() called.
	 */
	INITIAL,
	
	/**
	 * After a tracker has been prepared or resumed and is ready to capture tracking events.
	 */
	READY,
	
	/**
	 * The tracker is paused.
	 */
	PAUSED,
	
	/**
	 * The tracker has been destroyed.
	 */
	DESTROYED
}
