/*
 * Shows the ad time-remaining text inside a lazily inflated stub: once the stub inflates, each new
 * adTimeRemaining value is copied into its text view.
 */
package com.renvivex.commonui.widgets

import android.view.View
import android.widget.TextView
import app.support2.ObservableValue
import app.res.ViewIds

class AdTimeRemainingStub(parentView: View) : LazyViewStub(parentView, ViewIds.adTimeRemainingStub) {

    val adTimeRemaining = ObservableValue<CharSequence>("")

    override fun onInflate(inflated: View) {
        val adTimeRemainingView = inflated.findViewById<TextView>(ViewIds.adTimeRemainingText)
        adTimeRemaining.observe { updateAdTimeRemaining(adTimeRemainingView, it) }
    }

    private fun updateAdTimeRemaining(adTimeRemainingView: TextView, sequence: CharSequence) {
        // Reads the observable's current value rather than the passed argument.
        adTimeRemainingView.text = adTimeRemaining.value
    }
}
