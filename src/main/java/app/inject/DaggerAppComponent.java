/*
 * Builds the app's Dagger object graph. The builder takes the application instance, and
 * AppComponentImpl's constructor runs four initialize steps that assign its provider fields in
 * dependency order, each step reading fields set by the ones before. Providers wrapped in
 * DoubleCheck keep one instance for the life of the component, SingleCheck ones cache without
 * locking, and bare factories make a new object on each get(). The application, Glide module,
 * workers and row view holders are filled in through AppComponentImpl's inject methods. Activities
 * and fragments go through a DispatchingAndroidInjector keyed by class, which gets a builder and a
 * fresh subcomponent for each instance. Most subcomponents only read the root's providers through
 * their appComponent reference, while the home and fullscreen video ones also build their own
 * player and playback chain around the injected fragment.
 */
package app.inject;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import app.access.AccessApi;
import app.access.AccessConfig;
import app.analytics.AdobeAnalyticsTracker;
import app.analytics.AdobeAnalyticsTrackerFactory;
import app.api.AnalyticsApiClient;
import app.api.MediaApi;
import app.appinjection.ApplicationMembersInjector;
import app.application.ApplicationModule;
import app.application.ProvideContextFactory;
import app.auth3.AccessRepository;
import app.auth3.PassAuthorizer;
import api.auth.AuthApiClient;
import api.auth.ApiClientSettings;
import cast.CastLifecycleObserver;
import app.cbs.glide.GlideModuleHelper;
import app.circletag.CircleTagFragmentInjector;
import app.tag.screen.TagPagePresenter;
import app.circletag.CircleTagViewModelFactory;
import app.config.ProvideAnalyticsInfoFactory;
import app.config.ProvideBuildConfigUtilsFactory;
import app.config.ProvideBuildInfoFactory;
import app.playback8.PageSyncTransaction;
import app.preferences.AppSettings;
import app.preferences.AdvertisingSettings;
import app.preferences.PreferenceStore;
import app.preferences.PromptableSession;
import app.cache.objectbox.DaoRegistry;
import app.deeplink.DeeplinkDialogFragmentInjector;
import app.di.ProvideMvpdSettingsFactory;
import app.di.ProvideNavBarControllerFactory;
import app.di.ProvideSessionStoreFactory;
import app.di.ProvideVideoFilterFactory;
import app.di.ProvideViewModelFactoryFactory;
import playback2.VideoLoaderFactory;
import app.cache.PageCache;
import app.events.EventCacheFactory;
import viewmodel.AssistedFactory;
import viewmodel.ViewModelFactory;
import app.content.sync.PageSyncer;
import app.image2.ImageLoader;
import app.fullscreen.FullscreenVideoFragmentInjector;
import app.player.video.VideoViewModel;
import app.fullscreen.FullscreenVideoViewModelImplFactory;
import app.home.AbstractHomeViewModel;
import app.home.HomeViewModelFactory;
import app.home.HomeViewModelFactoryImpl;
import app.home.ui.HomeRowPresenter;
import app.home.ui.HomeRowViewHolderInjector;
import app.homepage.HomeFragmentInjector;
import app.homepage.HomePageActivityInjector;
import app.http.ProvideHttpClientFactory;
import app.analytics3.AnalyticsInfo;
import keypair.KeyPairProvider;
import app.launch.LaunchFragmentInjector;
import app.launch.LaunchViewModel;
import app.launch.LaunchViewModelFactory;
import app.leagues.LeaguesFragmentInjector;
import app.leagues.LeaguesPresenter;
import app.leagues.LeaguesViewModelFactory;
import app.leaguetag.LeagueTagFragmentInjector;
import tagpage.TagPageViewModel;
import app.leaguetag.LeagueTagViewModelFactory;
import app.navigation2.LeftNavPersistence;
import app.legal.LegalNoticesDialogFragmentInjector;
import app.login.AuthLoginFragmentInjector;
import app.shortcode.TextStyleHolder;
import app.shortcode.ShortCodeViewModel;
import app.login.AuthLoginViewModelImplFactory;
import app.logout.AuthLogoutFragmentInjector;
import bradaza.BradaZaViewModel;
import app.logout.AuthLogoutViewModelFactory;
import config.ConfigStore;
import app.channel.rows.ChannelRowManager;
import app.menu.MenuRepositoryFactory;
import app.message.SimpleMessageDialogFragmentInjector;
import app.module.ProvideBoxStoreFactory;
import app.module.ProvideContentApiFactory;
import app.module.ProvideContentRepositoryFactory;
import app.module.ProvideDisplayFormatterFactory;
import app.module.ProvideFavoritesRepositoryFactory;
import app.module.ProvideKeyPairProviderFactory;
import app.module.ProvideMainSchedulerFactory;
import app.module.ProvideMediaApiFactory;
import app.module.ProvideMediaRepositoryFactory;
import app.module.ProvideObjectBoxHolderFactory;
import app.module.ProvidePlaybackEntitlementManagerFactory;
import app.module.ProvidePreferenceStoreFactory;
import app.module.ProvideResourceRepositoryFactory;
import app.module.ProvideStartupCallbackFactory;
import app.module.ProvideTimeProviderFactory;
import app.modules.AnalyticsModule;
import app.modules.ProvideAnalyticsProviderFactory;
import app.modules.ProvideVideoAnalyticsFactory;
import app.modules.TrackingModule;
import app.zenralix.MvpdSettings;
import tv.navbar.NavBarController;
import app.navigation.ProvideLeftNavPersistenceFactory;
import app.network.ProvideAccessApiFactory;
import app.network.ProvideAccessConfigFactory;
import app.network.ProvideAccessRepositoryFactory;
import app.network.ProvideAuthApiClientFactory;
import app.network.ProvideAuthApiClientSettingsFactory;
import app.network.ProvideDeviceInfoFactory;
import app.network.ProvideEntitlementServiceFactory;
import app.network.ProvideEventScheduleRepositoryFactory;
import app.network.ProvidePassAuthorizerFactory;
import app.network.ProvideStreamApiFactory;
import app.network.ProvideStreamSessionManagerFactory;
import app.network.ProvideStreamTokenRepositoryFactory;
import storage.ObjectBoxHolder;
import app.playback.ProvideCastLifecycleObserverFactory;
import app.playback.ProvideFullscreenActivityFactory;
import app.playback.ProvideFullscreenPlaybackSessionFactory;
import app.playback.ProvideFullscreenPlayerFactory;
import app.playback.ProvideHomeActivityFactory;
import app.playback.ProvideHomePlaybackSessionFactory;
import app.playback.ProvideHomePlayerFactory;
import app.playback.ProvideHomeViewModelFactoryFactory;
import app.pipeline.PlaybackPipeline;
import app.playbacksession.PlaybackSessionFactory;
import app.playbacksession.PlaybackSessionFactoryImpl;
import app.video.VideoItemViewModel;
import app.prefs.ProvideAppSettingsFactory;
import app.res.LeftNavViewModel;
import app.res.ListenerBinder;
import app.support2.BuildConfigUtils;
import app.support2.ResourceRepository;
import app.shortcode2.ProviderSessionFactory;
import app.auth5.ShortCodeLookup;
import ads.freewheel.AdParamsManager;
import app.settings.SettingsFragmentInjector;
import app.settings.SettingsViewModel;
import app.settings.SettingsViewModelFactory;
import app.shows.AllShowsFragmentInjector;
import dallemex.DalleMexViewModel;
import app.shows.AllShowsViewModelFactory;
import app.build.BuildInfo;
import appstart.StartupCallback;
import app.storage.ProvideDaoRegistryFactory;
import fms.client.FmsClient;
import app.subcomponents.AllShowsFragmentSubcomponent;
import app.subcomponents.AuthLoginFragmentSubcomponent;
import app.subcomponents.AuthLogoutFragmentSubcomponent;
import app.subcomponents.CircleTagFragmentSubcomponent;
import app.subcomponents.CustomerSupportFragmentSubcomponent;
import app.subcomponents.DeeplinkDialogFragmentSubcomponent;
import app.subcomponents.ExitDialogFragmentSubcomponent;
import app.subcomponents.FullscreenVideoFragmentSubcomponent;
import app.subcomponents.HomeFragmentSubcomponent;
import app.subcomponents.HomePageActivitySubcomponent;
import app.subcomponents.LaunchFragmentSubcomponent;
import app.subcomponents.LeagueTagFragmentSubcomponent;
import app.subcomponents.LeaguesFragmentSubcomponent;
import app.subcomponents.LegalNoticesDialogFragmentSubcomponent;
import app.subcomponents.SettingsFragmentSubcomponent;
import app.subcomponents.SimpleMessageDialogFragmentSubcomponent;
import app.subcomponents.UpcomingEventDialogFragmentSubcomponent;
import app.subcomponents.VideoSuspendedActivitySubcomponent;
import app.subcomponents.WatchTimeoutPromptDialogFragmentSubcomponent;
import app.support.CustomerSupportFragmentInjector;
import app.support.CustomerSupportViewModel;
import app.support.CustomerSupportViewModelImpl;
import app.support.CustomerSupportViewModelImplFactory;
import pages.PageFetcher;
import app.tagloaders.CircleTagPageLoaderFactory;
import pages.PageLoader;
import app.tagloaders.LeagueTagPageLoaderFactory;
import app.tagmodule.ProvideAlternateTagPageLoaderFactory;
import app.tagmodule.ProvideDefaultTagPageLoaderFactory;
import app.tag.loader.AlternateTagPageLoader;
import app.tag.loader.DefaultTagPageLoader;
import app.page.cache.PageCacheWriter;
import app.tags.TagRepositoryFactory;
import app.tiles.viewmodel.DvrSegmentViewModel;
import app.tiles.viewmodel.LiveVodItemViewModel;
import app.tiles.viewmodel.ToggleViewModel;
import app.timeout.VideoSuspendedActivityInjector;
import app.timeout.WatchTimeoutPromptDialogFragmentInjector;
import app.game.CountdownPrompt;
import app.timeout.WatchTimeoutViewModelFactory;
import app.analytics2.AnalyticsProvider;
import app.tv.presenter.DvrItemPresenter;
import app.tv.presenter.DvrSegmentPresenterInjector;
import app.tv.presenter.LiveItemPresenter;
import app.tv.presenter.LiveItemPresenterInjector;
import app.tv.presenter.SignInActionPresenter;
import app.tv.presenter.SignInPresenterInjector;
import app.tv.presenter.ToggleActionPresenter;
import app.tv.presenter.ToggleActionPresenterInjector;
import app.upcoming.UpcomingEventDialogFragmentInjector;
import app.liveevents.LiveItemViewModel;
import app.upcoming.UpcomingEventViewModelFactory;
import app.auth4.SessionStore;
import player.control.VideoFilter;
import app.video.tracking.VideoReportListener;
import app.video.config.VideoConfigProvider;
import app.videoconfig.VideoConfigProviderFactory;
import app.stream.token.PlaybackTokenProvider;
import app.videoplayer.PlaybackTokenProviderFactory;
import player.VideoPlayer;
import app.viewmodel.SignInViewModel;
import app.workers.AccessRefreshWorkerInjector;
import app.workers.AuthNRefreshWorkerInjector;

import com.renvivex.commonui.auth.login.AuthLoginFragment;
import com.renvivex.commonui.auth.logout.AuthLogoutFragment;
import com.renvivex.commonui.dialog.deeplink.DeeplinkDialogFragment;
import com.renvivex.commonui.dialog.exit.ExitDialogFragment;
import com.renvivex.commonui.dialog.legal.LegalNoticesDialogFragment;
import com.renvivex.commonui.dialog.message.SimpleMessageDialogFragment;
import com.renvivex.commonui.dialog.support.CustomerSupportFragment;
import com.renvivex.commonui.dialog.timeout.VideoSuspendedActivity;
import com.renvivex.commonui.dialog.timeout.WatchTimeoutPromptDialogFragment;
import com.renvivex.commonui.dialog.upcoming.UpcomingEventDialogFragment;
import com.renvivex.commonui.fullscreen.FullscreenVideoFragment;
import com.renvivex.commonui.glide.CbsGlideModule;
import com.renvivex.commonui.homepage.HomeFragment;
import com.renvivex.commonui.homepage.HomePageActivity;
import com.renvivex.commonui.launch.LaunchFragment;
import com.renvivex.commonui.leagues.LeaguesFragment;
import com.renvivex.commonui.settings.SettingsFragment;
import com.renvivex.commonui.shows.AllShowsFragment;
import com.renvivex.commonui.tags.circle.CircleTagFragment;
import com.renvivex.commonui.tags.league.LeagueTagFragment;
import com.renvivex.network.worker.AccessRefreshWorker;
import com.renvivex.network.worker.AuthNRefreshWorker;
import com.handmark.sportcaster.CbsSportsApplication;

