/*
 * Holds a set of game ids, starting empty, and a mutable flag.
 */
package app.playback8

import androidx.collection.ArraySet

data class RowGameIdInfo(var allVideoHaveGameIds: Boolean, val gameIds: ArraySet<String> = ArraySet())
