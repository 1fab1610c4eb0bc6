package com.renvivex.commonui.di.initalizer

import android.content.Context
import android.util.Log
import androidx.startup.Initializer
import androidx.work.Configuration
import androidx.work.WorkManager
import app.modules.ComponentProvider

/**
 * [WorkManager] initializer that provides customised configuration.
 *
 */
class WorkManagerInitializer : Initializer<WorkManager> {

    /**
     * The context is cast to ComponentProvider, so the application must implement it or this
     * throws ClassCastException.
     */
    override fun create(context: Context): WorkManager {
        // Verbose logging lowers the minimum log level to INFO, otherwise only errors are logged
        val config = Configuration.Builder()
            .setMinimumLoggingLevel(if ((context as ComponentProvider).components.getBuildInfo().isLoggingEnabled()) Log.INFO else Log.ERROR)
            .build()
        // WorkManager.initialize may run only once per process and throws on a second call, so
        // default auto-initialization must not also run.
        WorkManager.initialize(context, config)
        return WorkManager.getInstance(context)
    }

    override fun dependencies() = emptyList<Class<out Initializer<*>>>()
}
