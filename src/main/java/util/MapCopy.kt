package util

/**
 * Returns a copy of the map without its null values.
 */
fun copyMap(map: Map<String, String?>): Map<String, String> {
    val copy = HashMap<String, String>()
    for ((key, value) in map) {
        if (value != null) copy[key] = value
    }
    return copy
}
