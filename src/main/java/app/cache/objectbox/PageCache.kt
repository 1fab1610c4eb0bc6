package app.cache.objectbox

import io.objectbox.rx3.RxQuery
import com.renvivex.common.data.entities.page.Page
import com.renvivex.common.data.entities.page.PageInfo
import io.objectbox.BoxStore
import io.objectbox.query.QueryBuilder
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * ObjectBox DAO for Page entities.
 */
class PageCache(boxStore: BoxStore) : BaseDao(boxStore) {

	private val pageBox = boxStore.boxFor(Page::class.java)

	/**
	 * If no page matches pageId case-insensitively, a new Page with that id is built and passed to
	 * the box. The lookup and the put are one write transaction, so two threads (the catalog sync
	 * and the segment title poller) cannot both create the page, whose id is unique.
	 */
	fun getOrCreate(pageId: String): Page = pageBox.store.callInTx {
		val page = findByPageId(pageId)
		if (page == null) {
			Page().apply {
				this.id = pageId
				pageBox.put(this)
			}
		} else {
			page
		}
	}

	fun savePage(page: Page) {
		// Copying the stored box id makes the save target the existing row, not a second row for
		// the same page id.
		findByPageId(page.id)?.let {
			page.boxId = it.boxId
		}
		pageBox.put(page)
	}

	fun findByPageId(pageId: String): Page? {
		return pageBox
			.query()
			.equal(PageInfo.pageIdProperty, pageId, QueryBuilder.StringOrder.CASE_INSENSITIVE)
			.build()
			.findFirst()
	}

	/**
	 * Matches pageId case-insensitively, the same way findByPageId does.
	 */
	fun observeByPageId(pageId: String): Observable<List<Page>> {
		return RxQuery.observable(
			pageBox
				.query()
				.equal(PageInfo.pageIdProperty, pageId, QueryBuilder.StringOrder.CASE_INSENSITIVE)
				.build()
		).subscribeOn(Schedulers.io())
	}

	/** The callers read and change the page they get, so it is the stored page or a new one (see getOrCreate). */
	fun findPage(pageId: String): Page = getOrCreate(pageId)

	fun getPage(pageId: String): Page = getOrCreate(pageId)

	fun put(page: Page) = savePage(page)

	fun removeAll() {
		pageBox.removeAll()
	}
}
