package com.renvivex.commonui.di.initalizer

import android.content.Context
import androidx.startup.Initializer
import app.preferences.EncryptedPreferences

/**
 * Creates the [EncryptedPreferences] store at app startup.
 */
class EncryptedSettingsStoreInitializer : Initializer<EncryptedPreferences> {

    /**
     * androidx.startup calls this once and hands the returned store to initializers that depend on
     * this class.
     */
    override fun create(context: Context): EncryptedPreferences {
        return EncryptedPreferences.getInstance(context)
    }

    // No dependencies on other libraries
    override fun dependencies() = emptyList<Class<out Initializer<*>>>()
}
