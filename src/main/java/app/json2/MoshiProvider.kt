/*
 * Builds one shared Moshi instance on first access through Kotlin's synchronized lazy, with two
 * extra adapters registered.
 */
package app.json2

import com.renvivex.common.utils.json.JsonStringAdapter
import com.renvivex.common.utils.json.SafeBooleanAdapter
import com.squareup.moshi.Moshi

object MoshiProvider {
    val moshi: Moshi by lazy {
        Moshi.Builder()
            .add(SafeBooleanAdapter())
            .add(JsonStringAdapter())
            .build()
    }
}
