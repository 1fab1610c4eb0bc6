/*
 * Keeps preferences in one HashMap for tests, with each typed getter casting what it finds and
 * each putter going through put. A missing key reads as false, 0L or null. A key read with another
 * type's getter fails with ClassCastException, since all types share the map.
 */
package app.preferences

/** A PreferenceStore held in memory, for tests: Robolectric has no AndroidKeyStore for EncryptedPreferences. */
class MemoryPreferenceStore : PreferenceStore {
    private val values = HashMap<String, Any>()

    override fun putLong(key: String, value: Long?) { put(key, value) }
    override fun getBoolean(key: String): Boolean = values[key] as Boolean? ?: false
    override fun getLong(key: String): Long = values[key] as Long? ?: 0L
    override fun putBoolean(key: String, value: Boolean?) { put(key, value) }
    override fun getString(key: String): String? = values[key] as String?
    override fun putString(key: String, value: String?) { put(key, value) }
    override fun remove(key: String) { values.remove(key) }

    /**
     * Writing null removes the key, so the next get yields the default rather than the old value.
     */
    private fun put(key: String, value: Any?) {
        if (value == null) values.remove(key) else values[key] = value
    }
}
