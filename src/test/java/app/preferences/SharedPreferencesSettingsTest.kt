/*
 * Drives SharedPreferencesSettings built on the Robolectric application context and reads the
 * results back through the same instance or a new one. A second instance seeing a value shows it
 * was persisted, not only held in memory. Robolectric gives each test a fresh application and
 * empty shared preferences, so every test starts from the defaults.
 */
package app.preferences

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SharedPreferencesSettingsTest
{
   private val context: Context = RuntimeEnvironment.getApplication()

   @Test
   fun freshSettingsHoldTheDefaults()
   {
      val settings = SharedPreferencesSettings(context)

      assertEquals(5, settings.getBrowseModeTimeout())
      assertEquals(5, settings.getHeroCarouselSpeed())
      assertEquals(600L, settings.getDiffApiBackoffUpperBound())
      assertTrue(settings.anyAuthEnabled)
      assertTrue(settings.isSegmentTitlesEnabled())
      assertTrue(settings.isAutoplayEnabled())
      assertEquals(null, settings.getDmaId())
   }

   @Test
   fun valuesWrittenByOneInstanceAreReadByTheNext()
   {
      SharedPreferencesSettings(context).apply {
         setBrowseModeTimeout(12)
         setDmaId("501")
         setAutoplayEnabled(false)
         // Both auth flags are turned off here, and the test expects anyAuthEnabled then to read
         // false, though it is true by default.
         setPplusAuthEnabled(false)
         setBradaZaEnabled(false)
      }

      // A new instance reads from storage, so these asserts show that the writes were persisted.
      val next = SharedPreferencesSettings(context)
      assertEquals(12, next.getBrowseModeTimeout())
      assertEquals("501", next.getDmaId())
      assertFalse(next.isAutoplayEnabled())
      assertFalse(next.anyAuthEnabled)
   }

   @Test
   fun aTimeoutBelowOneFallsBackToTheDefault()
   {
      val settings = SharedPreferencesSettings(context)
      settings.setHeroCarouselUserTimeout(9)

      // 9 then 0: the stored 9 does not survive and 0 is not kept either, so the getter answers
      // the default 5.
      settings.setHeroCarouselUserTimeout(0)

      assertEquals(5, settings.getHeroCarouselUserTimeout())
   }

   @Test
   fun theDeviceIdIsMadeOnceAndKept()
   {
      val id = SharedPreferencesSettings(context).getDeviceId()

      assertTrue(id.isNotBlank())
      // A second instance returns the same id, so it was stored on first use rather than made per
      // instance.
      assertEquals(id, SharedPreferencesSettings(context).getDeviceId())
   }

   @Test
   fun theBreadcrumbSkipsARepeatAndPopsTheLastSegment()
   {
      val settings = SharedPreferencesSettings(context)
      settings.setBreadcrumb("home")
      settings.appendBreadcrumb("nfl")
      // Appending the same segment again leaves the breadcrumb unchanged: home|nfl, not
      // home|nfl|nfl.
      settings.appendBreadcrumb("nfl")
      assertEquals("home|nfl", settings.getBreadcrumb())

      // Pop removes only the segment after the last separator.
      settings.popBreadcrumb()

      assertEquals("home", settings.getBreadcrumb())
   }

   @Test
   fun listenersHearACaptionsChangeAsEnabledChanged()
   {
      val settings = SharedPreferencesSettings(context)
      var enabledChanges = 0
      var otherChanges = 0
      settings.addListener(object : AppSettings.ListenerAdapter() {
         override fun onEnabledChanged() { enabledChanges++ }
         override fun onOtherSettingChanged() { otherChanges++ }
      })

      // Captions go to onEnabledChanged and the timeout goes to onOtherSettingChanged, one call
      // each, and neither reaches the other callback.
      settings.setCaptionsEnabled(true)
      settings.setBrowseModeTimeout(7)

      assertTrue(settings.isCaptionsEnabled())
      assertEquals(1, enabledChanges)
      assertEquals(1, otherChanges)
   }
}
