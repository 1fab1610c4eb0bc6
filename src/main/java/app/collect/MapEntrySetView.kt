/*
 * Base for a set view over map entries: membership and removal go to subclass hooks that accept
 * any Map.Entry, and contains and remove cannot be overridden.
 */
package app.collect

abstract class MapEntrySetView<E : Map.Entry<K, V>, K, V> : AbstractMutableSet<E>() {

    final override fun contains(element: E): Boolean {
        return containsEntry(element)
    }

    fun containsEntry(element: E): Boolean {
        return containsMapEntry(element)
    }

    final override fun remove(element: E): Boolean {
        return removeMapEntry(element)
    }

    abstract fun containsMapEntry(element: Map.Entry<K, V>): Boolean

    abstract fun removeMapEntry(element: Map.Entry<*, *>): Boolean
}
