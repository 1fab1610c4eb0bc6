/*
 * Supplies the app's OkHttpClient to the injection graph. get() pulls a Context and a BuildInfo
 * from their providers and hands both to HttpClientProvider.INSTANCE, which builds the client. The
 * static provideHttpClient can be called directly with ready values. checkNotNullFromProvides
 * throws if the builder returns null, so a null client never reaches the graph.
 */
package app.http;

import android.content.Context;
import app.build.BuildInfo;
import app.network.HttpClientProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

public final class ProvideHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<Context> contextProvider;

  private final Provider<BuildInfo> buildInfoProvider;

  public ProvideHttpClientFactory(Provider<Context> contextProvider, Provider<BuildInfo> buildInfoProvider) {
    this.contextProvider = contextProvider;
    this.buildInfoProvider = buildInfoProvider;
  }

  public static ProvideHttpClientFactory create(Provider<Context> contextProvider, Provider<BuildInfo> buildInfoProvider) {
    return new ProvideHttpClientFactory(contextProvider, buildInfoProvider);
  }

  public static OkHttpClient provideHttpClient(Context context, BuildInfo buildInfo) {
    return Preconditions.checkNotNullFromProvides(HttpClientProvider.INSTANCE.getHttpClient(context, buildInfo));
  }

  @Override
  public OkHttpClient get() {
    // Both providers are read on every call; whether the same client comes back each time is up to
    // HttpClientProvider.
    return provideHttpClient(contextProvider.get(), buildInfoProvider.get());
  }
}