import io.objectbox.BoxStore;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;

import okhttp3.OkHttpClient;

import java.util.Collections;
import java.util.Map;

/**
 * Exposes only the static builder entry point; every other type here is a private nested class.
 * Callers therefore reach the graph only through AppComponent.AppComponentBuilder and the
 * AppComponent interface.
 */
@SuppressWarnings("unchecked")
public final class DaggerAppComponent {

    /**
     * Each call returns a new, empty builder. Two builders share nothing, so building from each
     * gives two separate graphs, each with its own DoubleCheck singletons.
     */
    public static AppComponent.AppComponentBuilder builder() {
        return new DaggerAppComponentBuilder();
    }

    /**
     * Collects the one required input, the application instance. The three modules cannot be set
     * from outside; build() creates them.
     */
    private static final class DaggerAppComponentBuilder implements AppComponent.AppComponentBuilder {
        /**
         * Stays null until application() is called. build() checks this field explicitly instead
         * of relying on a default.
         */
        private CbsSportsApplication application;

        /**
         * A null argument throws NullPointerException at once, so a bad call fails at the setter
         * and not deep inside build(). A second call replaces the stored instance, and the builder
         * is returned for chaining.
         */
        @Override
        public DaggerAppComponentBuilder application(CbsSportsApplication instance) {
            // The instance is stored through Preconditions.checkNotNull rather than assigned directly, and build()
            // later reads this field.
            this.application = Preconditions.checkNotNull(instance);
            return this;
        }

        /**
         * Every call builds a new component with new module objects and empty caches, even when
         * the same builder is reused.
         */
        @Override
        public AppComponent build() {
            // Throws IllegalStateException naming the application class when application() was
            // never called. This happens before any provider is created.
            Preconditions.checkBuilderRequirement(application, CbsSportsApplication.class);
            // ApplicationModule feeds the context provider, TrackingModule feeds the video
            // analytics provider and AnalyticsModule feeds the analytics provider. Because all
            // three are constructed here, none can be replaced from outside the component.
            return new AppComponentImpl(new ApplicationModule(), new TrackingModule(), new AnalyticsModule(),
                    application);
        }
    }

    /**
     * Root of the graph. It owns every application-wide provider as a field and is handed, as
     * appComponent, to each subcomponent builder and subcomponent, which read these fields
     * directly. Screen subcomponents therefore see the same cached instances the root hands out.
     */
    private static final class AppComponentImpl implements AppComponent {
        /**
         * Wraps the instance given to the builder. It is assigned inside initialize as the
         * innermost argument of the context and resource repository chain.
         */
        private Provider<CbsSportsApplication> applicationProvider;
        private Provider<Context> contextProvider;
        private Provider<ResourceRepository> resourceRepositoryProvider;
        private Provider<PreferenceStore> preferenceStoreProvider;
        private Provider<SessionStore> sessionStoreProvider;
        private Provider<MvpdSettings> mvpdSettingsProvider;
        private Provider<AppSettings> appSettingsProvider;
        private Provider<BuildInfo> buildInfoProvider;
        /**
         * One OkHttpClient per component. It is shared by the auth, content, access, media and
         * stream API bindings and by the Glide module, because the provider is DoubleCheck-cached.
         */
        private Provider<OkHttpClient> httpClientProvider;
        private Provider<ApiClientSettings> authApiClientSettingsProvider;
        private Provider<ObjectBoxHolder> objectBoxHolderProvider;
        private Provider<BoxStore> boxStoreProvider;
        private Provider<DaoRegistry> daoRegistryProvider;
        private Provider<KeyPairProvider> keyPairProviderProvider;
        private Provider<HomePageActivitySubcomponent.Builder> homePageBuilder;
        private Provider<HomeFragmentSubcomponent.Builder> homeBuilder;
        private Provider<CircleTagFragmentSubcomponent.Builder> circleTagBuilder;
        private Provider<LeagueTagFragmentSubcomponent.Builder> leagueTagBuilder;
        private Provider<AllShowsFragmentSubcomponent.Builder> allShowsBuilder;
        private Provider<LeaguesFragmentSubcomponent.Builder> leaguesBuilder;
        private Provider<SettingsFragmentSubcomponent.Builder> settingsBuilder;
        private Provider<FullscreenVideoFragmentSubcomponent.Builder> fullscreenVideoBuilder;
        private Provider<VideoSuspendedActivitySubcomponent.Builder> videoSuspendedBuilder;
        private Provider<LaunchFragmentSubcomponent.Builder> launchBuilder;
        private Provider<AuthLoginFragmentSubcomponent.Builder> authLoginBuilder;
        private Provider<AuthLogoutFragmentSubcomponent.Builder> authLogoutBuilder;
        private Provider<UpcomingEventDialogFragmentSubcomponent.Builder> upcomingEventBuilder;
        private Provider<DeeplinkDialogFragmentSubcomponent.Builder> deeplinkBuilder;
        private Provider<SimpleMessageDialogFragmentSubcomponent.Builder> simpleMessageBuilder;
        private Provider<WatchTimeoutPromptDialogFragmentSubcomponent.Builder> watchTimeoutBuilder;
        private Provider<CustomerSupportFragmentSubcomponent.Builder> customerSupportBuilder;
        private Provider<LegalNoticesDialogFragmentSubcomponent.Builder> legalNoticesBuilder;
        private Provider<ExitDialogFragmentSubcomponent.Builder> exitDialogBuilder;
        private Provider<StartupCallback> startupCallbackProvider;
        private Provider<AnalyticsProvider> analyticsProviderProvider;
        private Provider<BuildConfigUtils> buildConfigUtilsProvider;
        private Provider<AdobeAnalyticsTracker> adobeAnalyticsTrackerProvider;
        private Provider<NavBarController> navBarControllerProvider;
        private Provider<LeftNavPersistence> leftNavPersistenceProvider;
        private Provider<VideoFilter> videoFilterProvider;
        private Provider<AuthApiClient> authApiClientProvider;
        private Provider<MediaApi> contentApiProvider;
        private Provider<AccessConfig> accessConfigProvider;
        private Provider<AccessApi> accessApiProvider;
        private Provider<PlaybackTokenProvider> streamTokenRepositoryProvider;
        private Provider<VideoLoaderFactory> playbackEntitlementManagerProvider;
        private Provider<AnalyticsApiClient> mediaApiProvider;
        private Provider<ConfigStore> mediaRepositoryProvider;
        private Provider<PageSyncer> favoritesRepositoryProvider;
        private Provider<FmsClient> streamApiProvider;
        private Provider<AdvertisingSettings> deviceInfoProvider;
        private Provider<AdParamsManager> streamSessionManagerProvider;
        private Provider<PromptableSession> timeProviderProvider;
        private Provider<PageCache> eventCacheProvider;
        private Provider<ImageLoader> displayFormatterProvider;
        private Provider<PageSyncTransaction> contentRepositoryProvider;
        private Provider<PageFetcher> defaultTagPageLoaderProvider;
        private Provider<PageLoader> alternateTagPageLoaderProvider;
        private Provider<VideoReportListener> videoAnalyticsProvider;
        private Provider<AnalyticsInfo> analyticsInfoProvider;
        private Provider<PassAuthorizer> passAuthorizerProvider;
        private Provider<AccessRepository> accessRepositoryProvider;
        private Provider<LaunchViewModel> launchViewModelProvider;
        private Provider<ShortCodeViewModel> authLoginViewModelImplProvider;
        private Provider<BradaZaViewModel> authLogoutViewModelProvider;
        private Provider<ProviderSessionFactory> eventScheduleRepositoryProvider;
        private Provider<ShortCodeLookup> entitlementServiceProvider;
        private Provider<LiveItemViewModel> upcomingEventViewModelProvider;
        private Provider<CustomerSupportViewModelImpl> customerSupportViewModelImplProvider;
        private Provider<PageCacheWriter> tagRepositoryProvider;
        private Provider<AlternateTagPageLoader> circleTagPageLoaderProvider;
        private Provider<ChannelRowManager> menuRepositoryProvider;
        private Provider<TagPagePresenter> circleTagViewModelProvider;
        private Provider<DefaultTagPageLoader> leagueTagPageLoaderProvider;
        private Provider<TagPageViewModel> leagueTagViewModelProvider;
        private Provider<SettingsViewModel> settingsViewModelProvider;
        private Provider<LeaguesPresenter> leaguesViewModelProvider;
        private Provider<DalleMexViewModel> allShowsViewModelProvider;
        /**
         * Lets the anonymous builder providers in initialize and initialize2 pass this component
         * along, since inside those classes "this" names the Provider. As a field initializer it
         * is set before the constructor body runs, so it is never null when those providers call
         * get().
         */
        private final AppComponentImpl getSelf = this;

        /**
         * The four steps must run in this order. initialize2 reads contextProvider and others from
         * initialize, initialize3 reads streamApiProvider and more from initialize2, and
         * initialize4 reads menuRepositoryProvider from initialize3. A field read before it is
         * assigned would hand a null provider to a factory.
         */
        private AppComponentImpl(ApplicationModule applicationModule, TrackingModule trackingModule,
                                 AnalyticsModule analyticsModule, CbsSportsApplication applicationParam) {
            // Every step receives all three modules and the application, but only initialize uses
            // applicationModule and applicationParam. initialize2 uses only analyticsModule,
            // initialize3 uses only trackingModule, and initialize4 uses none.
            initialize(applicationModule, trackingModule, analyticsModule, applicationParam);
            initialize2(applicationModule, trackingModule, analyticsModule, applicationParam);
            initialize3(applicationModule, trackingModule, analyticsModule, applicationParam);
            initialize4(applicationModule, trackingModule, analyticsModule, applicationParam);
        }

        /**
         * Builds a new AccessApi, around a new AccessConfig, on every call and bypasses the
         * accessApiProvider binding. Its only caller is createAccessRepository, so each access
         * refresh worker injection makes its own chain, while the HTTP client stays the shared
         * cached one.
         */
        private AccessApi createAccessApi() {
            return ProvideAccessApiFactory.provideAccessApi(createAccessConfig(), httpClientProvider.get());
        }

        /**
         * Takes the singleton session store and build info; the first call anywhere creates them
         * if nothing has yet. It returns a new AccessConfig on every call.
         */
        private AccessConfig createAccessConfig() {
            return ProvideAccessConfigFactory.provideAccessConfig(sessionStoreProvider.get(), buildInfoProvider.get());
        }

        /**
         * Gives each home row view holder its own view model. Its only dependency is the shared
         * resource repository.
         */
        private VideoItemViewModel createVideoItemViewModel() {
            return new VideoItemViewModel(resourceRepositoryProvider.get());
        }

        // Injector that dispatches to the subcomponent registered for each activity or fragment class.
        private DispatchingAndroidInjector<Object> buildInjectorMap() {
            // Each call builds a new injector over a freshly built 19-entry class map and an empty
            // string-keyed map. dagger.android looks up the exact runtime class of the object
            // passed to inject, so a class absent from the map makes inject throw
            // IllegalArgumentException.
            return DispatchingAndroidInjector_Factory.newInstance(buildInjectorFactoryMap(), Collections.emptyMap());
        }

        /**
         * Each DVR view holder gets its own view model with its own VideoFilter, built by
         * createVideoFilter from the session store and MvpdSettings singletons.
         */
        private DvrSegmentViewModel createDvrSegmentViewModel() {
            return new DvrSegmentViewModel(createVideoFilter());
        }

