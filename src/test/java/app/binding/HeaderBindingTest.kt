/*
 * Checks that the row header binding shows a ChannelRowViewModel's title and subtitle, and reacts
 * when the subtitle changes after binding.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import app.channel.row.ChannelRowViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HeaderBindingTest {

    @Test
    fun rowHeaderShowsTitleAndSubtitleAndFollowsTheirChanges() {
        val binding = HeaderBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()), null, false)
        val row = ChannelRowViewModel("channel-1", "fiveacross")
        row.setTitle("Top Stories")

        binding.item = row
        // executePendingBindings applies the bound values now instead of on the next frame.
        binding.executePendingBindings()

        assertEquals("Top Stories", binding.rowHeaderView.text.toString())
        // No subtitle set yet, so the subtitle text view is empty.
        assertEquals("", binding.titleText.text.toString())
        // Not ready while the subtitle is empty.
        assertEquals(View.GONE, binding.readyIndicator.visibility)

        row.setSubtitle("Live now")
        // The change made on the row after it was bound reaches the views once pending bindings
        // run, with no new assignment of item.
        binding.executePendingBindings()

        assertEquals("Live now", binding.titleText.text.toString())
        assertEquals(View.VISIBLE, binding.readyIndicator.visibility)
    }
}
