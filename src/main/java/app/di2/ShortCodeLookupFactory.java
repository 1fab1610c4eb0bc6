/*
 * Produces a ShortCodeLookup by passing seven dependencies to PlaybackModule's
 * createVideoRepository: MediaApi, AccessApi, AuthApiClient, SessionStore, MvpdSettings,
 * DaoRegistry and KeyPairProvider. The fields, constructor, create and get keep that order,
 * numbered first to seventh, and provide's parameter list matches it. Several of these inputs,
 * such as AccessApi and AuthApiClient, are the output types of other factories in this package.
 */
package app.di2;

import app.access.AccessApi;
import api.auth.AuthApiClient;
import app.cache.objectbox.DaoRegistry;
import javax.inject.Provider;
import keypair.KeyPairProvider;
import app.api.MediaApi;
import app.zenralix.MvpdSettings;
import app.auth4.SessionStore;
import app.auth5.ShortCodeLookup;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ShortCodeLookupFactory implements Factory<ShortCodeLookup> {
  /**
   * Field names only record position; the type parameter is what tells the dependencies apart.
   */
  private final Provider<MediaApi> firstProvider;

  private final Provider<AccessApi> secondProvider;

  private final Provider<AuthApiClient> thirdProvider;

  private final Provider<SessionStore> fourthProvider;

  private final Provider<MvpdSettings> fifthProvider;

  private final Provider<DaoRegistry> sixthProvider;

  private final Provider<KeyPairProvider> seventhProvider;

  public ShortCodeLookupFactory(Provider<MediaApi> firstProvider, Provider<AccessApi> secondProvider,
      Provider<AuthApiClient> thirdProvider, Provider<SessionStore> fourthProvider,
      Provider<MvpdSettings> fifthProvider, Provider<DaoRegistry> sixthProvider,
      Provider<KeyPairProvider> seventhProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
    this.fifthProvider = fifthProvider;
    this.sixthProvider = sixthProvider;
    this.seventhProvider = seventhProvider;
  }

  public static ShortCodeLookupFactory create(Provider<MediaApi> firstProvider,
      Provider<AccessApi> secondProvider, Provider<AuthApiClient> thirdProvider,
      Provider<SessionStore> fourthProvider, Provider<MvpdSettings> fifthProvider,
      Provider<DaoRegistry> sixthProvider, Provider<KeyPairProvider> seventhProvider) {
    // Forwards all seven providers unchanged, in the same order as the constructor.
    return new ShortCodeLookupFactory(firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider, sixthProvider, seventhProvider);
  }

  public static ShortCodeLookup provide(MediaApi mediaService, AccessApi accessService,
      AuthApiClient authApiClient, SessionStore sessionStore, MvpdSettings settings,
      DaoRegistry daoRegistry, KeyPairProvider keyPairProvider) {
    // Passes the media and access APIs, auth client, session store, MVPD settings, DAO registry
    // and key pair provider to PlaybackModule in that order; the result goes through Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(PlaybackModule.INSTANCE.createVideoRepository(mediaService, accessService, authApiClient, sessionStore, settings, daoRegistry, keyPairProvider));
  }

  @Override
  public ShortCodeLookup get() {
    // Every get resolves all seven providers in field order and runs the module again. The seven
    // types differ, so passing two of them in the wrong order fails to compile, unless one type
    // can be assigned to the other.
    return provide(firstProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get(), fifthProvider.get(), sixthProvider.get(), seventhProvider.get());
  }
}