        /**
         * Sets up the core singletons and the first 11 screen builder providers. Several fields
         * are assigned inside argument expressions, and Java evaluates those before the enclosing
         * call. So applicationProvider, then contextProvider, then resourceRepositoryProvider are
         * set in that order, and the later lines of this method can read contextProvider.
         */
        private void initialize(ApplicationModule applicationModule, TrackingModule trackingModule,
                                AnalyticsModule analyticsModule, CbsSportsApplication applicationParam) {
            // Context comes from ApplicationModule applied to the application and is
            // DoubleCheck-cached, so every binding that takes contextProvider shares one Context.
            // InstanceFactory.create rejects a null application, though the builder has already
            // checked for that.
            this.resourceRepositoryProvider = DoubleCheck.provider(ProvideResourceRepositoryFactory.create(
                    contextProvider = DoubleCheck.provider(ProvideContextFactory.create(applicationModule,
                            applicationProvider = InstanceFactory.create(applicationParam)))));
            // The preference store is created here as an argument and reused on the next line by
            // mvpdSettingsProvider. The session store and MvpdSettings therefore read the same
            // single PreferenceStore.
            this.sessionStoreProvider = DoubleCheck.provider(ProvideSessionStoreFactory.create(
                    preferenceStoreProvider = DoubleCheck.provider(ProvidePreferenceStoreFactory.create(contextProvider))));
            this.mvpdSettingsProvider = DoubleCheck.provider(ProvideMvpdSettingsFactory.create(preferenceStoreProvider));
            // App settings are built straight from the context, not from the preference store
            // above.
            this.appSettingsProvider = DoubleCheck.provider(ProvideAppSettingsFactory.create(contextProvider));
            // Build info takes no inputs. The HTTP client, auth settings, key pair provider, API
            // clients, repositories and analytics bindings below all capture it, so it must be
            // assigned before them.
            this.buildInfoProvider = DoubleCheck.provider(ProvideBuildInfoFactory.create());
            // The HTTP client captures buildInfoProvider, which is why the line above must come
            // first.
            this.httpClientProvider = DoubleCheck.provider(ProvideHttpClientFactory.create(contextProvider, buildInfoProvider));
            // Wrapped with SingleCheck.provider, unlike the DoubleCheck.provider wrapping on neighbouring bindings; keep
            // the wrapper when moving this binding.
            this.authApiClientSettingsProvider = SingleCheck.provider(
                    ProvideAuthApiClientSettingsFactory.create(appSettingsProvider, buildInfoProvider));
            // Builds the storage chain innermost first: ObjectBoxHolder from context under
            // DoubleCheck, then BoxStore from the holder and DaoRegistry from the BoxStore, both
            // under SingleCheck. SingleCheck caches without locking, so two threads resolving at
            // once could each create an instance, while DoubleCheck keeps the holder unique.
            this.daoRegistryProvider = SingleCheck.provider(ProvideDaoRegistryFactory.create(
                    boxStoreProvider = SingleCheck.provider(ProvideBoxStoreFactory.create(
                            objectBoxHolderProvider = DoubleCheck.provider(ProvideObjectBoxHolderFactory.create(contextProvider))))));
            // Also SingleCheck-cached. The pass authorizer, login, logout, entitlement service and
            // playback entitlement bindings all take this provider.
            this.keyPairProviderProvider = SingleCheck.provider(ProvideKeyPairProviderFactory.create(contextProvider, buildInfoProvider));
            // Each builder provider returns a new builder on every get(), holding only the
            // component reference. Every activity or fragment instance that is injected therefore
            // gets its own subcomponent.
            this.homePageBuilder = new Provider<HomePageActivitySubcomponent.Builder>() {
                @Override
                public HomePageActivitySubcomponent.Builder get() {
                    return new HomePageSubcomponentBuilder(getSelf);
                }
            };
            // A new builder, and then a new HomeSubcomponentImpl, is made for each HomeFragment.
            // The DoubleCheck player, cast observer and playback session inside it are therefore
            // cached per fragment instance, not per app.
            this.homeBuilder = new Provider<HomeFragmentSubcomponent.Builder>() {
                @Override
                public HomeFragmentSubcomponent.Builder get() {
                    return new HomeSubcomponentBuilder(getSelf);
                }
            };
            this.circleTagBuilder = new Provider<CircleTagFragmentSubcomponent.Builder>() {
                @Override
                public CircleTagFragmentSubcomponent.Builder get() {
                    return new CircleTagSubcomponentBuilder(getSelf);
                }
            };
            this.leagueTagBuilder = new Provider<LeagueTagFragmentSubcomponent.Builder>() {
                @Override
                public LeagueTagFragmentSubcomponent.Builder get() {
                    return new LeagueTagSubcomponentBuilder(getSelf);
                }
            };
            this.allShowsBuilder = new Provider<AllShowsFragmentSubcomponent.Builder>() {
                @Override
                public AllShowsFragmentSubcomponent.Builder get() {
                    return new AllShowsSubcomponentBuilder(getSelf);
                }
            };
            this.leaguesBuilder = new Provider<LeaguesFragmentSubcomponent.Builder>() {
                @Override
                public LeaguesFragmentSubcomponent.Builder get() {
                    return new LeaguesSubcomponentBuilder(getSelf);
                }
            };
            this.settingsBuilder = new Provider<SettingsFragmentSubcomponent.Builder>() {
                @Override
                public SettingsFragmentSubcomponent.Builder get() {
                    return new SettingsSubcomponentBuilder(getSelf);
                }
            };
            // The fullscreen subcomponent is also made per fragment. Its player provider is not
            // cached, so each resolution inside it creates a new player.
            this.fullscreenVideoBuilder = new Provider<FullscreenVideoFragmentSubcomponent.Builder>() {
                @Override
                public FullscreenVideoFragmentSubcomponent.Builder get() {
                    return new FullscreenVideoSubcomponentBuilder(getSelf);
                }
            };
            // VideoSuspendedActivity and HomePageActivity are the two activity keys in the
            // injector map, and both of their subcomponents hand the activity a fresh dispatching
            // injector.
            this.videoSuspendedBuilder = new Provider<VideoSuspendedActivitySubcomponent.Builder>() {
                @Override
                public VideoSuspendedActivitySubcomponent.Builder get() {
                    return new VideoSuspendedSubcomponentBuilder(getSelf);
                }
            };
            this.launchBuilder = new Provider<LaunchFragmentSubcomponent.Builder>() {
                @Override
                public LaunchFragmentSubcomponent.Builder get() {
                    return new LaunchSubcomponentBuilder(getSelf);
                }
            };
            this.authLoginBuilder = new Provider<AuthLoginFragmentSubcomponent.Builder>() {
                @Override
                public AuthLoginFragmentSubcomponent.Builder get() {
                    return new AuthLoginSubcomponentBuilder(getSelf);
                }
            };
        }

        /**
         * Adds the last 8 screen builders, bringing the total to the 19 keyed in
         * buildInjectorFactoryMap. It then wires analytics, navigation and network bindings on top
         * of the context, session and build info from initialize.
         */
        private void initialize2(ApplicationModule applicationModule, TrackingModule trackingModule,
                                 AnalyticsModule analyticsModule, CbsSportsApplication applicationParam) {
            this.authLogoutBuilder = new Provider<AuthLogoutFragmentSubcomponent.Builder>() {
                @Override
                public AuthLogoutFragmentSubcomponent.Builder get() {
                    return new AuthLogoutSubcomponentBuilder(getSelf);
                }
            };
            this.upcomingEventBuilder = new Provider<UpcomingEventDialogFragmentSubcomponent.Builder>() {
                @Override
                public UpcomingEventDialogFragmentSubcomponent.Builder get() {
                    return new UpcomingEventSubcomponentBuilder(getSelf);
                }
            };
            this.deeplinkBuilder = new Provider<DeeplinkDialogFragmentSubcomponent.Builder>() {
                @Override
                public DeeplinkDialogFragmentSubcomponent.Builder get() {
                    return new DeeplinkSubcomponentBuilder(getSelf);
                }
            };
            this.simpleMessageBuilder = new Provider<SimpleMessageDialogFragmentSubcomponent.Builder>() {
                @Override
                public SimpleMessageDialogFragmentSubcomponent.Builder get() {
                    return new SimpleMessageSubcomponentBuilder(getSelf);
                }
            };
            this.watchTimeoutBuilder = new Provider<WatchTimeoutPromptDialogFragmentSubcomponent.Builder>() {
                @Override
                public WatchTimeoutPromptDialogFragmentSubcomponent.Builder get() {
                    return new WatchTimeoutSubcomponentBuilder(getSelf);
                }
            };
            this.customerSupportBuilder = new Provider<CustomerSupportFragmentSubcomponent.Builder>() {
                @Override
                public CustomerSupportFragmentSubcomponent.Builder get() {
                    return new CustomerSupportSubcomponentBuilder(getSelf);
                }
            };
            this.legalNoticesBuilder = new Provider<LegalNoticesDialogFragmentSubcomponent.Builder>() {
                @Override
                public LegalNoticesDialogFragmentSubcomponent.Builder get() {
                    return new LegalNoticesSubcomponentBuilder(getSelf);
                }
            };
            this.exitDialogBuilder = new Provider<ExitDialogFragmentSubcomponent.Builder>() {
                @Override
                public ExitDialogFragmentSubcomponent.Builder get() {
                    return new ExitDialogSubcomponentBuilder(getSelf);
                }
            };
            // Cached without locking. It is read once per application injection in
            // populateApplication.
            this.startupCallbackProvider = SingleCheck.provider(ProvideStartupCallbackFactory.create(contextProvider));
            // Cached for the component, so the application, the activities, several fragments, the
            // analytics tracker and the stream session manager all share one AnalyticsProvider.
            this.analyticsProviderProvider = DoubleCheck.provider(
                    ProvideAnalyticsProviderFactory.create(analyticsModule, contextProvider, buildInfoProvider));
            this.buildConfigUtilsProvider = DoubleCheck.provider(ProvideBuildConfigUtilsFactory.create(contextProvider));
            // The analytics tracker provider is assigned inline as the nav bar controller's
            // argument and captures seven providers. buildConfigUtilsProvider and
            // analyticsProviderProvider must therefore already be set by the lines above.
            this.navBarControllerProvider = DoubleCheck.provider(ProvideNavBarControllerFactory.create(
                    adobeAnalyticsTrackerProvider = DoubleCheck.provider(AdobeAnalyticsTrackerFactory.create(contextProvider,
                            mvpdSettingsProvider, sessionStoreProvider, resourceRepositoryProvider, buildInfoProvider,
                            buildConfigUtilsProvider, analyticsProviderProvider))));
            // Both this and navBarControllerProvider are DoubleCheck-cached. getLeftNavViewModel
            // makes a new view model on each call, but always around these same two instances.
            this.leftNavPersistenceProvider = DoubleCheck.provider(
                    ProvideLeftNavPersistenceFactory.create(contextProvider, buildConfigUtilsProvider));
            // Not cached, so the upcoming event and home view models get a new VideoFilter for
            // each creation. createVideoFilter does the same for direct callers.
            this.videoFilterProvider = ProvideVideoFilterFactory.create(sessionStoreProvider, mvpdSettingsProvider);
            // Not cached. Each resolution builds a new auth API client around the SingleCheck
            // settings and the shared HTTP client.
            this.authApiClientProvider = ProvideAuthApiClientFactory.create(authApiClientSettingsProvider, httpClientProvider);
            this.contentApiProvider = DoubleCheck.provider(
                    ProvideContentApiFactory.create(httpClientProvider, appSettingsProvider, buildInfoProvider));
            // accessConfigProvider is assigned inline, and neither provider is cached. Each access
            // API resolution therefore also builds a new AccessConfig.
            this.accessApiProvider = ProvideAccessApiFactory.create(
                    accessConfigProvider = ProvideAccessConfigFactory.create(sessionStoreProvider, buildInfoProvider),
                    httpClientProvider);
            // Cached for the component. The home and fullscreen subcomponents both wrap this same
            // provider with PlaybackTokenProviderFactory, so their players are backed by one
            // PlaybackTokenProvider.
            this.streamTokenRepositoryProvider = DoubleCheck.provider(ProvideStreamTokenRepositoryFactory.create(contentApiProvider,
                    sessionStoreProvider, daoRegistryProvider, buildInfoProvider));
            // Not cached, and it takes eight inputs, so authApiClientProvider, contentApiProvider,
            // accessApiProvider and streamTokenRepositoryProvider must all be assigned above. Each
            // resolution in the home and fullscreen chains builds a new VideoLoaderFactory.
            this.playbackEntitlementManagerProvider = ProvidePlaybackEntitlementManagerFactory.create(daoRegistryProvider,
                    keyPairProviderProvider, mvpdSettingsProvider, authApiClientProvider, contentApiProvider,
                    sessionStoreProvider, accessApiProvider, streamTokenRepositoryProvider);
            // Cached. The media repository on the next line depends on it, and both playback
            // subcomponents' players take that repository provider.
            this.mediaApiProvider = DoubleCheck.provider(ProvideMediaApiFactory.create(httpClientProvider, buildInfoProvider));
            this.mediaRepositoryProvider = DoubleCheck.provider(ProvideMediaRepositoryFactory.create(contextProvider, mediaApiProvider));
            // Not cached; it builds a PageSyncer per resolution from the session store, DAO
            // registry and app settings. The content repository below takes it.
            this.favoritesRepositoryProvider = ProvideFavoritesRepositoryFactory.create(sessionStoreProvider,
                    daoRegistryProvider, appSettingsProvider);
            // Not cached, but its only consumer, the stream session manager in initialize3, is
            // DoubleCheck-cached. It is therefore resolved when that singleton is first built.
            this.streamApiProvider = ProvideStreamApiFactory.create(httpClientProvider, buildInfoProvider);
        }

