/*
 * Builds the resource repository on the application context rather than the context given, so no
 * shorter-lived context is handed on.
 */
package app.di

import android.content.Context
import app.support2.ResourceRepository
import app.support2.ResourceRepositoryImpl

object ResourceModule {
    fun provideResourceRepository(context: Context): ResourceRepository {
        return ResourceRepositoryImpl(context.getApplicationContext())
    }
}
