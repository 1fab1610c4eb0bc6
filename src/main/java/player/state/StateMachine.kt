/*
 * Holds a three-state lifecycle that starts at IDLE. It accepts a move only if the current state
 * allows it, runs the callback after switching, and logs and ignores anything else.
 */
package player.state

import logging.Logger

internal class StateMachine(name: String) {

  /**
   * IDLE may jump straight to STARTED without LOADED. STARTED can only go back to IDLE, so
   * reloading requires passing through IDLE first.
   */
  enum class State {
    IDLE {
      override fun allowedTransitions(): List<State> {
        return listOf(LOADED, STARTED)
      }
    },
    LOADED {
      override fun allowedTransitions(): List<State> {
        return listOf(STARTED, IDLE)
      }
    },
    STARTED {
      override fun allowedTransitions(): List<State> {
        return listOf(IDLE)
      }
    };

    abstract fun allowedTransitions(): List<State>
  }

  private var state = State.IDLE
  private val name: String

  private fun setState(value: State) {
    Logger.debug("$name state: $state -> $value")
    this.state = value
  }

  /**
   * - create a state transition to `targetState`
   * - execute `callback` once the transition is made
   */
  private fun transition(targetState: State, callback: () -> Unit) {
    // Requesting the current state matches nothing in its list and falls through silently, with no
    // warning and no callback. For example, toIdle() while IDLE does nothing.
    if (state.allowedTransitions().contains(targetState)) {
      setState(targetState)
      callback()
    } else if (targetState != state) {
      // An invalid move such as toLoaded() while STARTED leaves the state unchanged and drops the
      // callback.
      Logger.warn("invalid $name state transition: $state -> $targetState")
    }
  }

  init {
    this.name = name
  }

  val isIdle: Boolean
    get() = state == State.IDLE

  val isLoaded: Boolean
    get() = state == State.LOADED

  val isStarted: Boolean
    get() = state == State.STARTED

  fun toLoaded(callback: () -> Unit) {
    transition(State.LOADED, callback)
  }

  fun toIdle(callback: () -> Unit) {
    transition(State.IDLE, callback)
  }

  fun toStarted(callback: () -> Unit) {
    transition(State.STARTED, callback)
  }
}
