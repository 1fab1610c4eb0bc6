/*
 * Implements ConfigStore by keeping the latest config string in memory and writing it to a file
 * off the main thread. saveConfig stores the string, writes it on the io scheduler, and then
 * reports success to the optional listener on the main thread. Write failures go to ErrorHandler
 * instead.
 */
package app.analytics4

import android.annotation.SuppressLint
import app.api.AnalyticsApiClient
import app.support2.ErrorHandler
import config.ConfigStore
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber
import java.io.File
import java.util.regex.Pattern

class UvpFileSaver(private val uvpFile: File, private val analyticsApiClient: AnalyticsApiClient) :
    ConfigStore {
    private var config: String? = null
    private val pattern = Pattern.compile("try\\{try\\{(.*?)\\}catch")

    @SuppressLint("CheckResult")
    override fun saveConfig(config: String, listener: ConfigStore.ConfigListener?) {
        Timber.d("Saving")
        // The field is set before the write starts, so it holds the new value even if the write
        // later fails.
        this.config = config

        Completable
            .fromCallable {
                // writeText replaces the whole file, so only the most recent config remains on
                // disk.
                uvpFile.writeText(config)
            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ listener?.onFinished() }, ErrorConsumer(listener))
    }

    // Errors are only reported; the listener is not notified of them.
    private class ErrorConsumer<T : Throwable> internal constructor(
        listener: ConfigStore.ConfigListener?
    ) : Consumer<T> {
        override fun accept(error: T) {
            ErrorHandler.handle(error)
        }
    }
}
