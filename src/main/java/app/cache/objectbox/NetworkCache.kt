package app.cache.objectbox

import io.objectbox.rx3.RxQuery
import com.renvivex.common.data.entities.page.Network
import com.renvivex.common.data.entities.page.NetworkInfo2 as NetworkInfo
import io.objectbox.Box
import io.objectbox.BoxStore
import io.objectbox.Property
import io.objectbox.query.QueryBuilder
import io.reactivex.rxjava3.core.Single

/**
 * ObjectBox DAO for Network entities.
 */
class NetworkCache(
	boxStore: BoxStore
) : BaseDao(boxStore) {
	private val networkBox = boxStore.boxFor(Network::class.java)

	/**
	 * Stored rows are matched by networkId, and incoming items are matched to them by id.
	 */
	fun put(list: List<Network>) = upsertNetworks(
		networkBox,
		NetworkInfo.idProperty,
		NetworkInfo.networkIdProperty,
		list
	)

	/**
	 * Upserts keyed by a string property. Each incoming item reuses the box id of the stored row
	 * with the same key.
	 */
	private fun upsertNetworks(
		box: Box<Network>,
		objIdPropery: Property<Network>,
		idProperty: Property<Network>,
		list: List<Network>
	) {
		// find existing items based on id property
		val query = box.query()
			.`in`(
				idProperty,
				list.asSequence().distinctBy { x -> x.id }.map { x -> x.id }.toList().toTypedArray<String>(),
				QueryBuilder.StringOrder.CASE_INSENSITIVE
			)
			.build()

		// ensure the list has no duplicates
		val found = query.find()
		val uniqueItems = found
			.distinctBy { x -> x.id }

		// Set real box id
		uniqueItems.forEach { u ->
			list.forEach { item ->
				if (item.id == u.id) {
					// Reusing the stored box id makes the new item take over that row. The query
					// matches case-insensitively, but this check uses exact equality, so an item
					// that differs only in case gets no box id here.
					item.boxId = u.boxId
				}
			}
		}

		// Query all ids from database to remove them
		val itemIds = mutableListOf<Long>()
		// Every matched row is collected, so stored duplicates of an id are removed too.
		found.forEach { item ->
			itemIds.add(item.boxId)
		}

		// Remove the items
		val removeQuery = box.query()
			.`in`(objIdPropery, itemIds.toLongArray())
			.build()

		removeQuery.remove()

		// Add the items
		box.put(list)
	}

	/**
	 * This filters on lookupId, not on the networkId that saving matches on.
	 */
	fun findByName(id: String): Single<List<Network>> {
		val query = networkBox
			.query()
			.equal(NetworkInfo.networkIdProperty, id, QueryBuilder.StringOrder.CASE_INSENSITIVE)
			.build()
		return RxQuery.single(query)
	}

	fun getAll(): List<Network> {
		return networkBox.all
	}

	fun removeAll() {
		networkBox.removeAll()
	}
}
