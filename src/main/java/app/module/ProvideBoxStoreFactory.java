/*
 * Supplies the BoxStore by resolving an ObjectBoxHolder and passing it to
 * CoreModule.INSTANCE.provideBoxStore. get() resolves the holder and delegates to the static
 * provideBoxStore, which other code can also call with a holder it already has.
 */
package app.module;

import app.di.CoreModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.objectbox.BoxStore;
import javax.inject.Provider;
import storage.ObjectBoxHolder;

public final class ProvideBoxStoreFactory implements Factory<BoxStore> {
  private final Provider<ObjectBoxHolder> objectBoxHolderProvider;

  public ProvideBoxStoreFactory(Provider<ObjectBoxHolder> objectBoxHolderProvider) {
    this.objectBoxHolderProvider = objectBoxHolderProvider;
  }

  public static ProvideBoxStoreFactory create(Provider<ObjectBoxHolder> objectBoxHolderProvider) {
    return new ProvideBoxStoreFactory(objectBoxHolderProvider);
  }

  public static BoxStore provideBoxStore(ObjectBoxHolder objectBoxHolder) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so this
    // path never hands out a null store.
    return Preconditions.checkNotNullFromProvides(CoreModule.INSTANCE.provideBoxStore(objectBoxHolder));
  }

  @Override
  public BoxStore get() {
    return provideBoxStore(objectBoxHolderProvider.get());
  }
}
