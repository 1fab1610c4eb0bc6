/*
 * Tracks a playback state machine in which each public action requests a target state. A move
 * happens only if the current state's allowed list contains the target. The callback then runs
 * after the new state is set, so it sees that state. Rejected moves log a warning and skip the
 * callback.
 */
package player.state

import logging.Logger

internal class Player(name: String = "Player") {
  /**
   * The graph starts and ends at IDLE. IDLE can go only to LOADING, and every other state can
   * return to IDLE. PAUSED cannot go straight to BUFFERING; it must pass through PLAYING or
   * SEEKING.
   */
  enum class PlayerState {

    IDLE {
      override fun allowedTransitions(): List<PlayerState>  {
        return listOf(LOADING)
      }
    },
    LOADING {
      override fun allowedTransitions(): List<PlayerState> {
        return listOf(PLAYING, IDLE)
      }
    },
    PLAYING {
      override fun allowedTransitions(): List<PlayerState> {
        return listOf(PAUSED, SEEKING, BUFFERING, IDLE)
      }
    },
    PAUSED {
      override fun allowedTransitions(): List<PlayerState> {
        return listOf(PLAYING, SEEKING, IDLE)
      }
    },
    SEEKING {
      override fun allowedTransitions(): List<PlayerState> {
        return listOf(PLAYING, IDLE, BUFFERING)
      }
    },
    BUFFERING {
      override fun allowedTransitions(): List<PlayerState> {
        return listOf(PLAYING, SEEKING, IDLE)
      }
    };

    abstract fun allowedTransitions(): List<PlayerState>

  }

  var state = PlayerState.IDLE
    private set
  private val name: String

  private fun updateState(value: PlayerState) {
    // This is logged before assignment, so the message shows the old and the new state.
    Logger.debug("$name state: $state -> $value")
    state = value
  }

  /**
   * - create a state transition to `targetState`
   * - execute `callback` once the transition is made
   */
  private fun transition(targetState: PlayerState, callback: () -> Unit) {
    // No state lists itself as allowed. A repeated request, such as play() while PLAYING, fails
    // this check and is silently ignored, and its callback does not run.
    if (state.allowedTransitions().contains(targetState)) {
      updateState(targetState)
      callback()
    } else if (targetState !== state) {
      // For example, pause() while BUFFERING ends up here: the state stays BUFFERING and the
      // callback is skipped.
      Logger.warn("invalid $name state transition: $state -> $targetState")
    }
  }

  init {
    this.name = name
  }

  fun buffer(callback: () -> Unit) {
    transition(PlayerState.BUFFERING, callback)
  }

  val isBuffering: Boolean
    get() = state == PlayerState.BUFFERING

  val isIdle: Boolean
    get() = state == PlayerState.IDLE

  val isPaused: Boolean
    get() = state == PlayerState.PAUSED

  val isPlaying: Boolean
    get() = state == PlayerState.PLAYING

  val isSeeking: Boolean
    get() = state == PlayerState.SEEKING

  /**
   * load and stop default to an empty callback, so callers may just change the state.
   */
  fun load(callback: () -> Unit = {}) {
    transition(PlayerState.LOADING, callback)
  }

  fun pause(callback: () -> Unit) {
    transition(PlayerState.PAUSED, callback)
  }

  fun play(callback: () -> Unit) {
    transition(PlayerState.PLAYING, callback)
  }

  fun stop(callback: () -> Unit = {}) {
    transition(PlayerState.IDLE, callback)
  }

  fun seek(callback: () -> Unit) {
    transition(PlayerState.SEEKING, callback)
  }

}
