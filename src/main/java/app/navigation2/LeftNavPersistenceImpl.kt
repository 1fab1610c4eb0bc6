/*
 * Stores the left navigation items as one JSON string in a Preferences DataStore and exposes them
 * as a flow. Each write replaces the whole list. When nothing is stored, reads fall back to the
 * defaults from buildConfig. If decoding fails, the entry is overwritten with an empty list before
 * the flow reads again.
 */
package app.navigation2

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import app.support2.BuildConfigUtils
import app.navigation.LeftNavItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retryWhen
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

class LeftNavPersistenceImpl(
    private val context: Context,
    private val buildConfig: BuildConfigUtils
) : LeftNavPersistence
{
    companion object DataStoreAccess
    {
        // The delegate lives in the companion so every instance shares one DataStore for this file
        // name, since DataStore allows only one active instance per file.
        private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
            name = "leftNavPersistence"
        )
        private val itemsKey = stringPreferencesKey("left_nav_items")
        private val json = Json { ignoreUnknownKeys = true }
    }

    // Passing null stores the buildConfig defaults, which lets a caller reset the menu.
    override suspend fun addItems(items: List<LeftNavItem>?)
    {
        context.dataStore.edit {
            it[itemsKey] = json.encodeToString(
                ListSerializer(LeftNavItem.serializer()),
                items ?: buildConfig.menuItems()
            )
        }
    }

    override val menuItems: Flow<List<LeftNavItem>>
        get() = context.dataStore.data
            .map { prefs ->
                prefs[itemsKey] ?: json.encodeToString(
                    ListSerializer(LeftNavItem.serializer()),
                    buildConfig.menuItems()
                )
            }
            .map { json.decodeFromString(ListSerializer(LeftNavItem.serializer()), it) }
            // Stored data that can no longer be decoded is cleared and the flow restarted
            .retryWhen { cause, _ ->
                if (cause is SerializationException)
                {
                    deleteAll()
                    true
                } else
                    false
            }

    // Writes an empty JSON array rather than removing the key, so after recovery the flow emits an
    // empty list, not the defaults.
    private suspend fun deleteAll()
    {
        context.dataStore.edit {
            it[itemsKey] = json.encodeToString(ListSerializer(LeftNavItem.serializer()), emptyList())
        }
    }
}