        /**
         * Builds the content, tag, analytics and auth layers and the view model providers that
         * buildViewModelMap registers, all from fields assigned in the first two steps.
         */
        private void initialize3(ApplicationModule applicationModule, TrackingModule trackingModule,
                                 AnalyticsModule analyticsModule, CbsSportsApplication applicationParam) {
            // Not cached. The stream session manager and both player factories each receive this
            // provider.
            this.deviceInfoProvider = ProvideDeviceInfoFactory.create(contextProvider);
            // Takes the SingleCheck BoxStore from initialize and eight providers in all. Being
            // DoubleCheck-cached, one instance serves the content repository, video analytics,
            // launch view model and both playback session factories.
            this.streamSessionManagerProvider = DoubleCheck.provider(ProvideStreamSessionManagerFactory.create(streamApiProvider,
                    sessionStoreProvider, deviceInfoProvider, appSettingsProvider, boxStoreProvider, buildInfoProvider,
                    buildConfigUtilsProvider, analyticsProviderProvider));
            // One cached instance, shared by the content repository and the home view model
            // factory.
            this.timeProviderProvider = DoubleCheck.provider(ProvideTimeProviderFactory.create());
            this.eventCacheProvider = EventCacheFactory.create(boxStoreProvider);
            this.displayFormatterProvider = ProvideDisplayFormatterFactory.create(contextProvider);
            // Not cached, with twelve inputs that must all be assigned above. The tag page loaders
            // and the launch view model each build a new PageSyncTransaction when resolved.
            this.contentRepositoryProvider = ProvideContentRepositoryFactory.create(contentApiProvider, daoRegistryProvider,
                    mediaRepositoryProvider, appSettingsProvider, resourceRepositoryProvider, favoritesRepositoryProvider,
                    streamSessionManagerProvider, timeProviderProvider, eventCacheProvider, displayFormatterProvider,
                    leftNavPersistenceProvider, buildInfoProvider);
            // The default and alternate tag page loaders take identical inputs but are separate
            // bindings. The home view model factory receives both.
            this.defaultTagPageLoaderProvider = ProvideDefaultTagPageLoaderFactory.create(contentApiProvider,
                    daoRegistryProvider, contentRepositoryProvider, appSettingsProvider, buildInfoProvider);
            this.alternateTagPageLoaderProvider = ProvideAlternateTagPageLoaderFactory.create(contentApiProvider,
                    daoRegistryProvider, contentRepositoryProvider, appSettingsProvider, buildInfoProvider);
            // This is the one use of trackingModule. Because it is cached, the players and
            // playback session factories in every home and fullscreen subcomponent report through
            // one VideoReportListener.
            this.videoAnalyticsProvider = DoubleCheck.provider(ProvideVideoAnalyticsFactory.create(trackingModule, contextProvider,
                    buildInfoProvider, mvpdSettingsProvider, sessionStoreProvider, streamSessionManagerProvider));
            // Cached and takes no inputs. It is read by the circle tag fragment and by both
            // playback session factories.
            this.analyticsInfoProvider = DoubleCheck.provider(ProvideAnalyticsInfoFactory.create());
            // Not cached; only the launch view model uses it. populateAuthNRefreshWorker calls
            // createPassAuthorizer instead, which builds the same chain without this provider.
            this.passAuthorizerProvider = ProvidePassAuthorizerFactory.create(authApiClientProvider, daoRegistryProvider,
                    keyPairProviderProvider);
            this.accessRepositoryProvider = ProvideAccessRepositoryFactory.create(sessionStoreProvider, accessApiProvider);
            // Not cached, so each get() builds a new LaunchViewModel. All six inputs must already
            // exist, including contentRepositoryProvider and streamSessionManagerProvider from
            // earlier in this step.
            this.launchViewModelProvider = LaunchViewModelFactory.create(passAuthorizerProvider, accessRepositoryProvider,
                    mvpdSettingsProvider, sessionStoreProvider, contentRepositoryProvider, streamSessionManagerProvider);
            // The tracker provider is cast to javax.inject.Provider to match the factory's parameter type; the
            // same cast is used for the logout view model.
            this.authLoginViewModelImplProvider = AuthLoginViewModelImplFactory.create(daoRegistryProvider,
                    keyPairProviderProvider, resourceRepositoryProvider, accessApiProvider, authApiClientProvider,
                    contentApiProvider, sessionStoreProvider, mvpdSettingsProvider, appSettingsProvider,
                    (javax.inject.Provider) adobeAnalyticsTrackerProvider);
            // Takes the same inputs as the login view model except contentApiProvider. Both view
            // model maps register it under BradaZaViewModel.
            this.authLogoutViewModelProvider = AuthLogoutViewModelFactory.create(daoRegistryProvider,
                    keyPairProviderProvider, resourceRepositoryProvider, accessApiProvider, authApiClientProvider,
                    sessionStoreProvider, mvpdSettingsProvider, appSettingsProvider,
                    (javax.inject.Provider) adobeAnalyticsTrackerProvider);
            // The upcoming event view model below is this provider's only consumer, and the
            // entitlement service's too. Being uncached, each new upcoming event view model gets
            // fresh instances of both.
            this.eventScheduleRepositoryProvider = ProvideEventScheduleRepositoryFactory.create(contentApiProvider,
                    sessionStoreProvider, mvpdSettingsProvider, appSettingsProvider);
            this.entitlementServiceProvider = ProvideEntitlementServiceFactory.create(contentApiProvider,
                    accessApiProvider, authApiClientProvider, sessionStoreProvider, mvpdSettingsProvider,
                    daoRegistryProvider, keyPairProviderProvider);
            // Registered under LiveItemViewModel in both maps. It reads the two providers above
            // plus the uncached VideoFilter.
            this.upcomingEventViewModelProvider = UpcomingEventViewModelFactory.create(resourceRepositoryProvider,
                    daoRegistryProvider, eventScheduleRepositoryProvider, entitlementServiceProvider, videoFilterProvider,
                    appSettingsProvider);
            this.customerSupportViewModelImplProvider = CustomerSupportViewModelImplFactory.create(appSettingsProvider,
                    resourceRepositoryProvider, contentApiProvider, sessionStoreProvider, mvpdSettingsProvider,
                    buildInfoProvider);
            // Not cached. Both the circle and league tag page loaders take it, so each loader
            // resolution builds its own PageCacheWriter.
            this.tagRepositoryProvider = TagRepositoryFactory.create(daoRegistryProvider);
            // Used only by circleTagViewModelProvider. The league tag loader below takes the same
            // seven inputs.
            this.circleTagPageLoaderProvider = CircleTagPageLoaderFactory.create(contentApiProvider, daoRegistryProvider,
                    appSettingsProvider, resourceRepositoryProvider, tagRepositoryProvider, displayFormatterProvider,
                    buildInfoProvider);
            // Root-level menu repository, not cached. It is passed to the circle tag, league tag,
            // settings, leagues and all-shows view model providers. The home subcomponent builds
            // its own with the same inputs.
            this.menuRepositoryProvider = MenuRepositoryFactory.create(daoRegistryProvider, buildInfoProvider);
            this.circleTagViewModelProvider = CircleTagViewModelFactory.create(circleTagPageLoaderProvider,
                    daoRegistryProvider, menuRepositoryProvider);
            // leagueTagPageLoaderProvider is assigned inline as the first argument, so it is set
            // before the view model factory captures it.
            this.leagueTagViewModelProvider = LeagueTagViewModelFactory.create(
                    leagueTagPageLoaderProvider = LeagueTagPageLoaderFactory.create(contentApiProvider,
                            daoRegistryProvider, appSettingsProvider, resourceRepositoryProvider, tagRepositoryProvider,
                            displayFormatterProvider, buildInfoProvider),
                    daoRegistryProvider, menuRepositoryProvider);
        }

        /**
         * Runs last because all three of its providers read menuRepositoryProvider, which
         * initialize3 sets.
         */
        private void initialize4(ApplicationModule applicationModule, TrackingModule trackingModule,
                                 AnalyticsModule analyticsModule, CbsSportsApplication applicationParam) {
            this.settingsViewModelProvider = SettingsViewModelFactory.create(menuRepositoryProvider, appSettingsProvider,
                    mvpdSettingsProvider, sessionStoreProvider);
            this.leaguesViewModelProvider = LeaguesViewModelFactory.create(menuRepositoryProvider);
            this.allShowsViewModelProvider = AllShowsViewModelFactory.create(menuRepositoryProvider);
        }

        /**
         * The session store is the shared singleton, while createAccessRepository builds a new
         * repository, access API and config for each worker instance. Calling it again makes
         * another.
         */
        private AccessRefreshWorker populateAccessRefreshWorker(AccessRefreshWorker instance) {
            AccessRefreshWorkerInjector.injectSessionStore(instance, sessionStoreProvider.get());
            AccessRefreshWorkerInjector.injectAccessRepository(instance, createAccessRepository());
            return instance;
        }

        /**
         * Gives the worker a new PassAuthorizer that wraps a new AuthApiClient, plus the shared
         * MvpdSettings.
         */
        private AuthNRefreshWorker populateAuthNRefreshWorker(AuthNRefreshWorker instance) {
            AuthNRefreshWorkerInjector.injectPassAuthorizer(instance, createPassAuthorizer());
            AuthNRefreshWorkerInjector.injectMvpdSettings(instance, mvpdSettingsProvider.get());
            return instance;
        }

        /**
         * Hands the Glide module the component's single OkHttpClient, so image requests use the
         * same client instance, and its connection pool, as the API bindings.
         */
        private CbsGlideModule populateGlideModule(CbsGlideModule instance) {
            GlideModuleHelper.setComponent(instance, httpClientProvider.get());
            return instance;
        }

        /**
         * Members are set in this order: the dispatching injector, the startup callback, the
         * object box holder, build info and the analytics provider. All except the injector come
         * from cached providers.
         */
        private CbsSportsApplication populateApplication(CbsSportsApplication instance) {
            // The application hands out this injector when an activity or fragment asks to be
            // injected. Without it, none of the 19 mapped subcomponents can be reached.
            DaggerApplication_MembersInjector.injectAndroidInjector(instance, buildInjectorMap());
            ApplicationMembersInjector.injectStartupCallback(instance, startupCallbackProvider.get());
            // The object box holder goes through DoubleCheck.lazy rather than get(), unlike the other
            // members here.
            ApplicationMembersInjector.injectObjectBox(instance, DoubleCheck.lazy(objectBoxHolderProvider));
            ApplicationMembersInjector.injectBuildInfo(instance, buildInfoProvider.get());
            ApplicationMembersInjector.injectAnalyticsProvider(instance, analyticsProviderProvider.get());
            return instance;
        }

        /**
         * Each injection creates a new DvrSegmentViewModel and a new VideoFilter for the holder.
         * Nothing is cached per holder.
         */
        private DvrItemPresenter.DvrViewHolder populateDvrSegmentViewHolder(DvrItemPresenter.DvrViewHolder instance) {
            DvrSegmentPresenterInjector.injectViewModel(instance, createDvrSegmentViewModel());
            return instance;
        }

        /**
         * A new VideoItemViewModel per call; its only shared input is the resource repository.
         */
        private HomeRowPresenter.HomeRowViewHolder populateHomeRowViewHolder(HomeRowPresenter.HomeRowViewHolder instance) {
            HomeRowViewHolderInjector.injectViewModel(instance, createVideoItemViewModel());
            return instance;
        }

