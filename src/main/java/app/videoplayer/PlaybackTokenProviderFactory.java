/*
 * Dagger factory that wraps the PlaybackTokenProvider its provider returns in a new TokenHolder on
 * each get(). newInstance does the same for a provider already in hand, and nothing is cached
 * between calls.
 */
package app.videoplayer;

import app.analytics4.TokenHolder;
import app.stream.token.PlaybackTokenProvider;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PlaybackTokenProviderFactory implements Factory<TokenHolder> {
  private final Provider<PlaybackTokenProvider> streamTokenRepositoryProvider;

  public PlaybackTokenProviderFactory(Provider<PlaybackTokenProvider> streamTokenRepositoryProvider) {
    this.streamTokenRepositoryProvider = streamTokenRepositoryProvider;
  }

  public static PlaybackTokenProviderFactory create(Provider<PlaybackTokenProvider> streamTokenRepositoryProvider) {
    return new PlaybackTokenProviderFactory(streamTokenRepositoryProvider);
  }

  public static TokenHolder newInstance(PlaybackTokenProvider streamTokenRepository) {
    // The TokenHolder receives the provider object itself, not a token taken from it.
    return new TokenHolder(streamTokenRepository);
  }

  @Override
  public TokenHolder get() {
    return newInstance(streamTokenRepositoryProvider.get());
  }
}
