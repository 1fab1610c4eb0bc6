/*
 * Supplies the core objects: the ObjectBox store taken from a shared holder, the page syncer, a
 * config store that saves to a located file, and a key-pair provider. KeyRingImpl loads a
 * properties resource named by the build info when it is built. Each observeKeyPair lookup then
 * reads an encrypted entry from those properties and decrypts it with a Tink AEAD keyset kept in
 * the same properties. It splits the plaintext into two values. The keyset is parsed only on first
 * use of cipher, so the properties must be loaded before any lookup runs.
 */
package app.di

import android.content.Context
import android.util.Base64
import com.google.crypto.tink.Aead
import com.google.crypto.tink.BinaryKeysetReader
import com.google.crypto.tink.CleartextKeysetHandle
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import storage.ObjectBoxHolder
import io.objectbox.BoxStore
import java.util.Properties
import keypair.KeyPair
import keypair.KeyPairProvider
import app.build.BuildInfo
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
        return objectBox.boxStore()
    }

    fun provideKeyRing(context: Context, buildInfo: BuildInfo): KeyPairProvider {
        return KeyRingImpl(buildInfo, context)
    }

    fun provideObjectBoxHolder(context: Context): ObjectBoxHolder {
        return ObjectBoxHolder.getInstance(context)
    }


    fun provideAccessSync(
        accessSettings: SessionStore,
        daoRegistry: DaoRegistry,
        appSettings: AppSettings,
    ): PageSyncer {
        return PageSyncer(daoRegistry, appSettings, accessSettings)
    }

    fun provideUvpConfigManager(
        context: Context,
        analyticsApiClient: AnalyticsApiClient,
    ): ConfigStore {
        // The application context is used so the located file does not depend on the lifetime of
        // the context passed in.
        val configFile = ConfigFileLocator.getConfigFile(context.applicationContext)

        return UvpFileSaver(configFile, analyticsApiClient)
    }

    class KeyRingImpl(
        buildInfo: BuildInfo,
        context: Context,
    ) : KeyPairProvider {
        val properties: Properties = Properties()

        val secret: String

        init {
            secret = buildInfo.secret
            // Loading runs in init, so both the encrypted entries and the keyset entry are present
            // before cipher or observeKeyPair can read them.
            properties.load(context.resources.openRawResource(buildInfo.keyResource))
        }

        override fun observeKeyPair(key: String): Single<KeyPair> {
            // The lookup and decryption run on the io scheduler and only once the Single is
            // subscribed to, not when this method is called.
            return Single.just<String>(key)
                .subscribeOn(Schedulers.io())
                .map<KeyPair>(object : Function<String, KeyPair> {
                    override fun apply(s: String): KeyPair {
                        var pair = KeyPair("", "")
                        try {
                            // The property name is derived from the requested key combined with
                            // itself, while the associated data below combines the build secret
                            // with the key.
                            val encryptedText = properties.getProperty(KeyNames.derive(s, s))
                            val masterKey = KeyNames.derive(secret, key)

                            // The master key bytes go in as AEAD associated data, so decryption
                            // throws unless the same bytes were supplied when the entry was
                            // encrypted.
                            val decrypted = cipher.decrypt(
                                Base64.decode(encryptedText, Base64.NO_WRAP),
                                masterKey.encodeToByteArray()
                            ).decodeToString()

                            val values: ArrayList<String> =
                                ArrayList<String>(decrypted.split(";"))

                            // Only the first two fields are kept: "a;b;c" gives KeyPair("a", "b"),
                            // while text without a semicolon throws on get(1) and falls to the
                            // catch.
                            pair = KeyPair(values.get(0), values.get(1))
                        } catch (e: Exception) {
                            // Every failure, including a missing property or a keyset that cannot
                            // be read, is logged, and the pair built from two empty strings is
                            // emitted instead of an error.
                            Logger.error(e)
                        }

                        return pair
                    }
                })
        }

        // Keyset is read from the key properties under a name derived from the build secret.
        val cipher: Aead by lazy {
            CleartextKeysetHandle.read(BinaryKeysetReader.withBytes(
                Base64.decode(
                    this.properties.getProperty(
                        KeyNames.derive(
                            this.secret,
                            this.secret
                        )
                    ), Base64.NO_WRAP
                )
            )).getPrimitive(
                Aead::class.java
            )
        }
    }
}
