/*
 * Dispatches events to listeners registered per event class, each run on the executor given at
 * registration. Events posted before drainPendingEvents() are queued; that call removes the queue
 * for good and replays the queued events through post, after which post delivers at once.
 * Registration, queueing and listener lookup share the object's lock, while executor hand-off
 * happens outside it.
 */
package inject.runtime;

import ig.a_2;
import ig.b_2;
import ig.c_2;
import ig.d_2;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class EventBus implements d_2, c_2 {
  /**
   * Inner maps are concurrent so post can iterate them outside the lock while a registers
   * listeners; registering the same listener again replaces its executor.
   */
  private final Map<Class<?>, ConcurrentHashMap<b_2<Object>, Executor>> subscribers =
      new HashMap<>();

  private Queue<a_2<?>> pendingEvents = new ArrayDeque<>();

  private synchronized Set<Entry<b_2<Object>, Executor>> subscribersFor(a_2<?> event) {
    // Returns the live entry set, not a copy; iteration is weakly consistent, so listeners added
    // during a post may or may not be reached.
    Map<b_2<Object>, Executor> subscribers = this.subscribers.get(event.b());
    if (subscribers == null) {
      return Collections.emptySet();
    }
    return subscribers.entrySet();
  }

  private static void notifySubscriber(Entry entry, a_2 event) {
    ((b_2) entry.getKey()).a(event);
  }

  private final Executor executor;

  EventBus(Executor executor) {
    this.executor = executor;
  }

  @Override
  public synchronized <T> void a(
      Class<T> rawType, Executor executor, b_2<? super T> eventListener) {
    Preconditions.checkNotNull(rawType);
    Preconditions.checkNotNull(eventListener);
    Preconditions.checkNotNull(executor);
    if (!subscribers.containsKey(rawType)) {
      subscribers.put(rawType, new ConcurrentHashMap<>());
    }
    subscribers.get(rawType).put((b_2<Object>) eventListener, executor);
  }

  void drainPendingEvents() {
    Collection<a_2<?>> preRegistrationEvents = null;
    synchronized (this) {
      // Only the first call finds a queue; later calls do nothing.
      if (pendingEvents != null) {
        preRegistrationEvents = pendingEvents;
        pendingEvents = null;
      }
    }

    if (preRegistrationEvents != null) {
      for (a_2<?> event : preRegistrationEvents) {
        post(event);
      }
    }
  }

  public void post(a_2<?> event) {
    Preconditions.checkNotNull(event);
    synchronized (this) {
      if (pendingEvents != null) {
        pendingEvents.add(event);
        return;
      }
    }

    for (final Entry<b_2<Object>, Executor> entry : subscribersFor(event)) {
      entry.getValue().execute(() -> notifySubscriber(entry, event));
    }
  }
}
