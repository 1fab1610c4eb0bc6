/*
 * Holds three metadata text lines in a lazily inflated stub. On inflation the three TextViews are
 * looked up and each ObservableValue is observed, so later values are written into its view. The
 * getters and layout inflate the stub on first access.
 */
package com.renvivex.commonui.widgets

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.support2.ObservableValue
import app.res.ViewIds

class MetadataStub(parentView: View) : LazyViewStub(parentView, ViewIds.metadataStub) {

    private var secondaryView: TextView? = null
    private var tertiaryView: TextView? = null
    private var primaryView: TextView? = null

    val primaryText = ObservableValue<CharSequence>("")
    val secondaryText = ObservableValue<CharSequence>("")
    val tertiaryText = ObservableValue<CharSequence>("")

    override fun onInflate(inflated: View) {
        secondaryView = inflated.findViewById(ViewIds.metadataSecondaryText)
        tertiaryView = inflated.findViewById(ViewIds.metadataTertiaryText)
        primaryView = inflated.findViewById(ViewIds.metadataPrimaryText)
        primaryText.observe { onPrimaryTextChanged(it) }
        secondaryText.observe { onSecondaryTextChanged(it) }
        tertiaryText.observe { onTertiaryTextChanged(it) }
    }

    private fun onPrimaryTextChanged(sequence: CharSequence){
        // Writes the observable's current value, and the lambda argument is not used.
        primaryView?.text = primaryText.value
    }

    private fun onSecondaryTextChanged(sequence: CharSequence){
        secondaryView?.text = secondaryText.value
    }

    private fun onTertiaryTextChanged(sequence: CharSequence){
        tertiaryView?.text = tertiaryText.value
    }

    /**
     * inflate triggers onInflate through the stub's listener, which fills the view fields. The
     * stub id must be present in parentView, or nothing inflates and the !! throws.
     */
    fun getSecondaryView(): TextView {
        if (view == null){
            inflate()
        }
        return secondaryView!!
    }
    fun getTertiaryView(): TextView {
        if (view == null){
            inflate()
        }
        return tertiaryView!!
    }
    fun getPrimaryView(): TextView {
        if (view == null){
            inflate()
        }
        return primaryView!!
    }

    val layout: LinearLayout
        get() {
            if (view == null){
                inflate()
            }
            // The cast assumes the stub's layout root is a LinearLayout.
            return view as LinearLayout
        }

}
