/*
 * Supplies a KeyPairProvider by passing a Context and a BuildInfo to
 * CoreModule.INSTANCE.provideKeyRing. get() resolves both providers each time and delegates to the
 * static method, which checks the result for null.
 */
package app.module;

import android.content.Context;
import app.build.BuildInfo;
import app.di.CoreModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import keypair.KeyPairProvider;

public final class ProvideKeyPairProviderFactory implements Factory<KeyPairProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<BuildInfo> buildInfoProvider;

  public ProvideKeyPairProviderFactory(Provider<Context> contextProvider, Provider<BuildInfo> buildInfoProvider) {
    this.contextProvider = contextProvider;
    this.buildInfoProvider = buildInfoProvider;
  }

  public static ProvideKeyPairProviderFactory create(Provider<Context> contextProvider, Provider<BuildInfo> buildInfoProvider) {
    return new ProvideKeyPairProviderFactory(contextProvider, buildInfoProvider);
  }

  public static KeyPairProvider provideKeyPairProvider(Context context, BuildInfo buildInfo) {
    // The key pair provider is produced by provideKeyRing from the Context and the BuildInfo.
    // checkNotNullFromProvides throws NullPointerException if that method returns null, so callers
    // can rely on a non-null value.
    return Preconditions.checkNotNullFromProvides(CoreModule.INSTANCE.provideKeyRing(context, buildInfo));
  }

  @Override
  public KeyPairProvider get() {
    return provideKeyPairProvider(contextProvider.get(), buildInfoProvider.get());
  }
}
