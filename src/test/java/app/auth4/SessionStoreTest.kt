/*
 * Checks SessionStore's expiry window and its sign-in state, against a PreferenceStore held in a
 * HashMap. The expiry tests set an AuthZ token with a lifetime in seconds and read
 * isAboutToExpire. The last test follows the listener through sign-in and clearSession.
 */
package app.auth4

import app.preferences.PreferenceStore
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SessionStoreTest
{
   /** The store the session keeps its values in, held in memory. */
   private class MemoryStore : PreferenceStore
   {
      private val values = HashMap<String, Any>()

      override fun putLong(key: String, value: Long?) { put(key, value) }
      override fun getBoolean(key: String): Boolean = values[key] as Boolean? ?: false
      override fun getLong(key: String): Long = values[key] as Long? ?: 0L
      override fun putBoolean(key: String, value: Boolean?) { put(key, value) }
      override fun getString(key: String): String? = values[key] as String?
      override fun putString(key: String, value: String?) { put(key, value) }
      override fun remove(key: String) { values.remove(key) }

      // Null means delete, so a cleared value reads back as the getter's default, never as a
      // stored null.
      private fun put(key: String, value: Any?)
      {
         if (value == null) values.remove(key) else values[key] = value
      }
   }

   @Test
   fun aTokenWithAnHourLeftIsNotAboutToExpire()
   {
      val session = SessionStore(MemoryStore())

      session.setAuthZToken("token", 3600)

      assertFalse(session.isAboutToExpire)
   }

   @Test
   fun aTokenWithLessThanTenMinutesLeftIsAboutToExpire()
   {
      val session = SessionStore(MemoryStore())

      // 540 s is nine minutes, under the ten-minute margin the test name gives.
      session.setAuthZToken("token", 540)

      assertTrue(session.isAboutToExpire)
   }

   @Test
   fun withNoExpiryStoredTheSessionCountsAsAboutToExpire()
   {
      // With nothing stored, the expiry reads back as 0L from getLong.
      assertTrue(SessionStore(MemoryStore()).isAboutToExpire)
   }

   @Test
   fun signInNeedsBothTokensAndClearingEndsIt()
   {
      val session = SessionStore(MemoryStore())
      // Holds the last value passed to the listener; null means it was never called.
      var signedIn: Boolean? = null
      session.addListener(object : SessionStore.SessionListener {
         override fun onSessionChanged(settings: SessionStore, userIsSignedIn: Boolean) { signedIn = userIsSignedIn }
      })

      session.setAuthZToken("z", 3600)
      // The AuthZ token alone does not sign the user in.
      assertFalse(session.isAuthenticated)
      session.setAuthNToken("n")
      session.updateSession(false, "active", "subscriber", "reg-1", null, "basic")
      assertTrue(session.isAuthenticated)
      assertTrue(signedIn == true)

      session.clearSession()

      assertFalse(session.isAuthenticated)
      // Clearing notifies the listener with false.
      assertFalse(signedIn!!)
   }
}
