package app.playback

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.h_2
import androidx.lifecycle.i_2
import androidx.lifecycle.t_2
import logging.Logger

/**
 * Observes a lifecycle owner: the session is created on create, made active on resume, inactive on
 * pause, and released on destroy, after which the controller unregisters itself.
 */
class MediaPlaybackController(context : Context) : i_2
{
   private val appContext : Context

   // Kept so refreshPlaybackPosition can report a new position without changing the state.
   private var playbackState : Int = 0 // Last state passed to updatePlaybackState.

   private val session : MediaSessionHolder = MediaSessionHolder()

   // Every session callback reads this once into a local and does nothing when it is null, so
   // commands arriving before a player is attached are dropped.
   var controls : PlayerControls? = null

   init
   {
      this.appContext = context.applicationContext
   }

   private fun createCallback() : MediaSessionCompat.b_2
   {
      return object : MediaSessionCompat.b_2()
      {
         override fun A()
         {
            Logger.info("onSkipToPrevious")
            val localControls : PlayerControls? = controls
            if (localControls == null)
            {
               return
            }
            // 9: skipping to previous
            updatePlaybackState(9, localControls.currentPosition.toLong())
            localControls.skipToPrevious()
         }

         override fun C()
         {
            Logger.info("Received STOP.")
            val localControls : PlayerControls? = controls
            if (localControls != null)
            {
               localControls!!.stop()
            }
         }

         override fun f()
         {
            Logger.info("onFastForward")
            val localControls : PlayerControls? = controls
            if (localControls == null)
            {
               return
            }
            // Seeks 10000 ms past the current position; no clamping is done here, so a seek past
            // the end is left to the player.
            val currentPosition : Int = localControls.currentPosition
            // 4: fast forwarding
            updatePlaybackState(4, currentPosition.toLong())
            localControls.seekTo(currentPosition + 10000)
         }

         /**
          * Returning true marks the button event as handled, so it is not dispatched to the other
          * callbacks.
          */
         override fun g(mediaButtonIntent : Intent) : Boolean
         {
            // Consume media button events without handling them here.
            Logger.info("Swallowing media button event.: %s", mediaButtonIntent)
            return true
         }

         override fun h()
         {
            Logger.info("onPause")
            val localControls : PlayerControls? = controls
            if (localControls != null)
            {
               localControls!!.pause()
            }
         }

         override fun i()
         {
            Logger.info("onPlay")
            val localControls : PlayerControls? = controls
            if (localControls != null)
            {
               localControls!!.play()
            }
         }

         override fun r()
         {
            Logger.info("onRewind")
            val localControls : PlayerControls? = controls
            if (localControls == null)
            {
               return
            }
            val currentPosition : Int = localControls.currentPosition
            // 5: rewinding
            updatePlaybackState(5, currentPosition.toLong())
            // Seeks 10000 ms back; near the start this can pass a negative position, which the
            // player must tolerate.
            localControls.seekTo(currentPosition - 10000)
         }

         override fun s(pos : Long)
         {
            Logger.info("onSeekTo: %s", pos)
            val localControls : PlayerControls? = controls
            if (localControls != null)
            {
               // Truncates the Long position to Int, so positions beyond Int range wrap.
               localControls!!.seekTo(pos.toInt())
            }
         }

         override fun z()
         {
            Logger.info("onSkipToNext")
            val localControls : PlayerControls? = controls
            if (localControls == null)
            {
               return
            }
            // 10: skipping to next
            updatePlaybackState(10, localControls.currentPosition.toLong())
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

   // The session is deactivated before release so the inactive state is applied while it still
   // exists.
   fun releaseSession()
   {
      session.setActive(false)
      session.releaseSession()
   }

   fun setSessionActive(active : Boolean)
   {
      session.setActive(active)
   }

   override fun i(owner : t_2)
   {
      Logger.info("onResume")
      activate()
   }

   override fun j(owner : t_2)
   {
      Logger.info("onCreate: %s - %s", owner is Context, owner)
      startSession(appContext)
   }

   override fun o(owner : t_2)
   {
      Logger.info("onPause")
      deactivate()
   }

   override fun onDestroy(owner : t_2)
   {
      Logger.info("onDestroy")
      releaseSession()
      // Removes this observer so a destroyed owner holds no reference to it.
      owner.a().c(this)
   }

   override fun onStart(owner : t_2)
   {
      h_2.e(this, owner)
   }

   override fun onStop(owner : t_2)
   {
      Logger.info("onStop")
      h_2.f(this, owner)
   }

   // Has no effect while the session is missing or inactive, though the state is still remembered
   // for later refreshes.
   fun updatePlaybackState(state : Int, playbackPosition : Long)
   {
      playbackState = state
      session.updateState(state, playbackPosition)
   }

   fun refreshPlaybackPosition(playbackPosition : Long)
   {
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

   // Owns at most one session; creating again is ignored with a warning until releaseSession
   // clears it.
   private class MediaSessionHolder
   {
      private var session : MediaSessionCompat? = null

      private val stateBuilder : PlaybackStateCompat.d_2

      // Bit mask of the actions the session supports.
      private val availableActions : Long
         // Fixed action mask sent with every state update.
         private get()
         {
            return 823L
         }

      init
      {
         stateBuilder = PlaybackStateCompat.d_2()
      }

      private fun applyPlaybackState(state : Int, playbackPosition : Long)
      {
         if (session == null)
         {
            return
         }
         // Playback speed is always reported as 1.
         stateBuilder.c(state, playbackPosition, 1f)
         stateBuilder.b(availableActions)
         val sess : MediaSessionCompat? = session
         if (sess != null)
         {
            sess!!.j(stateBuilder.a())
         }
      }

      fun createSession(context : Context, callback : MediaSessionCompat.b_2)
      {
         if (session != null)
         {
            Logger.warn("Media session is already created.")
            return
         }
         // The package name is used as the session tag.
         session = MediaSessionCompat(context, context.getPackageName())
         val sess : MediaSessionCompat? = session
         if (sess != null)
         {
            sess!!.g(callback)
         }
         val session : MediaSessionCompat? = session
         if (session != null)
         {
            session!!.i(Bundle())
         }
         // Publishes an initial state of 0 at position 0 so the session starts with a defined
         // state.
         applyPlaybackState(0, 0)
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
            session!!.e()
         }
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
         // Skipping a no-op change avoids re-sending the same active flag.
         if (sess != null && sess!!.d() == active)
         {
            Logger.warn("Unable to set new active state. Current active state is the same as the new active state")
            return
         }
         sess = session
         if (sess != null)
         {
            sess!!.f(active)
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
         // State updates are only applied while the session is active; otherwise they are logged
         // and dropped.
         if (sess != null && sess!!.d())
         {
            applyPlaybackState(state, playbackPosition)
            return
         }
         Logger.warn("Unable to set player state. Media Session is set to inactive")
      }
   }
}
