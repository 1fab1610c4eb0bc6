/*
 * Calls the wrapped provider only until one call returns, using double-checked locking on volatile
 * fields; that first result, even null, is cached and the delegate released.
 */
package inject.runtime;

import kg.b_2;

public class LazyProvider<T> implements b_2<T> {

  private static final Object UNINITIALIZED = new Object();

  private volatile Object value = UNINITIALIZED;

  private volatile b_2<T> delegate;

  public LazyProvider(b_2<T> provider) {
    this.delegate = provider;
  }

  @Override
  public T get() {
    Object local = value;
    if (local == UNINITIALIZED) {
      synchronized (this) {
        local = value;
        if (local == UNINITIALIZED) {
          value = local = delegate.get();
          delegate = null;
        }
      }
    }

    return (T) local;
  }
}
