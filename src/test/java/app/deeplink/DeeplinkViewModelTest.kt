/*
 * Checks the promo deep-link click path under Robolectric. The view model's click listener hands
 * off to an AppLinkOpener. When no activity resolves the custom-scheme app link, the opener starts
 * the fallback web URL and tells its listener. Only the fallback URL has an activity registered,
 * so the app link is the case that fails.
 */
package app.deeplink

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import app.intent.VideoIntentLauncher.AppLinkOpener
import app.preferences.SharedPreferencesSettings
import app.support2.ResourceRepositoryImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The promo deep-link dialog's button opens the other app's URL, or its fallback when no app handles it. */
@RunWith(RobolectricTestRunner::class)
class DeeplinkViewModelTest {

    @Test
    fun theFallbackUrlOpensWhenTheAppLinkCannotBeResolved() {
        val app = RuntimeEnvironment.getApplication()
        val fallback = "https://example.test/watch/g3002"
        // With activity checking on, starting an intent that nothing resolves throws instead of
        // being recorded, which is what turns the opener to its fallback.
        shadowOf(app).checkActivities(true)
        // Registers a browser for the fallback URL only, so that start succeeds under activity
        // checking.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(fallback)),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "web.browser"; name = "Browser" } })
        // The dialog hands the opener its activity.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val vm = DeeplinkViewModel(ResourceRepositoryImpl(app), SharedPreferencesSettings(app))
        var fallbackOpened = false
        vm.clickListener = AppLinkOpener(activity, "sportsapp://game/g3002", fallback).apply {
            listener = object : AppLinkOpener.AppLinkListener {
                override fun onAppOpened() {}
                override fun onFallbackOpened() { fallbackOpened = true }
            }
        }

        // The click goes through onClickListener, so the view model's hand-off to clickListener is
        // exercised as well.
        vm.onClickListener.onClick(View(activity))

        assertEquals(fallback, shadowOf(activity).nextStartedActivity.dataString)
        // A second read returning null shows exactly one activity was started; the app link never
        // got through.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(fallbackOpened)
    }
}