        /**
         * A new SignInViewModel per call, built from the resource repository, MvpdSettings and
         * session store singletons.
         */
        private SignInActionPresenter.SignInActionViewHolder populateSignInViewHolder(SignInActionPresenter.SignInActionViewHolder instance) {
            SignInPresenterInjector.injectViewModel(instance, createSignInViewModel());
            return instance;
        }

        /**
         * A new ToggleViewModel per call, built from the resource repository and app settings.
         */
        private ToggleActionPresenter.ToggleActionViewHolder populateToggleActionViewHolder(ToggleActionPresenter.ToggleActionViewHolder instance) {
            ToggleActionPresenterInjector.injectViewModel(instance, createToggleViewModel());
            return instance;
        }

        /**
         * A new LiveVodItemViewModel per call, which includes a new VideoFilter from
         * createVideoFilter.
         */
        private LiveItemPresenter.LiveItemViewHolder populateLiveItemViewHolder(LiveItemPresenter.LiveItemViewHolder instance) {
            LiveItemPresenterInjector.injectViewModel(instance, createLiveVodItemViewModel());
            return instance;
        }

        /**
         * Maps each activity or fragment class to the provider of its subcomponent builder; 19
         * entries are added, matching the 19 passed to newMapBuilder. Adding a screen means adding both its
         * builder field and an entry here.
         */
        private Map<Class<?>, javax.inject.Provider<AndroidInjector.Factory<?>>> buildInjectorFactoryMap() {
            // The casts to javax.inject.Provider only adapt the typed builder providers to the map's value type,
            // which is why the class suppresses unchecked warnings.
            return MapBuilder.<Class<?>, javax.inject.Provider<AndroidInjector.Factory<?>>>newMapBuilder(19)
                    .put(HomePageActivity.class, (javax.inject.Provider) homePageBuilder)
                    .put(HomeFragment.class, (javax.inject.Provider) homeBuilder)
                    .put(CircleTagFragment.class, (javax.inject.Provider) circleTagBuilder)
                    .put(LeagueTagFragment.class, (javax.inject.Provider) leagueTagBuilder)
                    .put(AllShowsFragment.class, (javax.inject.Provider) allShowsBuilder)
                    .put(LeaguesFragment.class, (javax.inject.Provider) leaguesBuilder)
                    .put(SettingsFragment.class, (javax.inject.Provider) settingsBuilder)
                    .put(FullscreenVideoFragment.class, (javax.inject.Provider) fullscreenVideoBuilder)
                    .put(VideoSuspendedActivity.class, (javax.inject.Provider) videoSuspendedBuilder)
                    .put(LaunchFragment.class, (javax.inject.Provider) launchBuilder)
                    .put(AuthLoginFragment.class, (javax.inject.Provider) authLoginBuilder)
                    .put(AuthLogoutFragment.class, (javax.inject.Provider) authLogoutBuilder)
                    .put(UpcomingEventDialogFragment.class, (javax.inject.Provider) upcomingEventBuilder)
                    .put(DeeplinkDialogFragment.class, (javax.inject.Provider) deeplinkBuilder)
                    .put(SimpleMessageDialogFragment.class, (javax.inject.Provider) simpleMessageBuilder)
                    .put(WatchTimeoutPromptDialogFragment.class, (javax.inject.Provider) watchTimeoutBuilder)
                    .put(CustomerSupportFragment.class, (javax.inject.Provider) customerSupportBuilder)
                    .put(LegalNoticesDialogFragment.class, (javax.inject.Provider) legalNoticesBuilder)
                    .put(ExitDialogFragment.class, (javax.inject.Provider) exitDialogBuilder)
                    .build();
        }

        /**
         * Eleven view model bindings, matching the 11 passed to newMapBuilder; the key for login and customer
         * support is the interface while the value provides the Impl.
         */
        private Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>> buildViewModelMap() {
            // Every call builds a new map. The watch timeout entry comes from
            // WatchTimeoutViewModelFactory.create(), called on each build, and the other ten are
            // the uncached providers from initialize3 and initialize4, so each get() on them makes
            // a new view model. A duplicate key would replace the earlier entry. The fullscreen
            // subcomponent keeps a parallel copy, so entries added here need adding there too.
            return MapBuilder.<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>newMapBuilder(11)
                    .put(LaunchViewModel.class, (javax.inject.Provider) launchViewModelProvider)
                    .put(TextStyleHolder.class, (javax.inject.Provider) authLoginViewModelImplProvider)
                    .put(BradaZaViewModel.class, (javax.inject.Provider) authLogoutViewModelProvider)
                    .put(LiveItemViewModel.class, (javax.inject.Provider) upcomingEventViewModelProvider)
                    .put(CountdownPrompt.class, (javax.inject.Provider) WatchTimeoutViewModelFactory.create())
                    .put(CustomerSupportViewModel.class, (javax.inject.Provider) customerSupportViewModelImplProvider)
                    .put(TagPagePresenter.class, (javax.inject.Provider) circleTagViewModelProvider)
                    .put(TagPageViewModel.class, (javax.inject.Provider) leagueTagViewModelProvider)
                    .put(SettingsViewModel.class, (javax.inject.Provider) settingsViewModelProvider)
                    .put(LeaguesPresenter.class, (javax.inject.Provider) leaguesViewModelProvider)
                    .put(DalleMexViewModel.class, (javax.inject.Provider) allShowsViewModelProvider)
                    .build();
        }

        /**
         * Called once per injection by the customer support, watch timeout, upcoming event, login,
         * logout, launch, settings, leagues, all-shows, league tag and circle tag subcomponents,
         * 11 in all. Each of those fragments gets its own factory over its own map.
         */
        private ViewModelFactory createViewModelFactory() {
            return ProvideViewModelFactoryFactory.provideViewModelFactory(buildViewModelMap());
        }

        /**
         * Same construction as authApiClientProvider but called directly. The AuthN refresh
         * worker's authorizer therefore gets a client no other consumer holds.
         */
        private AuthApiClient createAuthApiClient() {
            return ProvideAuthApiClientFactory.provideAuthApiClient(authApiClientSettingsProvider.get(),
                    httpClientProvider.get());
        }

        /**
         * Combines a new auth client with the SingleCheck DAO registry and key pair provider. It
         * is called once per AuthN refresh worker injection.
         */
        private PassAuthorizer createPassAuthorizer() {
            return ProvidePassAuthorizerFactory.providePassAuthorizer(createAuthApiClient(),
                    daoRegistryProvider.get(),
                    keyPairProviderProvider.get());
        }

        /**
         * Pairs the session store singleton with a new AccessApi from createAccessApi. Each call
         * returns a new repository.
         */
        private AccessRepository createAccessRepository() {
            return ProvideAccessRepositoryFactory.provideAccessRepository(sessionStoreProvider.get(), createAccessApi());
        }

        /**
         * Uses the static provide method rather than videoFilterProvider; both give a new
         * VideoFilter. The DVR and live item view models and the league and circle tag fragments
         * get theirs from here.
         */
        private VideoFilter createVideoFilter() {
            return ProvideVideoFilterFactory.provideVideoFilter(sessionStoreProvider.get(),
                    mvpdSettingsProvider.get());
        }

        /**
         * Three singleton inputs, one new view model per sign-in view holder.
         */
        private SignInViewModel createSignInViewModel() {
            return new SignInViewModel(resourceRepositoryProvider.get(),
                    mvpdSettingsProvider.get(),
                    sessionStoreProvider.get());
        }

        /**
         * The toggle view model reads only the resource repository and app settings.
         */
        private ToggleViewModel createToggleViewModel() {
            return new ToggleViewModel(resourceRepositoryProvider.get(),
                    appSettingsProvider.get());
        }

        /**
         * The filter is created first, then the resource repository is read, and the view model is
         * new per call.
         */
        private LiveVodItemViewModel createLiveVodItemViewModel() {
            return new LiveVodItemViewModel(createVideoFilter(), resourceRepositoryProvider.get());
        }

        /**
         * The public inject methods only forward to the populate helpers and drop the returned
         * instance. Each call builds the holder's view model anew.
         */
        @Override
        public void injectSignInViewHolder(SignInActionPresenter.SignInActionViewHolder instance) {
            populateSignInViewHolder(instance);
        }

        /**
         * Populates the application's injector and its four other members. Until this runs, those
         * members are not set by this component.
         */
        @Override
        public void inject(CbsSportsApplication instance) {
            populateApplication(instance);
        }

        /**
         * Supplies the Glide module with the shared HTTP client. A second call passes the same
         * client again.
         */
        @Override
        public void injectGlideModule(CbsGlideModule instance) {
            populateGlideModule(instance);
        }

        @Override
        public void injectToggleActionViewHolder(ToggleActionPresenter.ToggleActionViewHolder instance) {
            populateToggleActionViewHolder(instance);
        }

        @Override
        public void injectLiveItemViewHolder(LiveItemPresenter.LiveItemViewHolder instance) {
            populateLiveItemViewHolder(instance);
        }

        /**
         * Not cached: each call returns a new LeftNavViewModel, though both of its inputs are
         * component singletons.
         */
        @Override
        public LeftNavViewModel getLeftNavViewModel() {
            return new LeftNavViewModel(navBarControllerProvider.get(), leftNavPersistenceProvider.get());
        }

        /**
         * Delegates to populateAuthNRefreshWorker, so each call gives the worker a new authorizer
         * chain.
         */
        @Override
        public void injectAuthNRefreshWorker(AuthNRefreshWorker instance) {
            populateAuthNRefreshWorker(instance);
        }

        /**
         * Returns the cached BuildInfo. If no binding has resolved it yet, this call creates it.
         */
        @Override
        public BuildInfo getBuildInfo() {
            return buildInfoProvider.get();
        }

        /**
         * Delegates to populateAccessRefreshWorker, which builds a new repository chain on each
         * call.
         */
        @Override
        public void injectAccessRefreshWorker(AccessRefreshWorker instance) {
            populateAccessRefreshWorker(instance);
        }

        /**
         * Each call builds a new DVR view model and filter for the holder.
         */
        @Override
        public void injectDvrSegmentViewHolder(DvrItemPresenter.DvrViewHolder instance) {
            populateDvrSegmentViewHolder(instance);
        }

        /**
         * Each call builds a new VideoItemViewModel for the holder.
         */
        @Override
        public void injectHomeRowViewHolder(HomeRowPresenter.HomeRowViewHolder instance) {
            populateHomeRowViewHolder(instance);
        }
    }

    /**
     * Exit dialog needs no members; inject does nothing and the fragment argument is unused.
     */
    private static final class ExitDialogSubcomponentImpl implements ExitDialogFragmentSubcomponent {
        private final ExitDialogSubcomponentImpl injectMembers = this;

        private final AppComponentImpl appComponent;

        private ExitDialogSubcomponentImpl(AppComponentImpl appComponent, ExitDialogFragment fragment) {
            this.appComponent = appComponent;
        }

        @Override
        public void inject(ExitDialogFragment instance) {
        }
    }

    /**
     * Subcomponent for the legal notices dialog. It holds only the root component and reads three
     * of its providers each time inject runs.
     */
    private static final class LegalNoticesSubcomponentImpl implements LegalNoticesDialogFragmentSubcomponent {
        private final LegalNoticesSubcomponentImpl injectMembers = this;

        private final AppComponentImpl appComponent;

        private LegalNoticesSubcomponentImpl(AppComponentImpl appComponent, LegalNoticesDialogFragment fragment) {
            this.appComponent = appComponent;
        }

        /**
         * The DAO registry is the SingleCheck one, and the tracker and analytics provider are
         * DoubleCheck-cached, so the dialog sees the same instances as other screens.
         */
        private LegalNoticesDialogFragment injectLegalNoticesFragment(LegalNoticesDialogFragment instance) {
            LegalNoticesDialogFragmentInjector.injectDaoRegistry(instance, appComponent.daoRegistryProvider.get());
            LegalNoticesDialogFragmentInjector.injectAnalyticsTracker(instance, appComponent.adobeAnalyticsTrackerProvider.get());
            LegalNoticesDialogFragmentInjector.injectAnalyticsProvider(instance, appComponent.analyticsProviderProvider.get());
            return instance;
        }

        @Override
        public void inject(LegalNoticesDialogFragment instance) {
            injectLegalNoticesFragment(instance);
        }
    }

