package media

/**
 * The tracks of one type the engine found, in the order it found them.
 */
class TrackMap<K, V> : LinkedHashMap<K, V>()
