/*
 * Runs a header-bidding request for the current video as an RxJava Single source and emits the bid
 * key-values as a string map. subscribe builds a content JSON from the video item and sends it
 * with the slot id and app key under a 1500 ms timeout. It hands the emitter to a callback object
 * that is also registered as the Single's disposable. The callback emits on success or failure and
 * then drops the emitter, so later callbacks and a disposed subscriber get nothing.
 */
package com.renvivex.common.data

import android.content.Context
import bidding.BidCallback
import bidding.BidLoader
import bidding.BidRequest
import bidding.BidResponse
import bidding.KeyValue
import app.build.BuildInfo
import androidx.collection.ArrayMap
import io.reactivex.rxjava3.disposables.Disposable
import logging.Logger
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleOnSubscribe
import app.preferences.AppSettings
import app.video.model.VideoItem

class AdBreakPatternBidder(
    private val context: Context,
    private val videoItem: VideoItem,
    private val appSettings: AppSettings,
    private val buildInfo: BuildInfo,
) : SingleOnSubscribe<Map<String, String>> {

    override fun subscribe(emitter: SingleEmitter<Map<String, String>>) {
        val amazonCallback = AmazonBidCallback(emitter)
        val contentJson = VideoContent.fromVideoItem(videoItem).toJson2()
        Logger.log("Json string for AdBreakPattern: %s", contentJson)
        val adRequest: BidRequest = BidRequest.builder()
            .slotId(buildInfo.adSlotId)
            .contentJson(contentJson).build()
        BidLoader.builder()
            .appKey(buildInfo.adAppKey)
            .context(context.getApplicationContext())
            .request(adRequest)
            .timeout(1500L)
            .callback(amazonCallback)
            .testMode(appSettings.adsTestMode)
            .build()
            .load()
        // Disposing the Single nulls the callback's emitter, so a bid result that arrives later is
        // dropped.
        emitter.setDisposable(amazonCallback)
    }

    private class AmazonBidCallback(emitter: SingleEmitter<Map<String, String>>) : BidCallback, Disposable {

        private var emitter: SingleEmitter<Map<String, String>>? = emitter

        /**
         * Only onSuccess fills this map, so a failure emits it empty.
         */
        private val bidParams: ArrayMap<String, String> = ArrayMap()

        // Values of repeated keys are joined with commas
        private fun addPairs(pairs: List<KeyValue>) {
            for (p in pairs) {
                // Example: pairs (a,1), (a,2), (b,3) give a="1,2" and b="3".
                bidParams[p.key()] = when (bidParams.containsKey(p.key())) {
                    true -> bidParams[p.key()] + "," + p.value()
                    else -> p.value()
                }
            }
        }

        override fun onFailure(adResponse: BidResponse?) {
            Logger.log("Failed to get amazon ad.\nReason: %s", adResponse?.reason())
            // A failure still succeeds the Single, so downstream code goes on without bid params
            // instead of seeing an error.
            emitter?.onSuccess(bidParams)
            dispose()
        }

        override fun onSuccess(adResponse: BidResponse?) {
            Logger.log("Bid succeeded: %s", bidParams)
            // A null response adds no pairs, so the emitted map stays empty.
            addPairs(adResponse?.keyValues() ?: emptyList())
            emitter?.onSuccess(bidParams)
            dispose()
        }

        override fun isDisposed(): Boolean = null == emitter

        override fun dispose() {
            emitter = null
        }
    }
}