    /**
     * Its only member is a view model factory over the root map, where the
     * CustomerSupportViewModel key maps to the Impl provider.
     */
    private static final class CustomerSupportSubcomponentImpl implements CustomerSupportFragmentSubcomponent {
        private final CustomerSupportSubcomponentImpl injectMembers = this;

        private final AppComponentImpl appComponent;

        private CustomerSupportSubcomponentImpl(AppComponentImpl appComponent, CustomerSupportFragment fragment) {
            this.appComponent = appComponent;
        }

        private CustomerSupportFragment injectCustomerSupportFragment(CustomerSupportFragment instance) {
            CustomerSupportFragmentInjector.injectViewModelFactory(instance, appComponent.createViewModelFactory());
            return instance;
        }

        @Override
        public void inject(CustomerSupportFragment instance) {
            injectCustomerSupportFragment(instance);
        }
    }

    private static final class WatchTimeoutSubcomponentImpl implements WatchTimeoutPromptDialogFragmentSubcomponent {
        private final WatchTimeoutSubcomponentImpl injectMembers = this;

        private final AppComponentImpl appComponent;

        private WatchTimeoutSubcomponentImpl(AppComponentImpl appComponent, WatchTimeoutPromptDialogFragment fragment) {
            this.appComponent = appComponent;
        }

        /**
         * The view model factory's map includes the CountdownPrompt entry from
         * WatchTimeoutViewModelFactory. The analytics tracker is the shared cached one.
         */
        private WatchTimeoutPromptDialogFragment injectWatchTimeoutFragment(WatchTimeoutPromptDialogFragment instance) {
            WatchTimeoutPromptDialogFragmentInjector.injectViewModelFactory(instance, appComponent.createViewModelFactory());
            WatchTimeoutPromptDialogFragmentInjector.injectAnalyticsTracker(instance, appComponent.adobeAnalyticsTrackerProvider.get());
            return instance;
        }

        @Override
        public void inject(WatchTimeoutPromptDialogFragment instance) {
            injectWatchTimeoutFragment(instance);
        }
    }

    /**
     * Injects only the shared analytics tracker; no view model factory is built for this dialog.
     */
    private static final class SimpleMessageSubcomponentImpl implements SimpleMessageDialogFragmentSubcomponent {
        private final SimpleMessageSubcomponentImpl injectMembers = this;

        private final AppComponentImpl appComponent;

        private SimpleMessageSubcomponentImpl(AppComponentImpl appComponent, SimpleMessageDialogFragment fragment) {
            this.appComponent = appComponent;
        }

        private SimpleMessageDialogFragment injectSimpleMessageFragment(SimpleMessageDialogFragment instance) {
            SimpleMessageDialogFragmentInjector.injectAnalyticsTracker(instance, appComponent.adobeAnalyticsTrackerProvider.get());
            return instance;
        }

        @Override
        public void inject(SimpleMessageDialogFragment instance) {
            injectSimpleMessageFragment(instance);
        }
    }

    private static final class DeeplinkSubcomponentImpl implements DeeplinkDialogFragmentSubcomponent {
        private final DeeplinkSubcomponentImpl injectMembers = this;

        private final AppComponentImpl appComponent;

        private DeeplinkSubcomponentImpl(AppComponentImpl appComponent, DeeplinkDialogFragment fragment) {
            this.appComponent = appComponent;
        }

        /**
         * The data repository member receives the root's resource repository, and the app settings
         * and tracker members receive the shared ones.
         */
        private DeeplinkDialogFragment injectDeeplinkFragment(DeeplinkDialogFragment instance) {
            DeeplinkDialogFragmentInjector.injectDataRepository(instance, appComponent.resourceRepositoryProvider.get());
            DeeplinkDialogFragmentInjector.injectAppSettings(instance, appComponent.appSettingsProvider.get());
            DeeplinkDialogFragmentInjector.injectAnalyticsTracker(instance, appComponent.adobeAnalyticsTrackerProvider.get());
            return instance;
        }

        @Override
        public void inject(DeeplinkDialogFragment instance) {
            injectDeeplinkFragment(instance);
        }
    }

    /**
     * The upcoming event dialog's factory resolves LiveItemViewModel through
     * upcomingEventViewModelProvider, which builds a new schedule repository and entitlement
     * service each time.
     */
    private static final class UpcomingEventSubcomponentImpl implements UpcomingEventDialogFragmentSubcomponent {
        private final UpcomingEventSubcomponentImpl injectMembers = this;

        private final AppComponentImpl appComponent;

        private UpcomingEventSubcomponentImpl(AppComponentImpl appComponent, UpcomingEventDialogFragment fragment) {
            this.appComponent = appComponent;
        }

        private UpcomingEventDialogFragment injectUpcomingEventFragment(UpcomingEventDialogFragment instance) {
            UpcomingEventDialogFragmentInjector.injectViewModelFactory(instance, appComponent.createViewModelFactory());
            UpcomingEventDialogFragmentInjector.injectAnalyticsTracker(instance, appComponent.adobeAnalyticsTrackerProvider.get());
            return instance;
        }

        @Override
        public void inject(UpcomingEventDialogFragment instance) {
            injectUpcomingEventFragment(instance);
        }
    }

    /**
     * Injects only a view model factory; its map resolves BradaZaViewModel through the logout
     * provider.
     */
    private static final class AuthLogoutSubcomponentImpl implements AuthLogoutFragmentSubcomponent {
        private final AuthLogoutSubcomponentImpl injectMembers = this;

        private final AppComponentImpl appComponent;

        private AuthLogoutSubcomponentImpl(AppComponentImpl appComponent, AuthLogoutFragment fragment) {
            this.appComponent = appComponent;
        }

        private AuthLogoutFragment injectAuthLogoutFragment(AuthLogoutFragment instance) {
            AuthLogoutFragmentInjector.injectViewModelFactory(instance, appComponent.createViewModelFactory());
            return instance;
        }

        @Override
        public void inject(AuthLogoutFragment instance) {
            injectAuthLogoutFragment(instance);
        }
    }

    /**
     * Injects only a view model factory; its map resolves TextStyleHolder through the login Impl
     * provider.
     */
    private static final class AuthLoginSubcomponentImpl implements AuthLoginFragmentSubcomponent {
        private final AuthLoginSubcomponentImpl injectMembers = this;

        private final AppComponentImpl appComponent;

        private AuthLoginSubcomponentImpl(AppComponentImpl appComponent, AuthLoginFragment fragment) {
            this.appComponent = appComponent;
        }

        private AuthLoginFragment injectAuthLoginFragment(AuthLoginFragment instance) {
            AuthLoginFragmentInjector.injectViewModelFactory(instance, appComponent.createViewModelFactory());
            return instance;
        }

        @Override
        public void inject(AuthLoginFragment instance) {
            injectAuthLoginFragment(instance);
        }
    }

    /**
     * Injects only a view model factory; its map resolves LaunchViewModel to a new instance on
     * each get().
     */
    private static final class LaunchSubcomponentImpl implements LaunchFragmentSubcomponent {
        private final LaunchSubcomponentImpl injectMembers = this;

        private final AppComponentImpl appComponent;

        private LaunchSubcomponentImpl(AppComponentImpl appComponent, LaunchFragment fragment) {
            this.appComponent = appComponent;
        }

        private LaunchFragment injectLaunchFragment(LaunchFragment instance) {
            LaunchFragmentInjector.injectViewModelFactory(instance, appComponent.createViewModelFactory());
            return instance;
        }

        @Override
        public void inject(LaunchFragment instance) {
            injectLaunchFragment(instance);
        }
    }

    private static final class VideoSuspendedSubcomponentImpl implements VideoSuspendedActivitySubcomponent {
        private final VideoSuspendedSubcomponentImpl injectMembers = this;

        private final AppComponentImpl appComponent;

        private VideoSuspendedSubcomponentImpl(AppComponentImpl appComponent, VideoSuspendedActivity activity) {
            this.appComponent = appComponent;
        }

        /**
         * Passes the activity, together with a new dispatching injector built over the same 19
         * builders as the application's, to ListenerBinder.setCallback. It then sets the shared
         * analytics provider and tracker.
         */
        private VideoSuspendedActivity injectVideoSuspendedActivity(VideoSuspendedActivity instance) {
            ListenerBinder.setCallback(instance, appComponent.buildInjectorMap());
            ListenerBinder.setListener(instance, appComponent.analyticsProviderProvider.get());
            VideoSuspendedActivityInjector.injectAnalyticsTracker(instance, appComponent.adobeAnalyticsTrackerProvider.get());
            return instance;
        }

        @Override
        public void inject(VideoSuspendedActivity instance) {
            injectVideoSuspendedActivity(instance);
        }
    }

    /**
     * Per-fragment subcomponent. It wraps the injected fragment in an instance provider and builds
     * the player, playback session and fullscreen view model chain on top of the root's shared
     * providers.
     */
    private static final class FullscreenVideoSubcomponentImpl implements FullscreenVideoFragmentSubcomponent {
        private Provider<FullscreenVideoFragment> fragmentProvider;

        private Provider<androidx.fragment.app.FragmentActivity> activityProvider;

        private Provider<app.analytics4.TokenHolder> playbackTokenProviderProvider;

        private Provider<VideoPlayer> videoPlayerProvider;

        /**
         * Kept as a field because it is the value that playbackSessionFactoryProvider wraps; it is
         * assigned inline in initialize.
         */
        private PlaybackSessionFactory playbackSessionFactory;

        private Provider<VideoConfigProvider.Factory> playbackSessionFactoryProvider;

        private Provider<VideoConfigProvider> playbackSessionProvider;

        private Provider<PlaybackPipeline> videoConfigProviderProvider;

        private Provider<VideoViewModel> fullscreenVideoViewModelImplProvider;

        private final FullscreenVideoSubcomponentImpl injectMembers = this;

        private final AppComponentImpl appComponent;

        /**
         * initialize must run here because every provider in this subcomponent hangs off
         * fragmentProvider, which exists only once the fragment is known.
         */
        private FullscreenVideoSubcomponentImpl(AppComponentImpl appComponent, FullscreenVideoFragment fragment) {
            this.appComponent = appComponent;
            initialize(fragment);
        }

        private void initialize(FullscreenVideoFragment fragment) {
            // fragmentProvider is assigned inline before the activity provider captures it. The
            // player and the playback session both take this activity provider.
            this.activityProvider = ProvideFullscreenActivityFactory.create(fragmentProvider = InstanceFactory.create(fragment));
            // A new wrapper per subcomponent, backed by the root's single cached
            // PlaybackTokenProvider.
            this.playbackTokenProviderProvider = PlaybackTokenProviderFactory.create(appComponent.streamTokenRepositoryProvider);
            // Not cached, so each resolution creates a new VideoPlayer from the media repository,
            // activity, settings, token, build info, video analytics and device info providers.
            this.videoPlayerProvider = ProvideFullscreenPlayerFactory.create(appComponent.mediaRepositoryProvider,
                    activityProvider, appComponent.appSettingsProvider, playbackTokenProviderProvider,
                    appComponent.buildInfoProvider, appComponent.videoAnalyticsProvider, appComponent.deviceInfoProvider);
            // PlaybackSessionFactory gathers five shared providers.
            // PlaybackSessionFactoryImpl.createFactoryProvider turns it into a provider of
            // VideoConfigProvider.Factory for the session provider below.
            this.playbackSessionFactoryProvider = PlaybackSessionFactoryImpl.createFactoryProvider(
                    playbackSessionFactory = PlaybackSessionFactory.create(appComponent.appSettingsProvider,
                            appComponent.buildInfoProvider, appComponent.streamSessionManagerProvider,
                            appComponent.analyticsInfoProvider, appComponent.videoAnalyticsProvider));
            // Not cached. Each resolution builds a playback session from the activity and the
            // factory provider above.
            this.playbackSessionProvider = ProvideFullscreenPlaybackSessionFactory.create(activityProvider,
                    playbackSessionFactoryProvider);
            // Produces the PlaybackPipeline provider from app settings, session store,
            // MvpdSettings, DAO registry, the entitlement manager and the playback session
            // provider.
            this.videoConfigProviderProvider = VideoConfigProviderFactory.create(appComponent.appSettingsProvider,
                    appComponent.sessionStoreProvider, appComponent.mvpdSettingsProvider, appComponent.daoRegistryProvider,
                    appComponent.playbackEntitlementManagerProvider, playbackSessionProvider);
            // Seven inputs, including a new main scheduler provider made here. The fullscreen view
            // model map lists this provider as its twelfth entry.
            this.fullscreenVideoViewModelImplProvider = FullscreenVideoViewModelImplFactory.create(
                    appComponent.daoRegistryProvider, videoPlayerProvider, videoConfigProviderProvider,
                    appComponent.adobeAnalyticsTrackerProvider, ProvideMainSchedulerFactory.create(),
                    appComponent.appSettingsProvider, appComponent.resourceRepositoryProvider);
        }

