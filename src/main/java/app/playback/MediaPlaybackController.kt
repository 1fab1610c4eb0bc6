/*
 * Bridges a media session to the app's player and ties the session's life to a lifecycle owner.
 * Session callbacks such as play, pause, seek and skip go to the PlayerControls held in controls,
 * and they do nothing while controls is null. Lifecycle events drive the session: onCreate creates
 * it, onResume and onPause switch its active flag, and onDestroy releases it and unregisters this
 * observer. MediaSessionHolder owns the MediaSessionCompat and drops state updates while the
 * session is missing or inactive.
 */
package app.playback

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import logging.Logger

class MediaPlaybackController(context : Context) : DefaultLifecycleObserver
{
   // Holding the application context keeps the session from referencing an Activity passed in as
   // context.
   private val appContext : Context

   private var playbackState : Int = PlaybackStateCompat.STATE_NONE // Last state passed to updatePlaybackState.

   private val session : MediaSessionHolder = MediaSessionHolder()

   // Each callback copies this into a local before the null check, because Kotlin cannot smart
   // cast a mutable property.
   var controls : PlayerControls? = null

   init
   {
      this.appContext = context.applicationContext
   }

   private fun createCallback() : MediaSessionCompat.Callback
   {
      return object : MediaSessionCompat.Callback()
      {
         override fun onSkipToPrevious()
         {
            Logger.info("onSkipToPrevious")
            val localControls : PlayerControls? = controls
            if (localControls == null)
            {
               return
            }
            // Publishes the skipping state at the current position before asking the player to
            // skip.
            updatePlaybackState(PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS, localControls.currentPosition.toLong())
            localControls.skipToPrevious()
         }

         override fun onStop()
         {
            Logger.info("Received STOP.")
            val localControls : PlayerControls? = controls
            if (localControls != null)
            {
               localControls.stop()
            }
         }

         override fun onFastForward()
         {
            Logger.info("onFastForward")
            val localControls : PlayerControls? = controls
            if (localControls == null)
            {
               return
            }
            val currentPosition : Int = localControls.currentPosition
            updatePlaybackState(PlaybackStateCompat.STATE_FAST_FORWARDING, currentPosition.toLong())
            // Jumps 10000 position units ahead and passes the target on unchecked.
            localControls.seekTo(currentPosition + 10000)
         }

         override fun onMediaButtonEvent(mediaButtonIntent : Intent) : Boolean
         {
            // Consume media button events without handling them here.
            Logger.info("Swallowing media button event.: %s", mediaButtonIntent)
            // Returning true marks the event as handled, so the base callback does not turn button
            // presses into onPlay, onPause and similar calls.
            return true
         }

         override fun onPause()
         {
            Logger.info("onPause")
            val localControls : PlayerControls? = controls
            if (localControls != null)
            {
               localControls.pause()
            }
         }

         override fun onPlay()
         {
            Logger.info("onPlay")
            val localControls : PlayerControls? = controls
            if (localControls != null)
            {
               localControls.play()
            }
         }

         override fun onRewind()
         {
            Logger.info("onRewind")
            val localControls : PlayerControls? = controls
            if (localControls == null)
            {
               return
            }
            val currentPosition : Int = localControls.currentPosition
            updatePlaybackState(PlaybackStateCompat.STATE_REWINDING, currentPosition.toLong())
            // Near the start the target drops below zero: at position 3000 this calls
            // seekTo(-7000).
            localControls.seekTo(currentPosition - 10000)
         }

         override fun onSeekTo(pos : Long)
         {
            Logger.info("onSeekTo: %s", pos)
            val localControls : PlayerControls? = controls
            if (localControls != null)
            {
               // toInt keeps only the low 32 bits, so positions above Int.MAX_VALUE wrap around.
               localControls.seekTo(pos.toInt())
            }
         }

         override fun onSkipToNext()
         {
            Logger.info("onSkipToNext")
            val localControls : PlayerControls? = controls
            if (localControls == null)
            {
               return
            }
            updatePlaybackState(PlaybackStateCompat.STATE_SKIPPING_TO_NEXT, localControls.currentPosition.toLong())
            localControls.skipToNext()
         }
      }
   }

   private fun deactivate()
   {
      setSessionActive(false)
   }

   private fun activate()
   {
      setSessionActive(true)
   }

   fun startSession(context : Context)
   {
      session.createSession(context, createCallback())
   }

   fun releaseSession()
   {
      // Deactivates before release. If the session is already inactive, setActive only logs a
      // warning.
      session.setActive(false)
      session.releaseSession()
   }

