/*
 * Builds a new LeftNavPersistenceImpl from the given context and build-config utilities on every
 * create call.
 */
package app.factory

import android.content.Context
import app.navigation2.LeftNavPersistence
import app.navigation2.LeftNavPersistenceImpl
import app.support2.BuildConfigUtils

object ConfigFactory {
    fun create(context: Context, buildConfigUtils: BuildConfigUtils): LeftNavPersistence =
        LeftNavPersistenceImpl(context, buildConfigUtils)
}