        /**
         * Calls this subcomponent's createViewModelFactory, not the root's, so the fragment's
         * factory resolves the fullscreen view model as well as the eleven shared ones.
         */
        private FullscreenVideoFragment injectFullscreenVideoFragment(FullscreenVideoFragment instance) {
            FullscreenVideoFragmentInjector.injectViewModelFactory(instance, createViewModelFactory());
            FullscreenVideoFragmentInjector.injectSessionStore(instance, appComponent.sessionStoreProvider.get());
            return instance;
        }

        // The application-wide view models plus the fullscreen one scoped to this fragment.
        private Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>> buildViewModelMap() {
            // Repeats the root's eleven entries with the same providers, and the fullscreen entry
            // makes 12. An entry added only to the root map would be unknown to the fullscreen
            // fragment's factory.
            return MapBuilder.<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>newMapBuilder(12)
                    .put(LaunchViewModel.class, (javax.inject.Provider) appComponent.launchViewModelProvider)
                    .put(TextStyleHolder.class, (javax.inject.Provider) appComponent.authLoginViewModelImplProvider)
                    .put(BradaZaViewModel.class, (javax.inject.Provider) appComponent.authLogoutViewModelProvider)
                    .put(LiveItemViewModel.class, (javax.inject.Provider) appComponent.upcomingEventViewModelProvider)
                    .put(CountdownPrompt.class, (javax.inject.Provider) WatchTimeoutViewModelFactory.create())
                    .put(CustomerSupportViewModel.class, (javax.inject.Provider) appComponent.customerSupportViewModelImplProvider)
                    .put(TagPagePresenter.class, (javax.inject.Provider) appComponent.circleTagViewModelProvider)
                    .put(TagPageViewModel.class, (javax.inject.Provider) appComponent.leagueTagViewModelProvider)
                    .put(SettingsViewModel.class, (javax.inject.Provider) appComponent.settingsViewModelProvider)
                    .put(LeaguesPresenter.class, (javax.inject.Provider) appComponent.leaguesViewModelProvider)
                    .put(DalleMexViewModel.class, (javax.inject.Provider) appComponent.allShowsViewModelProvider)
                    .put(app.player.video.VideoItemViewModel.class, (javax.inject.Provider) fullscreenVideoViewModelImplProvider)
                    .build();
        }

        /**
         * Builds a new factory and map per call; only injectFullscreenVideoFragment calls it.
         */
        private ViewModelFactory createViewModelFactory() {
            return ProvideViewModelFactoryFactory.provideViewModelFactory(buildViewModelMap());
        }

        @Override
        public void inject(FullscreenVideoFragment instance) {
            injectFullscreenVideoFragment(instance);
        }
    }

    private static final class SettingsSubcomponentImpl implements SettingsFragmentSubcomponent {
        private final SettingsSubcomponentImpl injectMembers = this;

        private final AppComponentImpl appComponent;

        private SettingsSubcomponentImpl(AppComponentImpl appComponent, SettingsFragment fragment) {
            this.appComponent = appComponent;
        }

        /**
         * Four members: the tracker, a factory over the root map, app settings and the analytics
         * provider. The settings view model reached through the factory is new on each get().
         */
        private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
            SettingsFragmentInjector.injectAnalyticsTracker(instance, appComponent.adobeAnalyticsTrackerProvider.get());
            SettingsFragmentInjector.injectViewModelFactory(instance, appComponent.createViewModelFactory());
            SettingsFragmentInjector.injectAppSettings(instance, appComponent.appSettingsProvider.get());
            SettingsFragmentInjector.injectAnalyticsProvider(instance, appComponent.analyticsProviderProvider.get());
            return instance;
        }

