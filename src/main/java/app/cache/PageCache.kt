package app.cache

import app.json2.MoshiProvider
import com.renvivex.common.data.entities.page.CacheEntry
import com.renvivex.common.data.entities.page.CacheEntryInfo
import io.objectbox.Box
import io.objectbox.BoxStore
import io.objectbox.kotlin.query
import io.objectbox.query.QueryBuilder
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Cache implementation using ObjectBox as a store.
 * 
 * @property[store] The open object store.
 */
class PageCache(private val store: BoxStore) {
    private val entryBox: Box<CacheEntry> = store.boxFor(CacheEntry::class.java)

    /**
     * Empty cache entry with blank key and value.
     */
    val emptyEntry: CacheEntry = CacheEntry(key = "", value = "", expires = 0L)
    
    /**
     * Keys match without regard to case, so "Home" and "home" name the same entry; this agrees
     * with the lookups in writeEntry and removeByKey.
     */
    private fun queryByKey(key: String) = entryBox.query { equal(CacheEntryInfo.key, key, QueryBuilder.StringOrder.CASE_INSENSITIVE) }.find()

    /**
     * The lookup and the write run in one transaction, so two puts racing on the same key cannot
     * both miss the lookup and insert duplicate rows.
     */
    private fun putEntry(key: String, tag: String, json: String, ttl: Long) = store.runInTx { writeEntry(key, tag, json, ttl) }
    
    private fun writeEntry(key: String, tag: String, json: String, ttl: Long) {
        // An existing row is reused so a key keeps a single entry; the blank fields of a new row
        // are all overwritten below.
        val item = entryBox.query { equal(CacheEntryInfo.key, key, QueryBuilder.StringOrder.CASE_INSENSITIVE) }.findFirst() ?: CacheEntry(key = key, value = "", expires = 0L, tag = "")
        item.tag = tag
        item.value = json
        // Expiry is absolute wall-clock milliseconds: a ttl of 60 stored at 1,000,000 ms expires
        // at 1,060,000. A ttl of 0 gives an entry that is already due.
        item.expires = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(ttl)
        entryBox.put(item)
    }

    /**
     * Deletes every row matching the key, case-insensitively, not only the first.
     */
    private fun removeByKey(key: String) = entryBox.query { equal(CacheEntryInfo.key, key, QueryBuilder.StringOrder.CASE_INSENSITIVE) }.remove()
    
    /**
     * Retrieve a cache entry for the given [key].
     * 
     * @param[key] The object's key.
     * 
     * @return The first [CacheEntry] with the given key, or an empty result if there is none. 
     */
    fun observe(key: String): Maybe<CacheEntry> = Single.fromCallable { queryByKey(key) }
        .subscribeOn(Schedulers.io())
        .flatMapMaybe { list ->
            if (list.isEmpty()) Maybe.fromCompletable<CacheEntry>(Completable.complete()) else Maybe.just(list.first())
        }

    /**
     * Store an object as the value of the cache entry with the given [key], expiring after [ttl] seconds.
     * 
     * @param[ttl] Time-to-live for the entry in seconds.
     * @param[key] The object's key.
     * @param[value] The instance to store.
     * @param[tag] A descriptive label for the object.
     */
    fun put(ttl: Long, key: String, value: Any, tag: String): Completable {
        // Serialization runs on the calling thread when put is called, not on subscription, so an
        // adapter failure is thrown here rather than delivered as a Completable error.
        val json = MoshiProvider.moshi.adapter(Any::class.java).toJson(value)
        return Completable.fromCallable { putEntry(key, tag, json, ttl) }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Delete the cache entry with the given [key].
     * 
     * @param[key] The object's key.
     */
    fun remove(key: String): Completable = Completable.fromAction { removeByKey(key) }
        .subscribeOn(Schedulers.io())
}
