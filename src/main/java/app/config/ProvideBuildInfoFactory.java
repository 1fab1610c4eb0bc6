/*
 * Dagger factory that returns a fresh BuildInfo on every get and takes no inputs.
 */
package app.config;

import app.build.BuildInfo;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideBuildInfoFactory implements Factory<BuildInfo> {
  public ProvideBuildInfoFactory() {
  }

  public static ProvideBuildInfoFactory create() {
    // Unlike the AnalyticsInfo factory, create makes a new factory object each time.
    return new ProvideBuildInfoFactory();
  }

  public static BuildInfo provideBuildInfo() {
    return Preconditions.checkNotNullFromProvides(new BuildInfo());
  }

  @Override
  public BuildInfo get() {
    return provideBuildInfo();
  }
}
