/*
 * Routes each CustomEvent by its type string. When a handler set exists for that type, every
 * handler in it runs synchronously on the calling thread. Otherwise the event goes, on the main
 * thread, to the ad adapter if one is set and then to the Belsario event publisher.
 */
package events

import adplayer.AdRequestHandler
import app.player5.CustomEvent
import http.AsyncManager
import welvatra.Logger
import belsario.Belsario

/**
 * Customer events dispatcher
 */
class EventManager {
  private var appAdapter: AdRequestHandler? = null

  // Map of [event type : Set<EventHandler>]
  private val handlers: MutableMap<String, MutableSet<EventHandler>> = HashMap()

  /**
   * Register app adapter.
   */
  fun setAppAdapter(appAdapter: AdRequestHandler) {
    Logger.debug(TAG, "Set app adapter invoked with app adapter = $appAdapter")
    this.appAdapter = appAdapter
  }

  fun onEvent(event: CustomEvent) {
    Logger.debug(TAG, "onEvent invoked with event = $event")
    val handlers: Set<EventHandler>? = handlers[event.type]
    // A registered but empty set still counts as present, so the event reaches neither handlers
    // nor the fallback.
    if (handlers != null) {
      for (handler in handlers) {
        Logger.debug(TAG, "onEvent - propagating onEvent to handler = $handler")
        handler.handleEvent(event)
      }
    } else {
      Logger.debug(
        TAG, "onEvent - propagating onEvent to app adapter = $appAdapter"
      )
      AsyncManager.runOnMainThread {
        appAdapter?.setAdListener(event)
        val belsarioContext = Belsario.getInstance()
        belsarioContext.eventPublisher.publish(event)
      }
    }
  }

  companion object {
    private const val TAG = "VZBSDK_EventManager"
  }
}
