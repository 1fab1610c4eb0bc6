package app.analytics4

import android.annotation.SuppressLint
import app.api.AnalyticsApiClient
import app.errors.ErrorHandler
import config.ConfigStore
import java.io.File
import java.util.regex.Pattern

class UvpFileSaver(private val uvpFile: File, private val analyticsApiClient: AnalyticsApiClient) :
    ConfigStore {
    private var config: String? = null
    /**
     * Captures, non-greedily, the text between "try{try{" and the next "}catch".
     */
    private val pattern = Pattern.compile("try\\{try\\{(.*?)\\}catch")

    @SuppressLint("CheckResult")
    override fun saveConfig(config: String, listener: ConfigStore.ConfigListener?) {
        mq.a_2.a("Saving")
        // Kept in memory before the write, so it is set even if the file write later fails.
        this.config = config

        ek.b_2
            .k {
                uvpFile.writeText(config)
            }.w(al.a_2.c())
            .o(dk.b_2.c())
            .u({ listener?.onFinished() }, ErrorConsumer(listener))
    }

    // Errors are only reported; the listener is not notified of them.
    private class ErrorConsumer<in T : Throwable> internal constructor(
        listener: ConfigStore.ConfigListener?
    ) : hk.e_2<T> {
        override fun e(error: T) {
            ErrorHandler.handle(error)
        }
    }
}
