/*
 * Keeps SegmentTitle objects in their ObjectBox box, where save puts one and getSegmentTitle
 * returns the first stored row, or null when the box is empty.
 */
package app.cache.objectbox

import com.renvivex.common.data.entities.page.SegmentTitle
import com.renvivex.common.data.entities.page.SegmentTitleInfo
import io.objectbox.BoxStore

/**
 * ObjectBox DAO for SegmentTitle entities.
 */
class SegmentTitleCache(
	boxStore: BoxStore
) : BaseDao(boxStore) {
	private val segmentTitleBox = boxStore.boxFor(SegmentTitle::class.java)

	fun save(segmentTitle: SegmentTitle) {
		segmentTitleBox.put(segmentTitle)
	}

	fun getSegmentTitle(): SegmentTitle? {
		val builder = segmentTitleBox.query()
		val entityClass = SegmentTitleInfo.entityClass
		val query = builder.build()
		return query.findFirst()
	}

	/**
	 * Each read runs a new query, and the JvmName keeps this getter from clashing with
	 * getSegmentTitle().
	 */
	val segmentTitle: SegmentTitle?
		@JvmName("segmentTitleValue") get() = getSegmentTitle()

	fun removeAll() {
		segmentTitleBox.removeAll()
	}
}
