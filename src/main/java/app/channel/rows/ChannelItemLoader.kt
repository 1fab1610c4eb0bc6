/*
 * Filters each emitted channel list down to the channels whose DAO item count is above zero,
 * emitting one filtered list for each upstream list.
 */
package app.channel.rows

import app.cache.objectbox.ChannelItemDao
import com.renvivex.common.data.entities.page.Channel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.ObservableTransformer

class ChannelItemLoader(private val channelItemDao: ChannelItemDao) : ObservableTransformer<List<Channel>, List<Channel>> {

    override fun apply(upstream: Observable<List<Channel>>): ObservableSource<List<Channel>> {
        return upstream
            .flatMap { channels ->
                Observable
                    .fromIterable(channels)
                    .flatMap { channel -> Observable.fromCallable { channelItemDao.countItems(channel) to channel } } // Lazily
                    .filter { it.first > 0 }
                    .map { it.second }
                    .toList()
                    .toObservable()
            }
    }
}
