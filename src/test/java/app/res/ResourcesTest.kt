/*
 * Inflates the app's layouts, fonts and navigation graph under Robolectric to show that the ids
 * the code looks up exist in the resources. The navigation check registers the kinds of navigators
 * a NavHostFragment registers and inflates the main graph with them. It then resolves each id the
 * code navigates with the way NavController does and compares the result with the destination it
 * should reach.
 */
package app.res

import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.navigation.ActivityNavigator
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavInflater
import androidx.navigation.NavigatorProvider
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.FragmentNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {

    /**
     * One activity, set up through create, start and resume, serves as context, inflater source
     * and fragment manager for every test.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @Test
    fun dialogLayoutsHoldTheViewsTheirFragmentsLookUp() {
        val inflater = LayoutInflater.from(activity)
        // Inflated with no parent, so no layout params are applied; a missing id makes
        // findViewById return null and fails assertNotNull.
        val exit = inflater.inflate(LayoutIds2.exitDialog, null, false)
        assertNotNull(exit.findViewById<Button>(ViewIds.confirmButton))
        assertNotNull(exit.findViewById<Button>(ViewIds.cancelButton))
        val message = inflater.inflate(LayoutIds2.messageDialog, null, false)
        assertNotNull(message.findViewById<Button>(ViewIds.errorButton))
        assertNotNull(message.findViewById<TextView>(ViewIds.messageText))
    }

    @Test
    fun fontsLoad() {
        // getFont both resolves the font resource and loads it, so a missing or unreadable font
        // fails here.
        assertNotNull(ResourcesCompat.getFont(activity, ItemIds.boldFont))
        assertNotNull(ResourcesCompat.getFont(activity, ItemIds.primaryFont))
    }

    @Test
    fun navigationGraphResolvesEveryIdTheCodeNavigatesTo() {
        // NavInflater needs a navigator for every element kind in the graph: nested graphs,
        // activities, fragments and dialogs. One missing kind fails the inflate.
        val provider = NavigatorProvider()
        provider.addNavigator(NavGraphNavigator(provider))
        provider.addNavigator(ActivityNavigator(activity))
        // Fragment destinations are placed into the navHostFragment container.
        provider.addNavigator(FragmentNavigator(activity, activity.supportFragmentManager, ViewIds.navHostFragment))
        provider.addNavigator(DialogFragmentNavigator(activity, activity.supportFragmentManager))
        val graph = NavInflater(activity, provider).inflate(app.R.xml.main_graph)

        assertEquals(ViewIds.mainGraph, graph.id)
        // The key is the id passed to navigate and the value is the destination it must reach. For
        // example, sectionScreen must be an action leading to sportPage, since a node with that id
        // would resolve to itself, while home is itself a destination. mapOf keeps the last pair
        // for a repeated key, so each navigate id must appear only once.
        val destinations = mapOf(
            ViewIds.home to ViewIds.home, ViewIds.shows to ViewIds.shows, ViewIds.leagues to ViewIds.leagues,
            ViewIds.settings to ViewIds.settings, ViewIds.sportPage to ViewIds.sportPage, ViewIds.tagPage to ViewIds.tagPage,
            ViewIds.sectionScreen to ViewIds.sportPage, ViewIds.CIRCLE_TAG to ViewIds.sportPage, ViewIds.tag_page to ViewIds.sportPage,
            ViewIds.pageScreen to ViewIds.tagPage, ViewIds.LEAGUE_TAG to ViewIds.tagPage,
            ViewIds.video_page to ViewIds.video_page, ViewIds.playback to ViewIds.video_page, ViewIds.AUTH_RESULT to ViewIds.video_page,
            ViewIds.providerLogin to ViewIds.providerLogin, ViewIds.sessionScreen to ViewIds.providerLogin,
            ViewIds.sessionScreenExpanded to ViewIds.providerLogin, ViewIds.VIDEO_SESSION to ViewIds.providerLogin,
            ViewIds.providerAccount to ViewIds.providerAccount,
            ViewIds.exitDialog to ViewIds.exitDialog, ViewIds.exitAction to ViewIds.exitDialog, ViewIds.exitScreen to ViewIds.exitDialog,
            ViewIds.messageDialog to ViewIds.messageDialog, ViewIds.errorDialogAction to ViewIds.messageDialog,
            ViewIds.promoLinkScreen to ViewIds.promoLinkScreen, ViewIds.PROMO_LINK to ViewIds.promoLinkScreen,
            ViewIds.liveEventScreen to ViewIds.liveEventScreen, ViewIds.LIVE_PLAYER to ViewIds.liveEventScreen,
            ViewIds.summaryScreen to ViewIds.summaryScreen, ViewIds.summaryDetailsScreen to ViewIds.summaryDetailsScreen,
            ViewIds.customerSupport to ViewIds.customerSupport, ViewIds.primaryActionScreen to ViewIds.customerSupport,
            ViewIds.legal to ViewIds.legal, ViewIds.secondaryActionScreen to ViewIds.legal,
            ViewIds.timedOutDestination to ViewIds.home, ViewIds.retryScreen to ViewIds.home,
        )
        for ((navigateId, destinationId) in destinations) {
            // NavController.navigate takes an action of the graph or the id of a destination.
            val resolved = graph.getAction(navigateId)?.destinationId ?: graph.findNode(navigateId)?.id
            // The id's entry name is the failure message, naming the id that did not resolve.
            assertEquals(activity.resources.getResourceEntryName(navigateId), destinationId, resolved)
        }
    }
}
