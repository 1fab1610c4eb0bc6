/*
 * Presents a real item list to leanback as a very long virtual list that repeats it, so scrolling
 * either way keeps finding items. Reads go through CircularReadOnlyList, which wraps the same
 * ArrayList and maps a virtual position to position modulo the real count. setItems changes that
 * list in place and notifies observers. centerIndex and indexOfItem give positions near the middle
 * of the virtual range.
 */
package com.renvivex.commonui.widgets

import androidx.leanback.widget.ObjectAdapter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import timber.log.Timber

/**
 * Infinitely scrolling list adapter
 */
open class InfiniteListAdapter : ObjectAdapter {

    constructor() : super()

    constructor(presenter: Presenter) : super(presenter)

    constructor(presenterSelector: PresenterSelector) : super(presenterSelector)

    private val items = ArrayList<Any>()
    private val circularView = CircularReadOnlyList(items)

    /**
     * Positions are virtual; with 3 items, positions 0, 3, 6 and so on all return the first item.
     */
    override fun get(position: Int): Any? = circularView[position]

    override fun size(): Int = circularView.size

    /**
     * Returns -1 with no items and the position unchanged with one item.
     */
    fun toRealPosition(position: Int): Int = circularView.toRealIndex(position)

    fun getRealCount(): Int = items.size

    /**
     * The matcher is called as matcher(item, candidate) and the first real match wins. The result
     * is a virtual index: with 3 items, a match at real index 2 gives 1073741823 + 2, which maps
     * back to 2.
     */
    fun indexOfItem(item: Any?, matcher: (Any, Any) -> Boolean): Int {
        return when {
            item == null -> -1
            else -> items.indexOfFirst { matcher(item, it) }
        }.takeUnless { it == -1 }.let {
            when (it) {
                // Map the real index into the middle of the virtual range.
                null -> -1
                else -> circularView.size / 2 + it
            }
        }
    }

    /**
     * With one item the virtual size is 1, so the only valid index is 0.
     */
    val centerIndex: Int
        get() {
            val itemCount = items.size
            return when {
                itemCount == 0 -> -1
                itemCount == 1 -> 0
                else -> size() / 2
            }
        }

    /**
     * Replaces all items and then calls notifyChanged() so observers see the new contents; the circular view
     * reads the same list and needs no rebuild.
     */
    open fun setItems(itemList: List<Any>) {
        items.clear()
        items.addAll(itemList)
        notifyChanged()
    }

    private class CircularReadOnlyList(
        private val list: List<Any>
    ) : List<Any> {

        private val threshold = 1

        /**
         * Only lists with two or more items repeat; a single item is not repeated.
         */
        private fun isWrapping(realItemCount: Int) = realItemCount > threshold

        fun toRealIndex(position: Int): Int {
            val realSize = list.size
            return when {
                realSize < 1 -> -1
                isWrapping(realSize) -> position % realSize
                else -> position
            }
        }

        /**
         * Iteration, contains and indexOf work on the real list only and report real indexes, not
         * virtual ones.
         */
        override fun listIterator(): ListIterator<Any> = list.listIterator()

        override fun listIterator(index: Int) = list.listIterator(index)

        override fun contains(element: Any) = list.contains(element)

        override fun containsAll(elements: Collection<Any>) = list.containsAll(elements)

        override fun get(index: Int): Any = list[toRealIndex(index)]

        override fun indexOf(element: Any) = list.indexOf(element)

        override fun isEmpty() = list.isEmpty()

        override fun iterator(): Iterator<Any> = list.iterator()

        override fun lastIndexOf(element: Any): Int {
            val index = list.lastIndexOf(element)
            // A missing element returns -1 unchanged.
            return when (-1) {
                index -> index
                else -> {
                    val length = list.size
                    val offset = index + 1
                    val moddedOffset = length % offset
                    val adjustedIndex = size - moddedOffset - 1
                    if (adjustedIndex >= -1) adjustedIndex else -1
                }
            }
        }

        override val size: Int
            get() {
                val size = virtualSize
                // Timber.tag applies only to the next log call, so it must stay directly before
                // Timber.d.
                Timber.tag("FAKERY")
                Timber.d("EL: size - %s", size)
                return size
            }

        // An even multiple of the real size, so the middle maps to the first item.
        private val virtualSize: kotlin.Int
            get() {
                val size = list.size
                if (size <= 1) {
                    return size
                }
                val size1 = size
                // Example with 3 items: 2147483647 / 3 = 715827882, which is already even, and
                // times 3 gives 2147483646. Half of that is 1073741823, a multiple of 3, so the
                // middle maps to real index 0. The product never exceeds Int.MAX_VALUE.
                val size2 = Int.MAX_VALUE / size
                val d =  size2 - (size2 % 2)
                val size3 = d * size1
                return size3
            }

        override fun subList(fromIndex: Int, toIndex: Int): List<Any> {
            val subList = list.subList(
                toRealIndex(fromIndex),
                toRealIndex(toIndex)
            )
            return CircularReadOnlyList(subList)
        }
    }
}
