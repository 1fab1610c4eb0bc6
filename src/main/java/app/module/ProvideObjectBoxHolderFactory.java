/*
 * Supplies an ObjectBoxHolder by passing a Context to CoreModule.INSTANCE.provideObjectBoxHolder.
 * That holder is the input ProvideBoxStoreFactory needs before it can produce a BoxStore.
 */
package app.module;

import android.content.Context;
import app.di.CoreModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import storage.ObjectBoxHolder;

public final class ProvideObjectBoxHolderFactory implements Factory<ObjectBoxHolder> {
  private final Provider<Context> contextProvider;

  public ProvideObjectBoxHolderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ProvideObjectBoxHolderFactory create(Provider<Context> contextProvider) {
    return new ProvideObjectBoxHolderFactory(contextProvider);
  }

  public static ObjectBoxHolder provideObjectBoxHolder(Context context) {
    // A null holder from the module throws NullPointerException here, so a BoxStore request never
    // receives a null holder from this factory.
    return Preconditions.checkNotNullFromProvides(CoreModule.INSTANCE.provideObjectBoxHolder(context));
  }

  @Override
  public ObjectBoxHolder get() {
    return provideObjectBoxHolder(contextProvider.get());
  }
}
