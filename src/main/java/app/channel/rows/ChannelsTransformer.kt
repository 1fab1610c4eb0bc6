/*
 * Filters each emitted channel list by the DAO's item count and keeps the channels in their order.
 */
package app.channel.rows

import app.cache.objectbox.ChannelItemDao
import com.renvivex.common.data.entities.page.Channel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.ObservableTransformer

/**
 * Keeps only the channels that hold at least one item, so no empty row is built.
 */
class ChannelsTransformer(private val itemDao: ChannelItemDao) : ObservableTransformer<List<Channel>, List<Channel>> {
    /**
     * countItems runs once per channel on every emission, on the thread upstream delivers on; an
     * empty input list still emits an empty list.
     */
    override fun apply(upstream: Observable<List<Channel>>): ObservableSource<List<Channel>> =
        upstream.map { channels -> channels.filter { itemDao.countItems(it) > 0 } }
}
