/*
 * Turns a Channel into a Leanback ListRow, choosing the row class and presenter from the channel's
 * numeric type and its layout string. createRow dispatches on type to one of the private builders,
 * each of which builds the header through buildRowData and keys the row by numericId. The
 * hasLeftNavigation flag generally selects CustomListRow; otherwise a plain ListRow or one of the
 * HeaderAdapterRow variants is used, depending on the builder.
 */
package app.channel.rows

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import app.channel.row.ChannelRowViewModel
import app.rows.HeaderAdapterRow1
import app.rows.HeaderAdapterRow2
import app.rows.HeaderAdapterRow3
import app.rows.HeaderAdapterRow4
import app.rows.HeaderAdapterRow5
import app.rows.PresenterCard
import app.rows.ViewModelHeader
import app.tv.presenter.ChannelPresenterSelector
import app.tv.presenter.DefaultPresenter
import app.tv.presenter.GridPresenter
import app.tv.presenter.MarketTagPresenter
import app.tv.presenter.PosterPresenter
import app.tv.presenter.SportTagPresenter
import app.ui.leanback.CustomListRow
import com.renvivex.common.data.entities.page.Channel

object ChannelRowFactory {

    private fun createPosterRow(
        channel: Channel,
        hasLeftNavigation: Boolean,
    ): ListRow {
        return createPresenterRow(PosterPresenter(channel.layout), channel, hasLeftNavigation)
    }

    private fun createLandscapeRow(
        channel: Channel,
        hasLeftNavigation: Boolean,
    ): ListRow {
        return createSelectorRow(ChannelPresenterSelector(channel.layout), channel, hasLeftNavigation)
    }

    private fun createGridRow(
        channel: Channel,
        hasLeftNavigation: Boolean,
    ): ListRow {
        val data = buildRowData(channel)
        val adapter = ArrayObjectAdapter(GridPresenter())
        // Grid rows use a single GridPresenter for every item; without left navigation they become
        // HeaderAdapterRow3.
        return if (hasLeftNavigation) {
            CustomListRow(channel.numericId, data, adapter)
        } else {
            HeaderAdapterRow3(channel.numericId, data, adapter)
        }
    }

    private fun createTagRow(
        channel: Channel,
        hasLeftNavigation: Boolean,
    ): ListRow {
        val data = buildRowData(channel)
        // Layout strings are compared exactly, so any other value, including a case variant, takes
        // the DefaultPresenter branch; "shows" and "markettags" share MarketTagPresenter.
        return when (channel.layout) {
            "sporttags" -> {
                val adapter = ArrayObjectAdapter(SportTagPresenter())
                if (hasLeftNavigation) {
                    CustomListRow(channel.numericId, data, adapter)
                } else {
                    HeaderAdapterRow4(channel.numericId, data, adapter)
                }
            }
            "shows",
            "markettags",
            -> {
                val adapter = ArrayObjectAdapter(MarketTagPresenter())
                if (hasLeftNavigation) {
                    CustomListRow(channel.numericId, data, adapter)
                } else {
                    HeaderAdapterRow5(channel.numericId, data, adapter)
                }
            }
            else -> {
                val adapter = ArrayObjectAdapter(DefaultPresenter())
                if (hasLeftNavigation) {
                    CustomListRow(channel.numericId, data, adapter)
                } else {
                    HeaderAdapterRow1(channel.numericId, data, adapter)
                }
            }
        }
    }

    private fun createDefaultRow(
        channel: Channel,
        hasLeftNavigation: Boolean,
    ): ListRow {
        return createSelectorRow(ChannelPresenterSelector(channel.layout), channel, hasLeftNavigation)
    }

    fun createRow(
        channel: Channel,
        hasLeftNavigation: Boolean,
    ): ListRow {
        // Types -1 and 1 both give landscape rows; any type not listed, such as 0, 2 or 5, falls
        // to the default builder, which builds the same selector-based row as the landscape one.
        // For example, a channel of type 6 with layout "sporttags" and no left navigation becomes
        // a HeaderAdapterRow4 with SportTagPresenter.
        return when (channel.type) {
            -1 -> createLandscapeRow(channel, hasLeftNavigation)
            3 -> createPosterRow(channel, hasLeftNavigation)
            1 -> createLandscapeRow(channel, hasLeftNavigation)
            4 -> createGridRow(channel, hasLeftNavigation)
            6 -> createTagRow(channel, hasLeftNavigation)
            else -> createDefaultRow(channel, hasLeftNavigation)
        }
    }

    /**
     * The view model is keyed by channel.id and layout, while the rows built from its header are
     * keyed by numericId.
     */
    fun buildRowData(channel: Channel): ViewModelHeader {
        val row = ChannelRowViewModel(channel.id, channel.layout)
        row.setTitle(channel.title)
        row.setSubtitle(channel.description)
        return ViewModelHeader(row)
    }

    private fun createPresenterRow(
        presenter: Presenter,
        channel: Channel,
        hasLeftNavigation: Boolean,
    ): ListRow {
        val data = buildRowData(channel)
        // The "oneacross" layout ignores hasLeftNavigation and always yields a HeaderAdapterRow2
        // backed by PresenterCard; for example, type 3 with layout "oneacross" reaches here
        // through createPosterRow.
        return if ("oneacross" == channel.layout) {
            val adapter = PresenterCard(presenter)
            HeaderAdapterRow2(channel.numericId, data, adapter)
        } else {
            val adapter = ArrayObjectAdapter(presenter)
            if (hasLeftNavigation) {
                CustomListRow(channel.numericId, data, adapter)
            } else {
                ListRow(channel.numericId, data, adapter)
            }
        }
    }

    private fun createSelectorRow(
        presenterSelector: PresenterSelector,
        channel: Channel,
        hasLeftNavigation: Boolean,
    ): ListRow {
        val data = buildRowData(channel)
        // The selector is consulted for each item rather than fixing one presenter for the whole
        // row.
        val adapter = ArrayObjectAdapter(presenterSelector)
        return if (hasLeftNavigation) {
            CustomListRow(channel.numericId, data, adapter)
        } else {
            ListRow(channel.numericId, data, adapter)
        }
    }
}
