/*
 * Checks that both entitlement policies refuse a restricted item. SettingsAccessPolicy is given an
 * empty session store, and SubscriptionAccessPolicy no setup at all. materialize turns an error
 * into a value, so blockingGet returns instead of throwing and .error can be inspected.
 */
package app.access.policy

import app.access.AccessApi
import app.access.AccessConfig
import app.auth4.SessionStore
import app.preferences.PreferenceStore
import com.renvivex.common.data.entities.page.items.VodItem
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import playback2.NotEntitledException

/**
 * The entitlement policies reject a restricted item when there is no session, without any call.
 */
@RunWith(RobolectricTestRunner::class)
class SubscriptionPoliciesTest {

    /**
     * Null writes remove the key, and missing keys read as false, 0 or null, so a fresh store
     * holds an empty, signed-out session.
     */
    private class MemoryStore : PreferenceStore {
        private val values = HashMap<String, Any>()
        override fun putLong(key: String, value: Long?) { put(key, value) }
        override fun getBoolean(key: String): Boolean = values[key] as Boolean? ?: false
        override fun getLong(key: String): Long = values[key] as Long? ?: 0L
        override fun putBoolean(key: String, value: Boolean?) { put(key, value) }
        override fun getString(key: String): String? = values[key] as String?
        override fun putString(key: String, value: String?) { put(key, value) }
        override fun remove(key: String) { values.remove(key) }
        private fun put(key: String, value: Any?) { if (value == null) values.remove(key) else values[key] = value }
    }

    // Port 9 on loopback: any call made by mistake fails instead of reaching a server.
    private val accessApi = AccessApi(AccessConfig(false, "test", "", "", "http://127.0.0.1:9/", ""), null)

    /**
     * Marked restricted, which is the case both policies are asked to reject.
     */
    private fun restrictedItem() = VodItem().apply {
        setRestricted(true)
        setAuthentication(listOf("paramountplus"))
    }

    @Test
    fun noSessionIsNotEntitled() {
        val error = SettingsAccessPolicy(SessionStore(MemoryStore()), accessApi)
            .authorize(restrictedItem()).materialize<Unit>().blockingGet().error
        assertTrue(error is NotEntitledException)
    }

    @Test
    fun theLowCostPackagePolicyAlwaysRejects() {
        // Only checks that some error comes back, of any type.
        val error = SubscriptionAccessPolicy().authorize(restrictedItem()).materialize<Unit>().blockingGet().error
        assertTrue(error != null)
    }
}
