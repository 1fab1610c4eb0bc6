/*
 * Hands out the single ActiveVideoHolder object as the default settings provider.
 */
package app.di

import app.navigation.ActiveVideoHolder

object DefaultSettingsModule {
    fun provideDefaultSettings(): ActiveVideoHolder {
        return ActiveVideoHolder
    }
}
