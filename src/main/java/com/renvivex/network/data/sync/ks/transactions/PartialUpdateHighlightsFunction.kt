/*
 * Acts as an RxJava step over partial-update data: it finds three- and four-across highlight rows,
 * fetches games when such rows exist or HighlightsRetryRegistry needs highlights data, and stores
 * the resulting map as the response group's scores. Layouts saved in the registry are then
 * restored onto matching channels and the registry is saved. On any failure the highlight rows
 * found at the start switch to five-across. Every path emits the input object, changed in place.
 */
package com.renvivex.network.data.sync.ks.transactions

import com.renvivex.common.data.entities.page.Channel
import com.renvivex.common.data.entities.page.items.LiveItem
import com.renvivex.common.data.entities.page.items.VodItem
import com.renvivex.common.dto.stats.Game
import io.reactivex.rxjava3.core.Single
import app.cache.objectbox.DaoRegistry
import io.reactivex.rxjava3.functions.Function
import app.video.model.HighlightsHolder
import app.build.BuildInfo
import logging.Logger
import androidx.collection.ArrayMap
import androidx.collection.ArraySet
import app.api.MediaApi
import app.playback8.PartialUpdateHighlightsFunction as GameScoresMapper
import app.playback8.PartialUpdateTransformData
import app.playback8.RowGameIdInfo

class PartialUpdateHighlightsFunction(
    private val videoApiClient: MediaApi,
    private val daoRegistry: DaoRegistry,
    private val highlightsRetryRegistry: HighlightsRetryRegistry,
    private val buildInfo: BuildInfo,
) : Function<PartialUpdateTransformData, Single<PartialUpdateTransformData>> {
    override fun apply(
        streamData: PartialUpdateTransformData,
    ): Single<PartialUpdateTransformData> {
        Logger.instance.log("[CSV-5810] PartialUpdateHighlightsFunction apply here")
        // Layouts are compared in lower case, so any casing of either layout matches; a null
        // channel list leaves this null.
        val threeAcrossHighlights =
            streamData.channelsList?.filter {
                it.layout.lowercase() == "threeacrosshighlight" ||
                        it.layout.lowercase() == "fouracrosshighlight"
            }

        // Later steps read only this map's size, and each row's allVideoHaveGameIds flag feeds
        // only the debug log.
        val channel2RowGameIdInfoMap2 =
            threeAcrossHighlights?.let {
                val channel2RowGameIdInfoMap = ArrayMap<String, RowGameIdInfo>()
                for (threeAcrossItem in threeAcrossHighlights) {
                    val rowGameIdInfo = getRowGameIdInfo(threeAcrossHighlights)
                    channel2RowGameIdInfoMap[threeAcrossItem.id] = rowGameIdInfo

                    val isRowWithoutGameIds = !rowGameIdInfo.allVideoHaveGameIds

                    if (buildInfo.isDebug) {
                        if (isRowWithoutGameIds) {
                            Logger.instance.log(
                                "Not all video in highlights row has gameIds: %s",
                                threeAcrossItem.id,
                            )
                        }
                    }
                }
                channel2RowGameIdInfoMap
            }

        // Elvis binds tighter than <=, so this reads (size ?: 0) <= 0: the fetch is skipped only
        // when the registry needs no data and no highlight row was found.
        if (
            !highlightsRetryRegistry.needsHighlightsData()
            && channel2RowGameIdInfoMap2?.size ?: 0 <= 0
        ) {
            return Single.just(streamData)
        }

        return videoApiClient
            .getGames()
            .map(GameScoresMapper())
            .map(
                ScoresApplier(streamData),
            )
            .map(
                Function {
                    // Each saved row restores its layout on the first channel with its id and is
                    // removed from the registry; rows whose channel is absent stay for a later
                    // pass.
                    val rowDetails = highlightsRetryRegistry.getRowDetails()
                    for (rowDetail in rowDetails) {
                        streamData.channelsList?.firstOrNull { channel -> channel.id == rowDetail.id }?.let {
                            it.layout = rowDetail.layout
                            highlightsRetryRegistry.removeRow(
                                rowDetail.id,
                            )
                        }
                    }

                    // Blocks until the registry is written, so the data is emitted only after the
                    // save; a save error goes to onErrorReturn.
                    highlightsRetryRegistry.saveToCache().toMaybe<Unit>().blockingGet()
                    streamData
                },
            ).onErrorReturn {
                // Any error above, from getGames through the save, is swallowed here: the
                // highlight channels are the same objects held in streamData.channelsList, so they
                // fall back to five-across and the data is still emitted.
                threeAcrossHighlights?.forEach {
                    it.layout = "fiveacross"
                }
                streamData
            }
    }

    /**
     * The flag turns true only for a non-empty list, then drops to false for any item that is not
     * a live or VOD item with a non-blank game id, or when no id is collected; e.g. ids "g1" and
     * "" collect g1 and leave the flag false.
     */
    private fun getRowGameIdInfo(threeAcrossItems: List<Channel>?): RowGameIdInfo {
        Logger.instance.log("[CSV-5810] PartialUpdateHighlightsFunction getRowGameIdInfo here")
        val result = RowGameIdInfo(false)
        val itemsS = threeAcrossItems
        if (!itemsS.isNullOrEmpty()) {
            result.allVideoHaveGameIds = true
            for (threeAcrossItem in itemsS) {
                val liveVideos =
                    ArraySet<HighlightsHolder>().apply {
                        addAll(
                            daoRegistry.settingsDao.getItems(threeAcrossItem),
                        )
                        addAll(daoRegistry.settingsDao.getAdditionalItems(threeAcrossItem))
                    }
                for (video in liveVideos) {
                    val gameId =
                        when (video) {
                            is LiveItem -> video.gameId
                            is VodItem -> video.gameId
                            else -> null
                        }
                    if (gameId != null && gameId.isNotBlank()) {
                        result.gameIds.add(gameId)
                    } else {
                        result.allVideoHaveGameIds = false
                    }
                }
            }

            if (result.gameIds.isEmpty()) {
                result.allVideoHaveGameIds = false
            }
        }
        return result
    }

    /**
     * Sets the scores on the shared response group and returns the same object for the next step.
     */
    private class ScoresApplier(private val streamData: PartialUpdateTransformData) :
        Function<Map<String, Game>, PartialUpdateTransformData> {
        override fun apply(scores: Map<String, Game>): PartialUpdateTransformData {
            streamData.responseGroup.scores = scores
            return streamData
        }
    }
}
