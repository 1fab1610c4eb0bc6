/*
 * update replaces the contents in place, so the list object itself never changes.
 */
package app.channel.rows

/**
 * A list that one thread can replace while others read it; every access holds the lock.
 */
class ListHolder<T> {
    private val items = ArrayList<T>()

    /**
     * The reader gets the live list while the lock is held and must not keep it.
     */
    @Synchronized
    fun <R> read(reader: (List<T>) -> R): R = reader(items)

    @Synchronized
    fun update(newItems: List<T>) {
        items.clear()
        items.addAll(newItems)
    }

    @Synchronized
    fun clear() = items.clear()

    @Synchronized
    fun size(): Int = items.size

    /**
     * Iterates a copy, yet the action still runs while the lock is held.
     */
    @Synchronized
    fun forEach(action: (T) -> Unit) = items.toList().forEach(action)
}
