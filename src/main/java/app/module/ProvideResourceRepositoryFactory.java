/*
 * Supplies a ResourceRepository by passing a Context to
 * ResourceModule.INSTANCE.provideResourceRepository. get() resolves the Context every call and
 * delegates to the static method, which checks for null.
 */
package app.module;

import android.content.Context;
import app.di.ResourceModule;
import app.support2.ResourceRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideResourceRepositoryFactory implements Factory<ResourceRepository> {
  private final Provider<Context> contextProvider;

  public ProvideResourceRepositoryFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ProvideResourceRepositoryFactory create(Provider<Context> contextProvider) {
    return new ProvideResourceRepositoryFactory(contextProvider);
  }

  public static ResourceRepository provideResourceRepository(Context context) {
    // Construction is left to the module. A null result throws NullPointerException, so consumers
    // of ResourceRepository always get a value from this path.
    return Preconditions.checkNotNullFromProvides(ResourceModule.INSTANCE.provideResourceRepository(context));
  }

  @Override
  public ResourceRepository get() {
    return provideResourceRepository(contextProvider.get());
  }
}
