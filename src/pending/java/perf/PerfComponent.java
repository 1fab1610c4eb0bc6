/*
 * Wires performance monitoring dependencies by hand. builder() returns a Builder that takes a
 * PerfModule, and build passes it to the private constructor. The constructor's initialize asks
 * one module factory for each of seven providers and feeds them all to PerfInitFactory, with the
 * result wrapped by Memoizer.wrap. getPerfProvider then asks that wrapped provider for its value.
 */
package perf;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

import fetch.RemoteConfigFetcher;

import inject.Provider;

import session.SessionConfig;

import deferred.Lazy;

import settings.PerfSettings;

import performance.PerfInitFactory;
import performance.PerfProvider;

import perfmodules.CacheConfigModule;
import perfmodules.PerfConfigModule;
import perfmodules.PerfModule;
import perfmodules.RemoteConfigFetcherModule;
import perfmodules.RemoteConfigManagerModule;
import perfmodules.RemoteConfigModule;
import perfmodules.SessionConfigModule;
import perfmodules.SessionManagerModule;

import support.Checks;
import support.Memoizer;

public final class PerfComponent implements PerfComponentContract {
  private Provider<SessionConfig> sessionConfigProvider;

  private Provider<Lazy<com.google.firebase.remoteconfig.c_2>> remoteConfigProvider;

  private Provider<PerfSettings> cacheConfigProvider;

  private Provider<Lazy<RemoteConfigFetcher>> remoteConfigFetcherProvider;

  private Provider<RemoteConfigManager> remoteConfigManagerProvider;

  private Provider<com.google.firebase.perf.config.a_2> perfConfigProvider;

  private Provider<SessionManager> sessionManagerProvider;

  private Provider<PerfProvider> perfProvider;

  private PerfComponent(PerfModule perfModuleParam) {

    initialize(perfModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The seven providers are assigned before the last line because their current values are passed
   * to PerfInitFactory there; each comes from the same module.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final PerfModule perfModuleParam) {
    this.sessionConfigProvider = SessionConfigModule.create(perfModuleParam);
    this.remoteConfigProvider = RemoteConfigModule.create(perfModuleParam);
    this.cacheConfigProvider = CacheConfigModule.create(perfModuleParam);
    this.remoteConfigFetcherProvider = RemoteConfigFetcherModule.create(perfModuleParam);
    this.remoteConfigManagerProvider = RemoteConfigManagerModule.create(perfModuleParam);
    this.perfConfigProvider = PerfConfigModule.create(perfModuleParam);
    this.sessionManagerProvider = SessionManagerModule.create(perfModuleParam);
    this.perfProvider = Memoizer.wrap(PerfInitFactory.create(sessionConfigProvider, remoteConfigProvider, cacheConfigProvider, remoteConfigFetcherProvider, remoteConfigManagerProvider, perfConfigProvider, sessionManagerProvider));
  }

  @Override
  public PerfProvider getPerfProvider() {
    return perfProvider.get();
  }

  public static final class Builder {
    private PerfModule perfModule;

    /**
     * Private, so builders come only from PerfComponent.builder().
     */
    private Builder() {
    }

    public PerfComponentContract build() {
      // The module goes through Checks.checkRequirement before the component, and all its
      // providers, are created.
      Checks.checkRequirement(perfModule, PerfModule.class);
      return new PerfComponent(perfModule);
    }

    public Builder setModule(PerfModule perfModuleParam) {
      // Stores the result of Checks.checkNotNull and returns this for chaining.
      this.perfModule = Checks.checkNotNull(perfModuleParam);
      return this;
    }
  }
}
