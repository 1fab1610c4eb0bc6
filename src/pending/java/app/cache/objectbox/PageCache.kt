package app.cache.objectbox

import al.a_2
import bk.f_2
import com.renvivex.common.data.entities.page.Page
import com.renvivex.common.data.entities.page.PageInfo
import ek.n_2
import io.objectbox.BoxStore
import io.objectbox.query.QueryBuilder

/**
 * ObjectBox DAO for Page entities.
 */
class PageCache(boxStore: BoxStore) : BaseDao(boxStore) {

	private val pageBox = boxStore.boxFor(Page::class.java)

	/**
	 * If no page matches pageId case-insensitively, a new Page with that id is built and passed to
	 * the box.
	 */
	fun getOrCreate(pageId: String): Page {
		val page = findByPageId(pageId)
		return if (page == null) {
			Page().apply {
				this.id = pageId
				pageBox.n(this)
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
		pageBox.n(page)
	}

	fun findByPageId(pageId: String): Page? {
		return pageBox
			.query()
			.equal(PageInfo.pageIdProperty, pageId, QueryBuilder.StringOrder.CASE_INSENSITIVE)
			.build()
			.S()
	}

	/**
	 * Matches pageId case-insensitively, the same way findByPageId does.
	 */
	fun observeByPageId(pageId: String): n_2<List<Page>> {
		return f_2.i(
			pageBox
				.query()
				.equal(PageInfo.pageIdProperty, pageId, QueryBuilder.StringOrder.CASE_INSENSITIVE)
				.build()
		).R(a_2.c())
	}

	fun removeAll() {
		pageBox.t()
	}
}
