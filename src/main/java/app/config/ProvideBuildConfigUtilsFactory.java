/*
 * Dagger factory that builds a BuildConfigUtilsImpl around the Context it obtains from its
 * provider.
 */
package app.config;

import android.content.Context;
import app.support2.BuildConfigUtils;
import app.support2.BuildConfigUtilsImpl;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideBuildConfigUtilsFactory implements Factory<BuildConfigUtils> {
  private final Provider<Context> contextProvider;

  public ProvideBuildConfigUtilsFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ProvideBuildConfigUtilsFactory create(Provider<Context> contextProvider) {
    return new ProvideBuildConfigUtilsFactory(contextProvider);
  }

  public static BuildConfigUtils provideBuildConfigUtils(Context context) {
    // Makes a new implementation object on each call; the declared return type is the
    // BuildConfigUtils interface, so callers see only that.
    return Preconditions.checkNotNullFromProvides(new BuildConfigUtilsImpl(context));
  }

  @Override
  public BuildConfigUtils get() {
    // The Context is fetched again on each call.
    return provideBuildConfigUtils(contextProvider.get());
  }
}
