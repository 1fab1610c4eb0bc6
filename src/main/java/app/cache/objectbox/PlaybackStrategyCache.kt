/*
 * Stores PlaybackStrategy rows in ObjectBox under their name and reads them back. put hands the
 * list to upsertStrategies with the box-id property and the name property. That method finds
 * stored rows whose name matches an incoming name case-insensitively, copies their box ids onto
 * the incoming items, deletes those rows and then puts the whole list. Reads either return every
 * row with a given name as a Single, or return one matrix string from the row with a fixed name.
 */
package app.cache.objectbox

import io.objectbox.rx3.RxQuery
import com.renvivex.common.data.entities.page.PlaybackStrategy
import com.renvivex.common.data.entities.page.PlaybackStrategyInfo
import io.objectbox.Box
import io.objectbox.BoxStore
import io.objectbox.Property
import io.objectbox.query.QueryBuilder
import io.reactivex.rxjava3.core.Single

/**
 * ObjectBox DAO for PlaybackStrategy entities.
 */
class PlaybackStrategyCache(
	boxStore: BoxStore
) : BaseDao(boxStore) {
	private val strategyBox = boxStore.boxFor(PlaybackStrategy::class.java)

	fun put(list: List<PlaybackStrategy>) = upsertStrategies(
		strategyBox,
		PlaybackStrategyInfo.idProperty,
		PlaybackStrategyInfo.nameProperty,
		list
	)

	/**
	 * The idProperty parameter receives the name property, so the lookup is by name and not by box
	 * id.
	 */
	private fun upsertStrategies(
		box: Box<PlaybackStrategy>,
		objIdPropery: Property<PlaybackStrategy>,
		idProperty: Property<PlaybackStrategy>,
		list: List<PlaybackStrategy>
	) {
		// find existing items based on id property
		val query = box.query()
			.`in`(
				idProperty,
				list.asSequence().distinctBy { x -> x.name }.map { x -> x.name }.toList().toTypedArray<String>(),
				QueryBuilder.StringOrder.CASE_INSENSITIVE
			)
			.build()

		// ensure the list has no duplicates
		val found = query.find()
		val uniqueItems = found
			.distinctBy { x -> x.name }

		// Set real box id
		uniqueItems.forEach { u ->
			list.forEach { item ->
				if (item.name == u.name) {
					// A stored row named "main" with box id 7 makes every incoming "main" item
					// carry box id 7.
					item.boxId = u.boxId
				}
			}
		}

		// Query all ids from database to remove them
		val itemIds = mutableListOf<Long>()
		// Every matched row is collected, so stored duplicates of a name are removed too.
		found.forEach { item ->
			itemIds.add(item.boxId)
		}

		// Remove the items
		val removeQuery = box.query()
			.`in`(objIdPropery, itemIds.toLongArray())
			.build()

		// The stored rows are deleted before the put, so no name keeps both its old and new rows.
		removeQuery.remove()

		// Add the items
		box.put(list)
	}

	/**
	 * RxQuery.single runs the query only when the Single is subscribed to.
	 */
	fun getPlaybackStrategies(name: String): Single<List<PlaybackStrategy>> {
		val query = strategyBox
			.query()
			.equal(PlaybackStrategyInfo.nameProperty, name, QueryBuilder.StringOrder.CASE_INSENSITIVE)
			.build()
		return RxQuery.single(query)
	}

	/**
	 * The three matrix getters differ only in the property they read, and each yields "" when
	 * findString returns null.
	 */
	fun getPlaybackMatrixSubscription(): String {
		return strategyBox
			.query()
			.equal(PlaybackStrategyInfo.nameProperty, "dmadaioptin", QueryBuilder.StringOrder.CASE_INSENSITIVE)
			.build()
			.property(PlaybackStrategyInfo.playbackMatrixSubscriptionProperty)
			.findString() ?: ""
	}
	fun getPlaybackMatrixBoth(): String {
		return strategyBox
			.query()
			.equal(PlaybackStrategyInfo.nameProperty, "dmadaioptin", QueryBuilder.StringOrder.CASE_INSENSITIVE)
			.build()
			.property(PlaybackStrategyInfo.playbackMatrixBothProperty)
			.findString() ?: ""
	}

	fun getPlaybackMatrixMvpd(): String {
		return strategyBox
			.query()
			.equal(PlaybackStrategyInfo.nameProperty, "dmadaioptin", QueryBuilder.StringOrder.CASE_INSENSITIVE)
			.build()
			.property(PlaybackStrategyInfo.playbackMatrixMvpdProperty)
			.findString() ?: ""
	}

	fun removeAll() {
		strategyBox.removeAll()
	}
}
