package com.zalravio.android.avia.tracking

import android.content.Context
import app.config.TrackerConfig
import tracking.event.PlayerTrackingListener
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Base class for PlayerTrackingListener implementations. It keeps track of the tracker's
 * lifecycle state and category; the listener callbacks keep the interface's default behaviour
 * unless a subclass overrides them.
 */
abstract class AbstractTracker(
   val appContext: Context,
   val appInfo: AppInfo,
   val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) :
   PlayerTrackingListener {
	
	//region internal properties
	
	/**
	 * Convenience property that can help determine whether functions of the tracker are expected
	 * to run on the main looper.
	 */
	var runOnMain: Boolean = false
		/**
		 * Only subclasses may flip this; callers read it to choose the thread for tracker calls.
		 */
		protected set
	/**
	 * State of the tracker. This value is updated as the tracker is driven through its various lifecycle
	 * hooks.
	 */
	var state = TrackerState.INITIAL
		/**
		 * Setters are protected so only the lifecycle hooks below move the state.
		 */
		protected set
	
	/**
	 * Tracker category.
	 */
	var category = TrackingCategory.VIDEO
		protected set
	
	//endregion
	
	//region tracker lifecycle hooks
	
	/**
	 * Denotes the capturing of tracking events is about to begin; takes the category from the snapshot.
	 *
	 * @param snapshot Snapshot associated with the tracker.
	 */
	open suspend fun prepare(snapshot: TrackerConfig) {
		// Overrides should call super or the state stays INITIAL and the category unchanged.
		state = TrackerState.READY
		// The category is read only here; pause and resume keep whatever prepare set.
		category = snapshot.category
	}
	
	/**
	 * Denotes a player pause event.
	 *
	 * @param snapshot Snapshot associated with the tracker.
	 */
	open fun pause(snapshot: TrackerConfig) {
		// The snapshot is unused in the base; only the state changes.
		state = TrackerState.PAUSED
	}
	
	/**
	 * Denotes a player resume event.
	 *
	 * @param snapshot Snapshot associated with the tracker.
	 */
	open fun resume(snapshot: TrackerConfig) {
		// Resume sets READY without checking the prior state, so it also leaves INITIAL or
		// DESTROYED.
		state = TrackerState.READY
	}
	
	/**
	 * Denotes that tracking capture is about to cease; any resources associated with the capturing of
	 * tracking events can be released.
	 */
	open fun destroy() {
		// No transition leaves DESTROYED except prepare or resume, which the base does not block.
		state = TrackerState.DESTROYED
	}
	
	//endregion
}
