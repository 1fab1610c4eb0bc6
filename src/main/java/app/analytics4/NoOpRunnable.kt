/*
 * An Rx Action whose run does nothing, for completions that need no handling.
 */
package app.analytics4

import io.reactivex.rxjava3.functions.Action

internal object NoOpRunnable : Action {
    override fun run() {}
}
