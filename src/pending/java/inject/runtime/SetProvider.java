/*
 * Builds a set from element providers lazily: the first get() creates a concurrent set, calls
 * every pending provider once and drops the pending set. add() queues a provider before that point
 * and calls it straight away afterwards. get() returns a read-only view, so later additions appear
 * in sets already returned, and equal results collapse into one element.
 */
package inject.runtime;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kg.b_2;

class SetProvider<T> implements b_2<Set<T>> {
  private volatile Set<T> resolvedSet = null;

  private volatile Set<b_2<T>> pendingProviders = Collections.newSetFromMap(new ConcurrentHashMap<>());

  SetProvider(Collection<b_2<T>> elements) {
    this.pendingProviders.addAll(elements);
  }

  static SetProvider<?> create(Collection<b_2<?>> elements) {
    // The given collection is expected to be a Set.
    @SuppressWarnings({"unchecked", "rawtypes"})
    Set<b_2<Object>> castedElements = (Set) elements;

    return new SetProvider<>(castedElements);
  }

  private synchronized void resolve() {
    for (b_2<T> provider : pendingProviders) {
      // A provider returning null makes this add throw NullPointerException, since the set is
      // backed by ConcurrentHashMap.
      resolvedSet.add(provider.get());
    }
    pendingProviders = null;
  }

  synchronized void add(b_2<T> provider) {
    if (resolvedSet == null) {
      pendingProviders.add(provider);
    } else {
      resolvedSet.add(provider.get());
    }
  }

  @Override
  public Set<T> get() {
    if (resolvedSet == null) {
      synchronized (this) {
        if (resolvedSet == null) {
          resolvedSet = Collections.newSetFromMap(new ConcurrentHashMap<>());
          resolve();
        }
      }
    }
    return Collections.unmodifiableSet(resolvedSet);
  }
}
