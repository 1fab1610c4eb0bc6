package app.di2;

import app.access.AccessApi;
import api.auth.AuthApiClient;
import app.cache.objectbox.DaoRegistry;
import dl.a_2;
import keypair.KeyPairProvider;
import app.api.MediaApi;
import app.zenralix.MvpdSettings;
import app.auth4.SessionStore;
import app.auth5.ShortCodeLookup;
import uj.c_2;
import uj.f_2;

/**
 * Despite the class name, the product is a ShortCodeLookup built by
 * PlaybackModule.createVideoRepository.
 */
public final class ShortCodeLookupFactory implements c_2<ShortCodeLookup> {
  private final a_2<MediaApi> firstProvider;

  private final a_2<AccessApi> secondProvider;

  private final a_2<AuthApiClient> thirdProvider;

  private final a_2<SessionStore> fourthProvider;

  private final a_2<MvpdSettings> fifthProvider;

  private final a_2<DaoRegistry> sixthProvider;

  private final a_2<KeyPairProvider> seventhProvider;

  /**
   * Seven positional providers; their order must match provide, since two of them, the media and
   * access APIs, come first and are easy to swap by mistake in wiring.
   */
  public ShortCodeLookupFactory(a_2<MediaApi> firstProvider, a_2<AccessApi> secondProvider,
      a_2<AuthApiClient> thirdProvider, a_2<SessionStore> fourthProvider,
      a_2<MvpdSettings> fifthProvider, a_2<DaoRegistry> sixthProvider,
      a_2<KeyPairProvider> seventhProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
    this.fifthProvider = fifthProvider;
    this.sixthProvider = sixthProvider;
    this.seventhProvider = seventhProvider;
  }

  public static ShortCodeLookupFactory create(a_2<MediaApi> firstProvider,
      a_2<AccessApi> secondProvider, a_2<AuthApiClient> thirdProvider,
      a_2<SessionStore> fourthProvider, a_2<MvpdSettings> fifthProvider,
      a_2<DaoRegistry> sixthProvider, a_2<KeyPairProvider> seventhProvider) {
    return new ShortCodeLookupFactory(firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider, sixthProvider, seventhProvider);
  }

  public static ShortCodeLookup provide(MediaApi mediaService, AccessApi accessService,
      AuthApiClient authApiClient, SessionStore sessionStore, MvpdSettings settings,
      DaoRegistry daoRegistry, KeyPairProvider keyPairProvider) {
    // Passes the media and access APIs, auth client, session store, MVPD settings, DAO registry
    // and key pair provider to PlaybackModule in that order; the result goes through f_2.e.
    return f_2.e(PlaybackModule.INSTANCE.createVideoRepository(mediaService, accessService, authApiClient, sessionStore, settings, daoRegistry, keyPairProvider));
  }

  @Override
  public ShortCodeLookup get() {
    // Every provider is resolved on each call, first to seventh.
    return provide(firstProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get(), fifthProvider.get(), sixthProvider.get(), seventhProvider.get());
  }
}
