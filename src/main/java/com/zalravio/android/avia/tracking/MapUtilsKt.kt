package com.zalravio.android.avia.tracking

/**
 * Replaces the value for the specified key, only if a mapping for the key already exists.
 * If the key is not mapped, the map is unchanged.
 */
internal inline fun <K, V> MutableMap<K, V>.updateIfPresent(
   key: K, transform: (V) -> V
) {
   // containsKey is checked rather than a null from get, so a key mapped to null still gets
   // transformed.
   if (containsKey(key)) {
      // The cast is unchecked; when the stored value is null, transform receives null.
      put(key, transform(get(key) as V))
   }
}
