/*
 * Stateless Dagger factory for AnalyticsInfo; create always hands back one shared factory from a
 * lazily loaded holder class.
 */
package app.config;

import app.analytics3.AnalyticsInfo;
import app.analytics3.DefaultAnalyticsInfo;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideAnalyticsInfoFactory implements Factory<AnalyticsInfo> {
  @Override
  public AnalyticsInfo get() {
    return provideAnalyticsInfo();
  }

  public static ProvideAnalyticsInfoFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AnalyticsInfo provideAnalyticsInfo() {
    // A new DefaultAnalyticsInfo is made on every call, so the null check cannot fail here.
    return Preconditions.checkNotNullFromProvides(new DefaultAnalyticsInfo());
  }

  private static final class InstanceHolder {
    private static final ProvideAnalyticsInfoFactory INSTANCE = new ProvideAnalyticsInfoFactory();
  }
}
