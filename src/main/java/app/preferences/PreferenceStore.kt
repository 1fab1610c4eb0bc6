/*
 * Typed get and put operations by string key, plus removal, implemented by EncryptedPreferences.
 */
package app.preferences

interface PreferenceStore {

    fun putLong(key: String, value: Long?)

    fun getBoolean(key: String): Boolean

    fun getLong(key: String): Long

    fun putBoolean(key: String, value: Boolean?)

    fun getString(key: String): String?

    fun putString(key: String, value: String?)

    fun remove(key: String)

}
