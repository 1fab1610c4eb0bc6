/*
 * Dagger factory that turns the graph's BoxStore into a PageCache through
 * BoxStoreProvider.newCache.
 */
package app.events;

import app.cache.BoxStoreProvider;
import app.cache.PageCache;
import dagger.internal.Factory;
import io.objectbox.BoxStore;
import javax.inject.Provider;

public final class EventCacheFactory implements Factory<PageCache> {
  private final Provider<BoxStore> boxStoreProvider;

  public EventCacheFactory(Provider<BoxStore> boxStoreProvider) {
    this.boxStoreProvider = boxStoreProvider;
  }

  public static EventCacheFactory create(Provider<BoxStore> boxStoreProvider) {
    return new EventCacheFactory(boxStoreProvider);
  }

  public static PageCache newInstance(BoxStore boxStore) {
    // No null check wraps this result, unlike the provides-style factories, so whatever newCache
    // returns passes through as it is.
    return BoxStoreProvider.newCache(boxStore);
  }

  @Override
  public PageCache get() {
    // The BoxStore is fetched on each call.
    return newInstance(boxStoreProvider.get());
  }
}
