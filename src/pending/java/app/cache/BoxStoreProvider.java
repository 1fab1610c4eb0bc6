package app.cache;

import inject.Source;

import io.objectbox.BoxStore;

import factory.Creator;

/**
 * Builds a new PageCache on every get() call, pulling the BoxStore from the source at that moment
 * rather than holding one.
 */
public final class BoxStoreProvider implements Creator<PageCache> {
  private final Source<BoxStore> store;

  public BoxStoreProvider(Source<BoxStore> store) {
    this.store = store;
  }

  public static BoxStoreProvider create(Source<BoxStore> store) {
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
