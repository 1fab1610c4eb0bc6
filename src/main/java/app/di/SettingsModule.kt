/*
 * Provides startup and preference objects: a StartupHandler on the application context, a new
 * PromptableSession and the EncryptedPreferences instance.
 */
package app.di

import android.content.Context
import app.preferences.EncryptedPreferences
import app.preferences.PreferenceStore
import app.preferences.PromptableSession
import appstart.StartupCallback
import startup.StartupHandler

object SettingsModule {
    fun provideBuildInfo(context: Context): StartupCallback {
        return StartupHandler(context.getApplicationContext())
    }

    /**
     * Each call builds a separate PromptableSession, so callers needing shared state must share
     * one result.
     */
    fun providePromptSettings(): PromptableSession {
        return PromptableSession()
    }

    fun provideAppSettings(context: Context): PreferenceStore {
        return EncryptedPreferences.getInstance(context)
    }

}
