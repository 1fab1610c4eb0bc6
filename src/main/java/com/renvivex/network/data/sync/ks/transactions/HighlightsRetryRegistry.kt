/*
 * Keeps a map of row ids to layouts, guarded by synchronising on the map, and stores it in a
 * PageCache entry as JSON. addRow, removeRow and the getters work only in memory. loadFromCache
 * replaces the map's contents from the cache. saveToCache writes the map with a one-hour lifetime.
 * clear empties both the map and the cache entry.
 */
package com.renvivex.network.data.sync.ks.transactions

import androidx.collection.ArrayMap
import app.cache.PageCache
import app.json2.MoshiProvider
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Types
import io.reactivex.rxjava3.core.Completable
import java.util.concurrent.TimeUnit
import timber.log.Timber

class HighlightsRetryRegistry(private val simpleCache: PageCache) {
    private val rows = ArrayMap<String, RowDetail>()
    /**
     * load, save and clear all use this one key.
     */
    private val cacheKey = "4A38C39C-23C5-4F86-8F6C-D5A6CF2FEAE7"
    private val cacheVersion = "1"
    private val rowsAdapter = MoshiProvider.moshi.adapter<Map<String, RowDetail>>(Types.newParameterizedType(Map::class.java, String::class.java, RowDetail::class.java))

    private fun log(msg: String) {
        Timber.d(msg)
    }

    fun addRow(id: String, layout: String) {
        log("[CSV-5810] HighlightsRetryRegistry addRow here")
        // Blank ids or layouts are ignored. Adding an existing id replaces its layout.
        if (id.isBlank() || layout.isBlank()) {
            return
        }
        log("Adding $id")
        synchronized(rows) {
            rows.put(id, RowDetail(id, layout))
        }
    }

    fun removeRow(id: String) {
        log("[CSV-5810] HighlightsRetryRegistry removeRow here")
        log("Removing $id")
        synchronized(rows) {
            rows.remove(id)
        }
    }

    fun getRowDetails(): List<RowDetail> {
        log("[CSV-5810] HighlightsRetryRegistry getRowDetails here")
        log("getRowDetails")
        // A copy is made under the lock, so callers can iterate without holding it.
        synchronized(rows) {
            return rows.values.toList()
        }
    }

    fun getRowIds(): Set<String> {
        log("[CSV-5810] HighlightsRetryRegistry getRowIds here")
        log("getRowIds - count: ${rows.keys.size}")
        synchronized(rows) {
            return rows.keys.toSet()
        }
    }

    fun needsHighlightsData(): Boolean {
        log("[CSV-5810] HighlightsRetryRegistry needsHighlightsData here")
        log("needsHighlightsData")
        synchronized(rows) {
            return !rows.isEmpty()
        }
    }

    fun loadFromCache(): Completable {
        log("[CSV-5810] HighlightsRetryRegistry load here")
        log("loading from cache")
        // defaultIfEmpty makes sure the block runs when nothing is cached. Rows are cleared first,
        // so an expired, blank or unparsable entry leaves the registry empty. Parse errors are
        // only logged, and the Completable still completes.
        return simpleCache.observe(cacheKey).defaultIfEmpty(simpleCache.emptyEntry).flatMapCompletable {
            clearRows()
            log("value from cache is ${it.value}")
            if (!it.isExpired && !it.value.isBlank()) {
                try {
                    val v: Map<String, RowDetail>? = rowsAdapter.fromJson(it.value)
                    Timber.d("load: from cache - %s; raw json:%s", v, it.value)
                    if (v != null) {
                        // Entries are keyed by the JSON map keys, not by RowDetail.id.
                        putAllUpdates(v)
                    }
                } catch (e: Exception) {
                    log("Something broke! ${e.message}")
                }
            } else {
                log("cache expired")
            }
            Completable.complete()
        }
    }

    fun saveToCache(): Completable {
        log("[CSV-5810] HighlightsRetryRegistry save here")
        log("saving to cache")
        // TimeUnit.HOURS.toSeconds(1) gives a lifetime of 3600 seconds.
        return simpleCache.put(TimeUnit.HOURS.toSeconds(1), cacheKey, rows, cacheVersion)
    }

    fun clear(): Completable {
        log("[CSV-5810] HighlightsRetryRegistry clear here")
        log("clearing all")
        // fromAction defers the work until subscription. Memory is cleared before the cache entry
        // is removed.
        return Completable.fromAction { clearRows() }
                .andThen(simpleCache.remove(cacheKey))
    }

    private fun clearRows() {
        log("[CSV-5810] HighlightsRetryRegistry clearRows here")
        synchronized(rows) { rows.clear() }
    }

    private fun putAllUpdates(updates: Map<String, RowDetail>) {
        log("[CSV-5810] HighlightsRetryRegistry putAllUpdates here")
        synchronized(rows) {
            log("updates to fill rows with: ${updates.size}; before ${rows.size}")
            rows.putAll(updates)
            log("updates to fill rows with: ${updates.size}; after ${rows.size}")
        }
    }

    /**
     * The empty-string defaults fill in fields that are missing from the JSON.
     */
    @JsonClass(generateAdapter = true)
    data class RowDetail(var id: String = "", var layout: String = "")

}
