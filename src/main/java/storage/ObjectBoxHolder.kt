package storage

import android.content.Context
import app.store.schema.StoreSchema
import io.objectbox.BoxStore

/**
 * Holds the one ObjectBox store of the process, built from the schema on first use.
 */
class ObjectBoxHolder private constructor(private val store: BoxStore) {

    fun boxStore(): BoxStore = store

    companion object {

        @Volatile
        private var instance: ObjectBoxHolder? = null

        /**
         * Double-checked locking, so two threads starting together still open the store once.
         */
        fun getInstance(context: Context): ObjectBoxHolder =
            instance ?: synchronized(this) {
                instance ?: ObjectBoxHolder(
                    StoreSchema.createModel().androidContext(context.applicationContext).build()
                ).also { instance = it }
            }
    }
}
