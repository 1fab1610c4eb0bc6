/*
 * Sets up the app's consent components from caller-supplied parameters and starts loading their
 * configuration. The seven-argument initialize builds a single ConsentStorage over the app's
 * SharedPreferences and hands it to the loaders, the status, sync, policy and jurisdiction
 * managers, and the two listeners. The listeners write consent and jurisdiction updates from the
 * event dispatcher back into that storage. start, reached through the two-argument initialize,
 * must run only after the seven-argument initialize, because it uses the fetcher and config built
 * there.
 */
package app.consent;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import config.ConfigLoader;
import config.ConsentConfig;
import status.ConsentStatusManager;
import sync.ConsentSyncManager;
import events.ConsentEvent;
import events.ConsentEventDispatcher;
import events.ConsentListener;
import events.LogLevel;
import jurisdiction.JurisdictionManager;
import privacy.ConfigFetcher;
import privacy.ConsentStorage;
import privacy.PrivacyConfig;
import policy.PolicyManager;
import util.LocaleProvider;
import core.Logger;
import preferences.PreferencesProvider;

public class ConsentManager {

        /**
         * These public fields are replaced with new instances on every call to the seven-argument
         * initialize.
         */
        public ConsentStatusManager consentStatus;
        public ConsentSyncManager dataSync;
        public PolicyManager policy;
        public ConsentEventDispatcher eventDispatcher; public JurisdictionManager jurisdiction;
    private Logger logger;
    private ConsentStorage preferenceStore;
    /**
     * Supplies the default language code when no other language can be resolved.
     */
    private PrivacyConfig stateHolder;
    private ConfigFetcher sessionTracker;
    private LocaleProvider localeProvider;
    private ConfigLoader configLoader;
    private ConsentConfig config;

    public ConsentSyncManager getConsent() { return dataSync; }
    public ConsentStatusManager getConsentStore() { return consentStatus; }
    /**
     * Fails with a NullPointerException if the seven-argument initialize has not run, since start
     * dereferences sessionTracker and config.
     */
    public void initialize(Context context, FragmentManager fragmentManager) { start(context, fragmentManager); }


    /**
     * Passes an empty flags map, so region and jurisdiction reach the config and managers as null,
     * and logging is set to ERROR.
     */
    public  ConsentManager(Context context, FragmentManager fragmentManager, Map<String, String> params, Map<String, String> callbacks, String environment) {


        initialize(context, fragmentManager, params, callbacks, environment, new HashMap<>(), LogLevel.ERROR);

    }


    /**
     * Picks an explicit "language" parameter first, then the device locale, then the default from
     * stateHolder.
     */
    private String resolveLanguage(Map<String, String> params, Context context) {
            String resolvedLang = stateHolder.languageCode;

            try {
                // A "language" key mapped to null falls through to the device locale.
                if (params.containsKey("language") && params.get("language") != null) {
                    resolvedLang = params.get("language");
                } else {
                    Locale userLocale = localeProvider.getLocale(context);
                    // Locale.toString yields forms such as "en_US".
                    resolvedLang = userLocale.toString();
                }

                logger.info("language configured as " + resolvedLang);

            } catch (Exception e) {
                logger.warn("fallback to use default language");
            }

            return resolvedLang;
        }

        /**
         * Throws a NullPointerException with this message when the key is absent or mapped to
         * null.
         */
        private String requireOrganization(Map<String, String> params) {
            return Objects.requireNonNull(params.get("organization"), "organization cannot be null");
        }

        private String requireProperty(Map<String, String> params) {
            return Objects.requireNonNull(params.get("property"), "property cannot be null");
        }

        public void initialize(Context context, FragmentManager fragmentManager, Map<String, String> params, Map<String, String> callbacks, String eventEnv, Map<String, String> flags, LogLevel level) {

            stateHolder = new PrivacyConfig();
            localeProvider = new LocaleProvider();
            // The logger is built first because storage and both loaders take it.
            logger = new Logger(level);

            SharedPreferences sharedPref = PreferencesProvider.getPreferences(context);

            preferenceStore = new ConsentStorage(sharedPref, logger);
            configLoader = new ConfigLoader(preferenceStore, logger);
            sessionTracker = new ConfigFetcher(preferenceStore, logger);

            // Organization is checked before property, so when both are missing the organization
            // message is the one reported.
            String organization = requireOrganization(params);
            String property = requireProperty(params);

            // Receives the raw "language" parameter, which may be null, while PolicyManager below
            // gets the resolved language.
            config = new ConsentConfig(
                    context,
                    fragmentManager,
                    configLoader,
                    organization,
                    property,
                    callbacks,
                    params.get("language"),
                    flags.get("region"),
                    flags.get("jurisdiction"),
                    eventEnv,
                    level);

            String resolvedLang = resolveLanguage(params, context);
            eventDispatcher = new ConsentEventDispatcher(config, configLoader);
            policy = new PolicyManager(config, preferenceStore,resolvedLang, flags.get("jurisdiction"), logger);
            consentStatus = new ConsentStatusManager(preferenceStore, logger);
            dataSync = new ConsentSyncManager(preferenceStore, logger);
            jurisdiction = new JurisdictionManager(preferenceStore, flags.get("jurisdiction"), logger);


            // Both listeners write into the same storage instance the managers read from.
            eventDispatcher.register(ConsentEvent.CONSENT_UPDATED, new ConsentUpdateListener(preferenceStore));
            eventDispatcher.register(ConsentEvent.JURISDICTION_UPDATED, new JurisdictionUpdateListener(preferenceStore));


        }


    public void start(Context context, FragmentManager FManager) {
            // The fetch for the property is issued before the config loads.
            sessionTracker.fetchAll(config.getPropertyName());
            config.load(context, FManager);

        }


        /**
         * Persists each consent value it receives to storage.
         */
        public static class ConsentUpdateListener implements ConsentListener {
            private final ConsentStorage store;

            public ConsentUpdateListener(ConsentStorage store) {
                this.store = store;
            }

            @Override
            public void onUpdate(String value) {
                store.setConsent(value);
            }
        }

        /**
         * Persists each jurisdiction value it receives to storage.
         */
        public static class JurisdictionUpdateListener implements ConsentListener {
            private final ConsentStorage store;

            public JurisdictionUpdateListener(ConsentStorage store) {
                this.store = store;
            }

            @Override
            public void onUpdate(String value) {
                store.setJurisdiction(value);
            }
        }

    }
