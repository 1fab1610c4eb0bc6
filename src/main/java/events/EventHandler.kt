/*
 * Contract for objects that EventManager calls with a CustomEvent of a registered type.
 */
package events

import app.player5.CustomEvent

/**
 * Event handler.
 */
interface EventHandler {
  fun handleEvent(event: CustomEvent)
}
