/*
 * Supplies an ImageLoader by resolving a Context and passing it to
 * NetworkModule.INSTANCE.provideImagePreloader. get() resolves the Context on each call and
 * delegates to the static method, which performs the null check.
 */
package app.module;

import android.content.Context;
import app.di.NetworkModule;
import app.image2.ImageLoader;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideDisplayFormatterFactory implements Factory<ImageLoader> {
  private final Provider<Context> contextProvider;

  public ProvideDisplayFormatterFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ProvideDisplayFormatterFactory create(Provider<Context> contextProvider) {
    return new ProvideDisplayFormatterFactory(contextProvider);
  }

  public static ImageLoader provideDisplayFormatter(Context context) {
    // The module's provideImagePreloader does the construction. A null result throws
    // NullPointerException instead of reaching the caller.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideImagePreloader(context));
  }

  @Override
  public ImageLoader get() {
    return provideDisplayFormatter(contextProvider.get());
  }
}
