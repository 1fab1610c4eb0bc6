package app.channel.rows

import app.cache.objectbox.ChannelItemDao
import com.renvivex.common.data.entities.page.Channel
import ek.n_2
import ek.q_2
import ek.r_2

class ChannelItemLoader(private val channelItemDao: ChannelItemDao) : r_2<List<Channel>, List<Channel>> {

    override fun a(upstream: n_2<List<Channel>>): q_2<List<Channel>> {
        return upstream
            .u { channels ->
                n_2
                    .D(channels)
                    .u { channel -> n_2.C { channelItemDao.countItems(channel) to channel } } // Lazily
                    .t { it.first > 0 }
                    .I { it.second }
                    .a0()
                    .D()
            }
    }
}
