/*
 * Binds one promo tile through PromoLinkPresenter and reads back the holder's view model. The
 * headline lands in promoTitle, the thumbnail URL in promoSubtitle, and the constructor's layout
 * type in layoutType.
 */
package app.tv.presenter

import android.widget.FrameLayout
import com.renvivex.common.data.entities.page.items.PromoLinkItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PromoLinkPresenterTest {

    @Test
    fun bindingATileShowsItsTitleAndImage() {
        val presenter = PromoLinkPresenter("fiveacross")
        val holder = presenter.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()))
        val item = PromoLinkItem(headline = "Final tonight", thumbnail = "http://127.0.0.1:8765/img/final.jpg")

        presenter.onBindViewHolder(holder, item)

        // The cast fails if the presenter creates another holder type.
        val viewModel = (holder as PromoLinkPresenter.PromoLinkViewHolder).viewModel
        assertEquals("Final tonight", viewModel.promoTitle)
        assertEquals("http://127.0.0.1:8765/img/final.jpg", viewModel.promoSubtitle)
        assertEquals("fiveacross", viewModel.layoutType)
    }
}
