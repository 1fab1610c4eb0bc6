/*
 * Header item whose title is read once from the view model at construction.
 */
package app.rows

import androidx.leanback.widget.HeaderItem
import app.channel.row.ChannelRowViewModel

class ViewModelHeader(val viewModel: ChannelRowViewModel) : HeaderItem(viewModel.getTitle()) {

}
