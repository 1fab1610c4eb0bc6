/*
 * Checks that a data-binding layout inflates through DataBindingUtil into its generated binding
 * class. The binding's view fields must be the very views found by id in the inflated tree. The
 * binding must also come back from its root view.
 */
package app.binding

import android.view.LayoutInflater
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.res.LayoutIds2
import app.res.ViewIds
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DataBindingInflateTest {

    @Test
    fun dataBindingLayoutInflatesIntoItsBindingClassWithItsViews() {
        val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())

        // No parent and attachToRoot false, so the root is returned unattached.
        val binding = DataBindingUtil.inflate<TwoTextBinding>(inflater, LayoutIds2.dialog_pre_event, null, false)

        assertNotNull(binding)
        // TwoTextBinding is the declared type; the instance is its TwoTextLinearBinding subclass.
        assertTrue(binding is TwoTextLinearBinding)
        assertNotNull(binding.titleView)
        assertNotNull(binding.subtitleView)
        assertSame(binding.root.findViewById<TextView>(ViewIds.title), binding.titleView)
        assertSame(binding.root.findViewById<TextView>(ViewIds.subtitle), binding.subtitleView)
        // getBinding returns the same object, not a new binding.
        assertSame(binding, DataBindingUtil.getBinding<TwoTextBinding>(binding.root))
    }
}
