/*
 * Supplies an AnalyticsProvider by calling provideAnalyticsProvider on a supplied AnalyticsModule
 * instance, not a shared singleton. The Context and BuildInfo come from providers, and the result
 * is checked for null.
 */
package app.modules;

import android.content.Context;
import app.analytics2.AnalyticsProvider;
import app.build.BuildInfo;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideAnalyticsProviderFactory implements Factory<AnalyticsProvider> {
  /**
   * The same module instance, and so its single ServiceFactory, serves every get() on this
   * factory.
   */
  private final AnalyticsModule module;

  private final Provider<Context> contextProvider;

  private final Provider<BuildInfo> buildInfoProvider;

  public ProvideAnalyticsProviderFactory(AnalyticsModule module, Provider<Context> contextProvider, Provider<BuildInfo> buildInfoProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.buildInfoProvider = buildInfoProvider;
  }

  public static ProvideAnalyticsProviderFactory create(AnalyticsModule module, Provider<Context> contextProvider, Provider<BuildInfo> buildInfoProvider) {
    return new ProvideAnalyticsProviderFactory(module, contextProvider, buildInfoProvider);
  }

  public static AnalyticsProvider provideAnalyticsProvider(AnalyticsModule module, Context context, BuildInfo buildInfo) {
    // The caller must pass a non-null module. A null result from the module throws
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideAnalyticsProvider(context, buildInfo));
  }

  @Override
  public AnalyticsProvider get() {
    // The Context is resolved before the BuildInfo, and both are resolved on every call.
    return provideAnalyticsProvider(module, contextProvider.get(), buildInfoProvider.get());
  }
}
