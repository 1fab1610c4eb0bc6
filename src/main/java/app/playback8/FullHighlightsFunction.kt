/*
 * Selects the page rows whose layout names a three- or four-across highlight. Every such row whose
 * slug is not "highlights" is switched to fiveacross in place. If any highlights rows remain,
 * games are fetched from the media API, passed through PartialUpdateHighlightsFunction, and
 * attached to the group as scores by GameAttacher. If that chain fails, the highlights rows are
 * recorded in the retry registry, switched to fiveacross, and the group is returned without
 * scores.
 */
package app.playback8

import app.api.MediaApi
import com.renvivex.common.dto.ks.row.RowItem
import com.renvivex.common.dto.ks.row.RowMeta
import com.renvivex.common.dto.stats.Game
import com.renvivex.network.data.sync.ks.transactions.HighlightsRetryRegistry
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import timber.log.Timber

class FullHighlightsFunction(
    private val videoApiClient: MediaApi,
    private val highlightsRetryRegistry: HighlightsRetryRegistry
) : Function<ApiResponseGroup, Single<ApiResponseGroup>> {

    override fun apply(responseGroup: ApiResponseGroup): Single<ApiResponseGroup> {
        Timber.d("[CSV-5810] FullHighlightsFunction apply here")
        val catalog = responseGroup.catalog

        // This is a case-insensitive substring match, so a layout such as "ThreeAcrossHighlightV2"
        // also qualifies.
        val highlightRows: List<RowMeta> = catalog.page?.order
            ?.filter { it.layout?.lowercase()?.contains("threeacrosshighlight") == true || it.layout?.lowercase()?.contains("fouracrosshighlight") == true }
            ?: emptyList()

        val rows = ArrayList<RowMeta>()
        highlightRows.forEach {
            // The slug must be exactly "highlights". Every matching row is kept, not just the
            // first.
            val isHighlights = it.slug == "highlights"
            if (!isHighlights) {
                it.layout = "fiveacross"
            }
            if (isHighlights) {
                rows.add(it)
            }
        }
        Timber.tag("HQHIGH")
        Timber.d("Full: highlight rows: %s", rows)

        val rowInfos = HashMap<String, RowGameIdInfo>()
        rows.forEach {
            val items = catalog.page?.rows?.get(it.id ?: "")
            val rowGameIdInfo = getRowGameIdInfo(items)
            Timber.tag("HQHIGH")
            Timber.d(
                "Full: allVideoHaveGameIds: %s - gameIds count: %s",
                rowGameIdInfo.allVideoHaveGameIds,
                rowGameIdInfo.gameIds.size
            )
            // Rows without an id all share the key "", so a later one overwrites an earlier one.
            rowInfos[it.id ?: ""] = rowGameIdInfo
        }

        // True whenever at least one highlights row exists, whether or not its items carry game
        // ids.
        var needsScoringInfo = rowInfos.isNotEmpty()
        Timber.tag("HQHIGH")
        Timber.d("Full: needsScoringInfo = %s", needsScoringInfo)
        // onErrorReturn catches failures from getGames and from both map steps, and sends them to
        // onScoringError.
        return if (needsScoringInfo) {
            val highlightsFunction = this
            videoApiClient.getGames()
                .map(PartialUpdateHighlightsFunction())
                .map(GameAttacher(responseGroup))
                .onErrorReturn { e1 ->
                    onScoringError(rows, highlightsFunction, responseGroup, e1)
                }
        } else {
            Single.just(responseGroup)
        }
    }

    /**
     * Writes the fetched games onto the same group instance and returns it, so the caller's object
     * is mutated.
     */
    internal class GameAttacher(private val responseGroup: ApiResponseGroup) :
        Function<Map<String, Game>, ApiResponseGroup> {
        fun attachGames(games: Map<String, Game>): ApiResponseGroup {
            responseGroup.scores = games
            return responseGroup
        }

        override fun apply(games: Map<String, Game>): ApiResponseGroup {
            return attachGames(games)
        }
    }

    /**
     * A null or empty list gives false with no ids. Items without a video are ignored. The flag
     * stays true only if every video has a non-blank properties value and at least one id was
     * found. For example, three items where two videos have ids and the third item has no video
     * gives true with two ids.
     */
    private fun getRowGameIdInfo(rowItems: List<RowItem>?): RowGameIdInfo {
        Timber.d("[CSV-5810] FullHighlightsFunction getRowGameIdInfo here")
        val rowGameIdInfo = RowGameIdInfo(false)
        if (!rowItems.isNullOrEmpty()) {
            rowGameIdInfo.allVideoHaveGameIds = true
            for (rowItem in rowItems) {
                val video = rowItem.video
                if (video != null) {
                    val value = video.properties?.value
                    if (!value.isNullOrBlank()) {
                        rowGameIdInfo.gameIds.add(value)
                    } else {
                        Timber.tag("HQHIGH")
                        Timber.d("Full: *** video %s does not have a game id", video.identifiers?.id)
                        rowGameIdInfo.allVideoHaveGameIds = false
                    }
                }
            }
            if (rowGameIdInfo.gameIds.isEmpty()) {
                rowGameIdInfo.allVideoHaveGameIds = false
            }
        }
        return rowGameIdInfo
    }

    companion object {

        private fun onScoringError(
            highlightRows: List<RowMeta?>,
            highlightsFunction: FullHighlightsFunction,
            responseGroup: ApiResponseGroup,
            th: Throwable
        ): ApiResponseGroup {
            for (highlightRow in highlightRows) {
                highlightsFunction.highlightsRetryRegistry.addRow(
                    highlightRow?.id ?: "",
                    highlightRow?.layout ?: ""
                )
                // Switched only after addRow has recorded the row's current layout, so the
                // registry keeps the highlight layout rather than fiveacross.
                highlightRow?.layout = "fiveacross"
            }
            // Started without waiting and without holding the subscription. Save errors are
            // swallowed, so the group is returned regardless of the outcome.
            highlightsFunction.highlightsRetryRegistry.saveToCache().onErrorComplete().subscribe()
            return responseGroup
        }
    }
}
