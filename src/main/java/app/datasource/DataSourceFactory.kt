/*
 * Creates the app settings source: a new SharedPreferencesSettings over the given context on each
 * call.
 */
package app.datasource

import android.content.Context
import app.preferences.AppSettings
import app.preferences.SharedPreferencesSettings

object DataSourceFactory {
    
    fun createDataSource(context: Context): AppSettings {
        return SharedPreferencesSettings(context)
    }
}
