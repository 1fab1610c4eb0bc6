/*
 * Dagger factory that builds a PageCache from the injected BoxStore provider. Each get call
 * constructs a new PageCache, and the factory itself keeps no instance.
 */
package app.cache;

import javax.inject.Provider;

import io.objectbox.BoxStore;

import dagger.internal.Factory;

public final class BoxStoreProvider implements Factory<PageCache> {
  private final Provider<BoxStore> store;

  public BoxStoreProvider(Provider<BoxStore> store) {
    this.store = store;
  }

  public static BoxStoreProvider create(Provider<BoxStore> store) {
    return new BoxStoreProvider(store);
  }

  public static PageCache newCache(BoxStore store) {
    return new PageCache(store);
  }

  @Override
  public PageCache get() {
    return newCache(store.get());
  }
}
