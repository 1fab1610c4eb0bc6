package app.di

import android.content.Context
import android.util.Base64
import storage.ObjectBoxHolder
import io.objectbox.BoxStore
import java.util.Properties
import keypair.KeyPair
import keypair.KeyPairProvider
import build.BuildInfo
import logging.Logger
import app.api.AnalyticsApiClient
import app.cache.objectbox.DaoRegistry
import app.content.sync.PageSyncer
import app.auth4.SessionStore
import app.preferences.AppSettings
import config.ConfigFileLocator
import config.ConfigStore
import app.analytics4.UvpFileSaver
import common.KeyNames

object CoreModule {
    fun provideBoxStore(objectBox: ObjectBoxHolder): BoxStore {
        return objectBox.boxStore
    }

    fun provideKeyRing(context: Context, buildInfo: BuildInfo): KeyPairProvider {
        return KeyRingImpl(buildInfo, context)
    }

    fun provideObjectBoxHolder(context: Context): ObjectBoxHolder {
        return ObjectBoxHolder.from(context)
    }


    fun provideAccessSync(
        accessSettings: SessionStore,
        daoRegistry: DaoRegistry,
        appSettings: AppSettings,
    ): PageSyncer {
        // Argument order differs from this method's parameter order, so SessionStore is passed
        // last.
        return PageSyncer(daoRegistry, appSettings, accessSettings)
    }

    fun provideUvpConfigManager(
        context: Context,
        analyticsApiClient: AnalyticsApiClient,
    ): ConfigStore {
        // The application context is used so the located file is not tied to a short-lived
        // Activity context.
        val configFile = ConfigFileLocator.getConfigFile(context.applicationContext)

        return UvpFileSaver(configFile, analyticsApiClient)
    }

    /**
     * Holds the build secret and the raw key properties, and produces key pairs by decrypting
     * entries named from them.
     */
    class KeyRingImpl(
        buildInfo: BuildInfo,
        context: Context,
    ) : KeyPairProvider {
        val properties: Properties = Properties()

        val secret: String

        init {
            secret = buildInfo.secret
            // Properties must be loaded here, before observeKeyPair or the lazy cipher reads them;
            // a missing raw resource throws and construction fails.
            properties.load(context.resources.openRawResource(buildInfo.keyResource))
        }

        /**
         * Emits exactly one KeyPair for the given name; the lookup and decryption run inside the
         * mapping step, not on the calling thread.
         */
        override fun observeKeyPair(key: String): ek.u_2<KeyPair> {
            return ek.u_2.p<String>(key)
                .y(al.a_2.c())
                .q<KeyPair>(object : hk.h_2<String, KeyPair> {
                    override fun apply(s: String): KeyPair {
                        var pair = KeyPair("", "")
                        try {
                            // The property name is derived from the requested name paired with
                            // itself, while the decryption key below pairs the build secret with
                            // that name.
                            val encryptedText = properties.getProperty(KeyNames.derive(s, s))
                            val masterKey = KeyNames.derive(secret, key)

                            val decrypted = cipher.b(
                                Base64.decode(encryptedText, Base64.NO_WRAP),
                                masterKey.encodeToByteArray()
                            ).decodeToString()

                            // The decrypted text must hold at least two ';'-separated fields; with
                            // fewer, get(1) throws, and the empty pair is returned.
                            val values: ArrayList<String> =
                                ArrayList<String>(decrypted.split(";"))

                            pair = KeyPair(values.get(0), values.get(1))
                        } catch (e: Exception) {
                            Logger.logException(e)
                        }

                        return pair
                    }
                })
        }

        // Keyset is read from the key properties under a name derived from the build secret.
        val cipher: ze.e_2 by lazy {
            ze.c_2.a(ze.b_2.c(
                Base64.decode(
                    this.properties.getProperty(
                        KeyNames.derive(
                            this.secret,
                            this.secret
                        )
                    ), Base64.NO_WRAP
                )
            )).h(
                ze.e_2::class.java
            )
        }
    }
}
