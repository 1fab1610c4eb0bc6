/*
 * Checks ChannelRowFactory.createRow, which picks the row class and the tile presenter from a
 * channel's type and layout. Type 6 rows choose by layout, and type 4 rows get an action presenter
 * selector. Type 3 gets a header row over a PresenterCard adapter, and type 1 a plain ListRow
 * whose selector is built from the layout.
 */
package app.channel.rows

import androidx.leanback.widget.ListRow
import app.rows.HeaderAdapterRow2
import app.rows.HeaderAdapterRow3
import app.rows.HeaderAdapterRow4
import app.rows.PresenterCard
import app.rows.ViewModelHeader
import app.tv.presenter.ActionItemPresenterSelector
import app.tv.presenter.DvrItemPresenter
import app.tv.presenter.ItemPresenterSelector
import app.tv.presenter.SecondaryContentPresenter
import app.tv.presenter.SimpleItemPresenter
import app.ui.leanback.CustomListRow
import com.renvivex.common.data.entities.page.Channel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Each channel kind gets its row class and the presenter that renders its tiles. */
@RunWith(RobolectricTestRunner::class)
class ChannelRowFactoryTest {

    /**
     * Asks the row adapter's selector for the presenter it gives a plain object.
     */
    private fun presenterOf(row: ListRow) = row.adapter.presenterSelector.getPresenter(Any())

    @Test
    fun tagRowsPickThePresenterByLayout() {
        val sports = ChannelRowFactory.createRow(Channel(_objBoxId = 7L, type = 6, id = "sport_tag_row", title = "Sports", layout = "sporttags"), false)
        assertTrue(sports is HeaderAdapterRow4)
        assertTrue(presenterOf(sports) is SecondaryContentPresenter)
        // The row id is the channel's _objBoxId, 7.
        assertEquals(7L, sports.id)
        assertEquals("Sports", (sports.headerItem as ViewModelHeader).viewModel.getTitle())

        // Same type, layout leaguetags: a CustomListRow with simple tiles instead.
        val leagues = ChannelRowFactory.createRow(Channel(type = 6, id = "league_tag_row", layout = "leaguetags"), true)
        assertTrue(leagues is CustomListRow)
        assertTrue(presenterOf(leagues) is SimpleItemPresenter)
    }

    @Test
    fun settingsPosterAndLandscapeRows() {
        val settings = ChannelRowFactory.createRow(Channel(type = 4, id = "settings"), false)
        assertTrue(settings is HeaderAdapterRow3)
        assertTrue(settings.adapter.presenterSelector is ActionItemPresenterSelector)

        val featured = ChannelRowFactory.createRow(Channel(type = 3, id = "promos", layout = "oneacross"), true)
        assertTrue(featured is HeaderAdapterRow2)
        assertTrue(featured.adapter is PresenterCard)
        assertTrue(presenterOf(featured) is DvrItemPresenter)

        val latest = ChannelRowFactory.createRow(Channel(type = 1, id = "latest", layout = "fouracross"), false)
        // Exactly ListRow, not one of the header row subclasses.
        assertEquals(ListRow::class.java, latest.javaClass)
        // Holds only if ItemPresenterSelector instances compare equal by their layout string.
        assertEquals(ItemPresenterSelector("fouracross"), latest.adapter.presenterSelector)
    }
}
