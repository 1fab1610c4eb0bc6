/*
 * Keeps string, long and boolean values in an EncryptedSharedPreferences file, with key names
 * encrypted by AES256-SIV and values by AES256-GCM, behind PreferenceStore. getInstance builds one
 * shared instance, and the constructor creates the master key before it opens the file. Each get
 * reads through a per-type in-memory map that fills on first read. Each put or remove changes that
 * map, then queues a write, all under a lock on the opened preferences object.
 */
package app.preferences

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.collection.SimpleArrayMap
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.google.crypto.tink.integration.android.AndroidKeystoreKmsClient
import java.io.IOException
import java.security.KeyStoreException

/**
 * Stores data in an encrypted preference store
 */
@Suppress("DEPRECATION")
class EncryptedPreferences private constructor(context: Context) : PreferenceStore {

    companion object {

        @JvmStatic
        @Volatile
        private var instance: EncryptedPreferences? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance is set. The
         * context is used only by the call that builds the instance; later calls ignore it.
         */
        fun getInstance(context: Context): EncryptedPreferences =
            instance ?: synchronized(this) {
                instance ?: EncryptedPreferences(context).also { instance = it }
            }

    }

    /**
     * Kotlin runs property initialisers and init blocks in declaration order, so this key and the
     * file name exist before the init block runs. The retry paths reuse this same key object.
     */
    private val masterKey = createMasterKey(context)

    /** key:value string cache */
    private val stringCache = SimpleArrayMap<String, String?>()

    /** key:value long cache */
    private val longCache = SimpleArrayMap<String, Long>()

    /** key:value boolean cache */
    private val booleanCache = SimpleArrayMap<String, Boolean>()

    private val keystorePrefix = "android-keystore://"

    private val prefsFileName = "2cef6644bf394d6c9b8fc09e5aefeb28"

    private lateinit var encryptedPrefs: SharedPreferences

    init {
        try {
            initPreferences(context)
        } catch (e: KeyStoreException) {
            // Below API 23 the error is rethrown, the constructor fails and getInstance leaves
            // instance null.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) throw e
            // Drop the stored master key and the preference file, then retry
            AndroidKeystoreKmsClient()
                .deleteKey("${keystorePrefix}_androidx_security_master_key_")
            // Wipes the raw file so that entries encrypted under the deleted key are not read with
            // the new one.
            context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit().clear()
                .apply()
            initPreferences(context)
        } catch (e: IOException) {
            // An IOException gets one more attempt with no cleanup. A second failure propagates
            // out of the constructor.
            initPreferences(context)
        }
    }

    private fun initPreferences(context: Context) {
        encryptedPrefs = EncryptedSharedPreferences.create(
            context.applicationContext,
            prefsFileName,
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun createAes256GcmMasterKey(context: Context) = MasterKey.Builder(context)
        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        .build()

    private fun createMasterKey(context: Context): MasterKey =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            createAes256GcmMasterKey(context)
        else
            createLegacyMasterKey(context)

    @Suppress("DEPRECATION")
    private fun createLegacyMasterKey(context: Context) = MasterKey.Builder(
        context,
        "bb6a2d85a47742a4998d3701521a21bd"
    ).build()

    /**
     * A null value removes the key from both the cache and the file. The cache changes before
     * apply() queues the write, so a read right after this returns the new value.
     */
    override fun putLong(key: String, value: Long?) = synchronized(encryptedPrefs) {
        (if (value == null) {
            longCache.remove(key)
            encryptedPrefs.edit().remove(key)
        } else {
            longCache.put(key, value)
            encryptedPrefs.edit().putLong(key, value)
        }).apply()
    }

    /**
     * A missing key reads as false, and that false is cached. Later reads skip the file until a
     * put or remove changes the entry.
     */
    override fun getBoolean(key: String): Boolean = synchronized(encryptedPrefs) {
        booleanCache[key] ?: encryptedPrefs.getBoolean(key, false).also { booleanCache.put(key, it) }
    }

    override fun getLong(key: String): Long = synchronized(encryptedPrefs) {
        longCache[key] ?: encryptedPrefs.getLong(key, 0).also { longCache.put(key, it) }
    }

    override fun putBoolean(key: String, value: Boolean?) = synchronized(encryptedPrefs) {
        (if (value == null) {
            booleanCache.remove(key)
            encryptedPrefs.edit().remove(key)
        } else {
            booleanCache.put(key, value)
            encryptedPrefs.edit().putBoolean(key, value)
        }).apply()
    }

    /**
     * A missing key yields null. A cached null fails the ?: check, so an absent string is read
     * from the file again on every call.
     */
    override fun getString(key: String): String? = synchronized(encryptedPrefs) {
        stringCache[key] ?: encryptedPrefs.getString(key, null).also { stringCache.put(key, it) }
    }

    override fun putString(key: String, value: String?) = synchronized(encryptedPrefs) {
        (if (value == null) {
            stringCache.remove(key)
            encryptedPrefs.edit().remove(key)
        } else {
            stringCache.put(key, value)
            encryptedPrefs.edit().putString(key, value)
        }).apply()
    }

    @Synchronized
    override fun remove(key: String) = synchronized(encryptedPrefs) {
        booleanCache.remove(key)
        longCache.remove(key)
        stringCache.remove(key)
        encryptedPrefs.edit().remove(key).apply()
    }

}