        @Override
        public void inject(SettingsFragment instance) {
            injectSettingsFragment(instance);
        }
    }

    private static final class LeaguesSubcomponentImpl implements LeaguesFragmentSubcomponent {
        private final LeaguesSubcomponentImpl injectMembers = this;

        private final AppComponentImpl appComponent;

        private LeaguesSubcomponentImpl(AppComponentImpl appComponent, LeaguesFragment fragment) {
            this.appComponent = appComponent;
        }

        /**
         * The factory resolves LeaguesPresenter through the root's uncached leagues provider; app
         * settings is the shared instance.
         */
        private LeaguesFragment injectLeaguesFragment(LeaguesFragment instance) {
            LeaguesFragmentInjector.injectViewModelFactory(instance, appComponent.createViewModelFactory());
            LeaguesFragmentInjector.injectAppSettings(instance, appComponent.appSettingsProvider.get());
            return instance;
        }

        @Override
        public void inject(LeaguesFragment instance) {
            injectLeaguesFragment(instance);
        }
    }

    private static final class AllShowsSubcomponentImpl implements AllShowsFragmentSubcomponent {
        private final AllShowsSubcomponentImpl injectMembers = this;

        private final AppComponentImpl appComponent;

        private AllShowsSubcomponentImpl(AppComponentImpl appComponent, AllShowsFragment fragment) {
            this.appComponent = appComponent;
        }

        /**
         * Injects only a view model factory; DalleMexViewModel resolves through the root's
         * uncached all-shows provider.
         */
        private AllShowsFragment injectAllShowsFragment(AllShowsFragment instance) {
            AllShowsFragmentInjector.injectViewModelFactory(instance, appComponent.createViewModelFactory());
            return instance;
        }

        @Override
        public void inject(AllShowsFragment instance) {
            injectAllShowsFragment(instance);
        }
    }

    private static final class LeagueTagSubcomponentImpl implements LeagueTagFragmentSubcomponent {
        private final LeagueTagSubcomponentImpl injectMembers = this;

        private final AppComponentImpl appComponent;

        private LeagueTagSubcomponentImpl(AppComponentImpl appComponent, LeagueTagFragment fragment) {
            this.appComponent = appComponent;
        }

        /**
         * The video filter comes from createVideoFilter, so each league tag fragment gets its own.
         * The other four members are shared instances or a new factory.
         */
        private LeagueTagFragment injectLeagueTagFragment(LeagueTagFragment instance) {
            LeagueTagFragmentInjector.injectAnalyticsTracker(instance, appComponent.adobeAnalyticsTrackerProvider.get());
            LeagueTagFragmentInjector.injectViewModelFactory(instance, appComponent.createViewModelFactory());
            LeagueTagFragmentInjector.injectVideoFilter(instance, appComponent.createVideoFilter());
            LeagueTagFragmentInjector.injectAppSettings(instance, appComponent.appSettingsProvider.get());
            LeagueTagFragmentInjector.injectAnalyticsProvider(instance, appComponent.analyticsProviderProvider.get());
            return instance;
        }

        @Override
        public void inject(LeagueTagFragment instance) {
            injectLeagueTagFragment(instance);
        }
    }

    private static final class CircleTagSubcomponentImpl implements CircleTagFragmentSubcomponent {
        private final CircleTagSubcomponentImpl injectMembers = this;

        private final AppComponentImpl appComponent;

        private CircleTagSubcomponentImpl(AppComponentImpl appComponent, CircleTagFragment fragment) {
            this.appComponent = appComponent;
        }

        /**
         * Like the league tag injection, with the cached AnalyticsInfo added, making six members.
         */
        private CircleTagFragment injectCircleTagFragment(CircleTagFragment instance) {
            CircleTagFragmentInjector.injectAnalyticsTracker(instance, appComponent.adobeAnalyticsTrackerProvider.get());
            CircleTagFragmentInjector.injectViewModelFactory(instance, appComponent.createViewModelFactory());
            CircleTagFragmentInjector.injectVideoFilter(instance, appComponent.createVideoFilter());
            CircleTagFragmentInjector.injectAppSettings(instance, appComponent.appSettingsProvider.get());
            CircleTagFragmentInjector.injectAnalyticsInfo(instance, appComponent.analyticsInfoProvider.get());
            CircleTagFragmentInjector.injectAnalyticsProvider(instance, appComponent.analyticsProviderProvider.get());
            return instance;
        }

        @Override
        public void inject(CircleTagFragment instance) {
            injectCircleTagFragment(instance);
        }
    }

    /**
     * Per-fragment subcomponent for the home screen. It builds a player, cast observer and
     * playback session cached for this fragment, and hands them to the home view model's assisted
     * factory.
     */
    private static final class HomeSubcomponentImpl implements HomeFragmentSubcomponent {
        /**
         * A subcomponent-local menu repository provider, separate from the root's, built from the
         * same DAO registry and build info.
         */
        private Provider<ChannelRowManager> menuRepositoryProvider;

        private Provider<HomeFragment> fragmentProvider;

        private Provider<androidx.fragment.app.FragmentActivity> activityProvider;

        private Provider<app.analytics4.TokenHolder> playbackTokenProviderProvider;

        private Provider<VideoPlayer> videoPlayerProvider;

        private Provider<CastLifecycleObserver> castLifecycleObserverProvider;

        private PlaybackSessionFactory playbackSessionFactory;

        private Provider<VideoConfigProvider.Factory> playbackSessionFactoryProvider;

        private Provider<VideoConfigProvider> playbackSessionProvider;

        /**
         * Kept as a field because it is the value homeViewModelFactoryProvider wraps; it is
         * assigned inline in initialize.
         */
        private HomeViewModelFactory homeViewModelFactory;

        private Provider<Object> homeViewModelFactoryProvider;

        private final HomeSubcomponentImpl injectMembers = this;

        private final AppComponentImpl appComponent;

        /**
         * initialize runs here because the activity, player, cast and session providers all derive
         * from the fragment's instance provider.
         */
        private HomeSubcomponentImpl(AppComponentImpl appComponent, HomeFragment fragment) {
            this.appComponent = appComponent;
            initialize(fragment);
        }

        private void initialize(HomeFragment fragment) {
            this.menuRepositoryProvider = MenuRepositoryFactory.create(appComponent.daoRegistryProvider,
                    appComponent.buildInfoProvider);
            // fragmentProvider is assigned inline so the activity provider captures it. The
            // player, cast observer and playback session below all take the activity provider.
            this.activityProvider = ProvideHomeActivityFactory.create(fragmentProvider = InstanceFactory.create(fragment));
            this.playbackTokenProviderProvider = PlaybackTokenProviderFactory.create(appComponent.streamTokenRepositoryProvider);
            // Unlike the fullscreen subcomponent, the player, cast observer and playback session
            // here are wrapped with DoubleCheck.provider.
            this.videoPlayerProvider = DoubleCheck.provider(ProvideHomePlayerFactory.create(appComponent.mediaRepositoryProvider,
                    activityProvider, appComponent.appSettingsProvider, playbackTokenProviderProvider,
                    appComponent.buildInfoProvider, appComponent.videoAnalyticsProvider, appComponent.deviceInfoProvider));
            // Cached per subcomponent, so one CastLifecycleObserver serves this fragment.
            this.castLifecycleObserverProvider = DoubleCheck.provider(ProvideCastLifecycleObserverFactory.create(activityProvider));
            // Built the same way as in the fullscreen subcomponent; the DoubleCheck session below
            // wraps the resulting provider.
            this.playbackSessionFactoryProvider = PlaybackSessionFactoryImpl.createFactoryProvider(
                    playbackSessionFactory = PlaybackSessionFactory.create(appComponent.appSettingsProvider,
                            appComponent.buildInfoProvider, appComponent.streamSessionManagerProvider,
                            appComponent.analyticsInfoProvider, appComponent.videoAnalyticsProvider));
            this.playbackSessionProvider = DoubleCheck.provider(ProvideHomePlaybackSessionFactory.create(activityProvider,
                    playbackSessionFactoryProvider));
            // Sixteen inputs mixing root providers with this fragment's cached player, cast
            // observer and playback session. Home view models created through this factory
            // therefore share this fragment's player.
            this.homeViewModelFactoryProvider = HomeViewModelFactoryImpl.createFactoryProvider(
                    homeViewModelFactory = HomeViewModelFactory.create(appComponent.resourceRepositoryProvider,
                            appComponent.videoFilterProvider, appComponent.appSettingsProvider,
                            appComponent.mvpdSettingsProvider, appComponent.sessionStoreProvider, menuRepositoryProvider,
                            ProvideMainSchedulerFactory.create(), appComponent.playbackEntitlementManagerProvider,
                            appComponent.defaultTagPageLoaderProvider, appComponent.alternateTagPageLoaderProvider,
                            appComponent.daoRegistryProvider, appComponent.adobeAnalyticsTrackerProvider,
                            appComponent.timeProviderProvider, videoPlayerProvider, castLifecycleObserverProvider,
                            playbackSessionProvider));
        }

        /**
         * The view model factory comes from this subcomponent's assisted map; the tracker and
         * analytics provider are the shared instances.
         */
        private HomeFragment injectHomeFragment(HomeFragment instance) {
            HomeFragmentInjector.injectViewModelFactory(instance, createViewModelFactory());
            HomeFragmentInjector.injectAnalyticsTracker(instance, appComponent.adobeAnalyticsTrackerProvider.get());
            HomeFragmentInjector.injectAnalyticsProvider(instance, appComponent.analyticsProviderProvider.get());
            return instance;
        }

        /**
         * One entry keyed by AbstractHomeViewModel. Collections.singletonMap makes the map
         * immutable, and homeViewModelFactoryProvider.get() runs each time the map is built.
         */
        private Map<Class<? extends ViewModel>, AssistedFactory<? extends ViewModel>> buildViewModelMap() {
            return Collections.<Class<? extends ViewModel>, AssistedFactory<? extends ViewModel>>singletonMap(
                    AbstractHomeViewModel.class, (AssistedFactory) homeViewModelFactoryProvider.get());
        }

        private ViewModelFactory createViewModelFactory() {
            // Uses ProvideHomeViewModelFactoryFactory, which takes assisted factories, rather than
            // the provider map used by other screens.
            return ProvideHomeViewModelFactoryFactory.provideViewModelFactory(buildViewModelMap());
        }

        @Override
        public void inject(HomeFragment instance) {
            injectHomeFragment(instance);
        }
    }

    private static final class HomePageSubcomponentImpl implements HomePageActivitySubcomponent {
        private final HomePageSubcomponentImpl injectMembers = this;

        private final AppComponentImpl appComponent;

        private HomePageSubcomponentImpl(AppComponentImpl appComponent, HomePageActivity activity) {
            this.appComponent = appComponent;
        }

        /**
         * Builds a new dispatching injector over the same 19 builders and passes it, with the
         * activity, to ListenerBinder.setCallback. It then sets the shared analytics provider and
         * tracker.
         */
        private HomePageActivity injectHomePageActivity(HomePageActivity instance) {
            ListenerBinder.setCallback(instance, appComponent.buildInjectorMap());
            ListenerBinder.setListener(instance, appComponent.analyticsProviderProvider.get());
            HomePageActivityInjector.injectAnalyticsTracker(instance, appComponent.adobeAnalyticsTrackerProvider.get());
            return instance;
        }

        @Override
        public void inject(HomePageActivity instance) {
            injectHomePageActivity(instance);
        }
    }

    /**
     * Each builder holds only the root reference and makes a new subcomponent on every create(). A
     * null instance throws NullPointerException before any subcomponent is built.
     */
    private static final class ExitDialogSubcomponentBuilder implements ExitDialogFragmentSubcomponent.Builder {
        private final AppComponentImpl appComponent;

        private ExitDialogSubcomponentBuilder(AppComponentImpl appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ExitDialogFragmentSubcomponent create(ExitDialogFragment instance) {
            // The instance passes through Preconditions.checkNotNull before the subcomponent is built; every builder
            // below does the same.
            Preconditions.checkNotNull(instance);
            return new ExitDialogSubcomponentImpl(appComponent, instance);
        }
    }

    /**
     * Returns a subcomponent that reads three root providers when its inject runs.
     */
    private static final class LegalNoticesSubcomponentBuilder implements LegalNoticesDialogFragmentSubcomponent.Builder {
        private final AppComponentImpl appComponent;

        private LegalNoticesSubcomponentBuilder(AppComponentImpl appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public LegalNoticesDialogFragmentSubcomponent create(LegalNoticesDialogFragment instance) {
            Preconditions.checkNotNull(instance);
            return new LegalNoticesSubcomponentImpl(appComponent, instance);
        }
    }

    private static final class CustomerSupportSubcomponentBuilder implements CustomerSupportFragmentSubcomponent.Builder {
        private final AppComponentImpl appComponent;

        private CustomerSupportSubcomponentBuilder(AppComponentImpl appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public CustomerSupportFragmentSubcomponent create(CustomerSupportFragment instance) {
            Preconditions.checkNotNull(instance);
            return new CustomerSupportSubcomponentImpl(appComponent, instance);
        }
    }

    private static final class WatchTimeoutSubcomponentBuilder implements WatchTimeoutPromptDialogFragmentSubcomponent.Builder {
        private final AppComponentImpl appComponent;

        private WatchTimeoutSubcomponentBuilder(AppComponentImpl appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public WatchTimeoutPromptDialogFragmentSubcomponent create(WatchTimeoutPromptDialogFragment instance) {
            Preconditions.checkNotNull(instance);
            return new WatchTimeoutSubcomponentImpl(appComponent, instance);
        }
    }

    private static final class SimpleMessageSubcomponentBuilder implements SimpleMessageDialogFragmentSubcomponent.Builder {
        private final AppComponentImpl appComponent;

        private SimpleMessageSubcomponentBuilder(AppComponentImpl appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public SimpleMessageDialogFragmentSubcomponent create(SimpleMessageDialogFragment instance) {
            Preconditions.checkNotNull(instance);
            return new SimpleMessageSubcomponentImpl(appComponent, instance);
        }
    }

    private static final class DeeplinkSubcomponentBuilder implements DeeplinkDialogFragmentSubcomponent.Builder {
        private final AppComponentImpl appComponent;

        private DeeplinkSubcomponentBuilder(AppComponentImpl appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public DeeplinkDialogFragmentSubcomponent create(DeeplinkDialogFragment instance) {
            Preconditions.checkNotNull(instance);
            return new DeeplinkSubcomponentImpl(appComponent, instance);
        }
    }

    private static final class UpcomingEventSubcomponentBuilder implements UpcomingEventDialogFragmentSubcomponent.Builder {
        private final AppComponentImpl appComponent;

        private UpcomingEventSubcomponentBuilder(AppComponentImpl appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public UpcomingEventDialogFragmentSubcomponent create(UpcomingEventDialogFragment instance) {
            Preconditions.checkNotNull(instance);
            return new UpcomingEventSubcomponentImpl(appComponent, instance);
        }
    }

    private static final class AuthLogoutSubcomponentBuilder implements AuthLogoutFragmentSubcomponent.Builder {
        private final AppComponentImpl appComponent;

        private AuthLogoutSubcomponentBuilder(AppComponentImpl appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AuthLogoutFragmentSubcomponent create(AuthLogoutFragment instance) {
            Preconditions.checkNotNull(instance);
            return new AuthLogoutSubcomponentImpl(appComponent, instance);
        }
    }

    private static final class AuthLoginSubcomponentBuilder implements AuthLoginFragmentSubcomponent.Builder {
        private final AppComponentImpl appComponent;

        private AuthLoginSubcomponentBuilder(AppComponentImpl appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AuthLoginFragmentSubcomponent create(AuthLoginFragment instance) {
            Preconditions.checkNotNull(instance);
            return new AuthLoginSubcomponentImpl(appComponent, instance);
        }
    }

    private static final class LaunchSubcomponentBuilder implements LaunchFragmentSubcomponent.Builder {
        private final AppComponentImpl appComponent;

        private LaunchSubcomponentBuilder(AppComponentImpl appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public LaunchFragmentSubcomponent create(LaunchFragment instance) {
            Preconditions.checkNotNull(instance);
            return new LaunchSubcomponentImpl(appComponent, instance);
        }
    }

    private static final class VideoSuspendedSubcomponentBuilder implements VideoSuspendedActivitySubcomponent.Builder {
        private final AppComponentImpl appComponent;

        private VideoSuspendedSubcomponentBuilder(AppComponentImpl appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public VideoSuspendedActivitySubcomponent create(VideoSuspendedActivity instance) {
            Preconditions.checkNotNull(instance);
            return new VideoSuspendedSubcomponentImpl(appComponent, instance);
        }
    }

    /**
     * Constructing the fullscreen subcomponent runs its initialize, which wires the provider
     * chain. No player or session is created until one of those providers is resolved.
     */
    private static final class FullscreenVideoSubcomponentBuilder implements FullscreenVideoFragmentSubcomponent.Builder {
        private final AppComponentImpl appComponent;

        private FullscreenVideoSubcomponentBuilder(AppComponentImpl appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public FullscreenVideoFragmentSubcomponent create(FullscreenVideoFragment instance) {
            Preconditions.checkNotNull(instance);
            return new FullscreenVideoSubcomponentImpl(appComponent, instance);
        }
    }

    private static final class SettingsSubcomponentBuilder implements SettingsFragmentSubcomponent.Builder {
        private final AppComponentImpl appComponent;

        private SettingsSubcomponentBuilder(AppComponentImpl appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public SettingsFragmentSubcomponent create(SettingsFragment instance) {
            Preconditions.checkNotNull(instance);
            return new SettingsSubcomponentImpl(appComponent, instance);
        }
    }

    private static final class LeaguesSubcomponentBuilder implements LeaguesFragmentSubcomponent.Builder {
        private final AppComponentImpl appComponent;

        private LeaguesSubcomponentBuilder(AppComponentImpl appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public LeaguesFragmentSubcomponent create(LeaguesFragment instance) {
            Preconditions.checkNotNull(instance);
            return new LeaguesSubcomponentImpl(appComponent, instance);
        }
    }

    private static final class AllShowsSubcomponentBuilder implements AllShowsFragmentSubcomponent.Builder {
        private final AppComponentImpl appComponent;

        private AllShowsSubcomponentBuilder(AppComponentImpl appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AllShowsFragmentSubcomponent create(AllShowsFragment instance) {
            Preconditions.checkNotNull(instance);
            return new AllShowsSubcomponentImpl(appComponent, instance);
        }
    }

    private static final class LeagueTagSubcomponentBuilder implements LeagueTagFragmentSubcomponent.Builder {
        private final AppComponentImpl appComponent;

        private LeagueTagSubcomponentBuilder(AppComponentImpl appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public LeagueTagFragmentSubcomponent create(LeagueTagFragment instance) {
            Preconditions.checkNotNull(instance);
            return new LeagueTagSubcomponentImpl(appComponent, instance);
        }
    }

    private static final class CircleTagSubcomponentBuilder implements CircleTagFragmentSubcomponent.Builder {
        private final AppComponentImpl appComponent;

        private CircleTagSubcomponentBuilder(AppComponentImpl appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public CircleTagFragmentSubcomponent create(CircleTagFragment instance) {
            Preconditions.checkNotNull(instance);
            return new CircleTagSubcomponentImpl(appComponent, instance);
        }
    }

    /**
     * Each create() builds a HomeSubcomponentImpl with empty DoubleCheck caches. The player, cast
     * observer and session are created on their first get() within that subcomponent.
     */
    private static final class HomeSubcomponentBuilder implements HomeFragmentSubcomponent.Builder {
        private final AppComponentImpl appComponent;

        private HomeSubcomponentBuilder(AppComponentImpl appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public HomeFragmentSubcomponent create(HomeFragment instance) {
            Preconditions.checkNotNull(instance);
            return new HomeSubcomponentImpl(appComponent, instance);
        }
    }

    /**
     * Builds the activity subcomponent; the new dispatching injector is built only when inject
     * runs, not here.
     */
    private static final class HomePageSubcomponentBuilder implements HomePageActivitySubcomponent.Builder {
        private final AppComponentImpl appComponent;

        private HomePageSubcomponentBuilder(AppComponentImpl appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public HomePageActivitySubcomponent create(HomePageActivity instance) {
            Preconditions.checkNotNull(instance);
            return new HomePageSubcomponentImpl(appComponent, instance);
        }
    }
}