   fun setSessionActive(active : Boolean)
   {
      session.setActive(active)
   }

   override fun onResume(owner : LifecycleOwner)
   {
      Logger.info("onResume")
      activate()
   }

   override fun onCreate(owner : LifecycleOwner)
   {
      Logger.info("onCreate: %s - %s", owner is Context, owner)
      // The session is always built from the application context, whatever the owner is.
      startSession(appContext)
   }

   override fun onPause(owner : LifecycleOwner)
   {
      Logger.info("onPause")
      deactivate()
   }

   override fun onDestroy(owner : LifecycleOwner)
   {
      Logger.info("onDestroy")
      releaseSession()
      // Unregisters itself so the destroyed owner no longer calls this observer.
      owner.lifecycle.removeObserver(this)
   }

   override fun onStart(owner : LifecycleOwner)
   {
      super.onStart(owner)
   }

   override fun onStop(owner : LifecycleOwner)
   {
      Logger.info("onStop")
      super.onStop(owner)
   }

   fun updatePlaybackState(state : Int, playbackPosition : Long)
   {
      // Recorded even when the session is inactive and the update is dropped, so
      // refreshPlaybackPosition reuses this state later.
      playbackState = state
      session.updateState(state, playbackPosition)
   }

   fun refreshPlaybackPosition(playbackPosition : Long)
   {
      // Reuses the last state from updatePlaybackState, which is STATE_NONE before any such call.
      session.updateState(playbackState, playbackPosition)
   }

   interface PlayerControls
   {
      val currentPosition : Int

      fun pause()

      fun play()

      fun seekTo(position : Int)

      fun skipToNext()

      fun skipToPrevious()

      fun stop()
   }

   private class MediaSessionHolder
   {
      private var session : MediaSessionCompat? = null

      // One builder serves every update, and each update overwrites its state and actions.
      private val stateBuilder : PlaybackStateCompat.Builder

      // Bit mask of the actions the session supports.
      private val availableActions : Long
         private get()
         {
            return 823L
         }

      init
      {
         stateBuilder = PlaybackStateCompat.Builder()
      }

      private fun applyPlaybackState(state : Int, playbackPosition : Long)
      {
         if (session == null)
         {
            return
         }
         // Playback speed is reported as 1, also while fast forwarding or rewinding.
         stateBuilder.setState(state, playbackPosition, 1f)
         stateBuilder.setActions(availableActions)
         val sess : MediaSessionCompat? = session
         if (sess != null)
         {
            sess.setPlaybackState(stateBuilder.build())
         }
      }

      fun createSession(context : Context, callback : MediaSessionCompat.Callback)
      {
         // A second call keeps the first session and its callback, and the new callback is
         // ignored.
         if (session != null)
         {
            Logger.warn("Media session is already created.")
            return
         }
         session = MediaSessionCompat(context, context.getPackageName())
         val sess : MediaSessionCompat? = session
         if (sess != null)
         {
            sess.setCallback(callback)
         }
         val session : MediaSessionCompat? = session
         if (session != null)
         {
            session.setExtras(Bundle())
         }
         // applyPlaybackState skips the active check, so a new session starts at STATE_NONE,
         // position 0, while still inactive.
         applyPlaybackState(PlaybackStateCompat.STATE_NONE, 0)
      }

      fun releaseSession()
      {
         if (session == null)
         {
            return
         }
         val session : MediaSessionCompat? = session
         if (session != null)
         {
            session.release()
         }
         // Cleared so that createSession can build a new session later.
         this.session = null
      }

      fun setActive(active : Boolean)
      {
         var sess : MediaSessionCompat? = session
         if (sess == null)
         {
            Logger.warn("Unable to set new active state. Media Session doesn't exist")
            return
         }
         // A change to the same value only logs a warning, so repeated onPause or onResume calls
         // stay harmless.
         if (sess != null && sess.isActive == active)
         {
            Logger.warn("Unable to set new active state. Current active state is the same as the new active state")
            return
         }
         sess = session
         if (sess != null)
         {
            sess.setActive(active)
         }
      }

      fun updateState(state : Int, playbackPosition : Long)
      {
         val sess : MediaSessionCompat? = session
         if (sess == null)
         {
            Logger.warn("Unable to set player state. Media Session doesn't exist")
            return
         }
         // Updates are dropped while inactive rather than queued, so position reports after
         // onPause are lost until a state update after onResume.
         if (sess != null && sess.isActive)
         {
            applyPlaybackState(state, playbackPosition)
            return
         }
         Logger.warn("Unable to set player state. Media Session is set to inactive")
      }
   }
}
