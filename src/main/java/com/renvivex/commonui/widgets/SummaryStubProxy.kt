/*
 * Drives the summary stub's channel and title views from five observables. Text observables write
 * into the views only when their flag allows, and flag observables re-emit the texts so the views
 * are rewritten. The title view shows the title or the subtitle, and the channel view shows the
 * name or a fixed label.
 */
package com.renvivex.commonui.widgets

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.support2.ObservableValue
import app.res.StringResIds
import app.res.ViewIds

class SummaryStubProxy(parentView: View) : LazyViewStub(parentView, ViewIds.summaryStub) {

    val channelName = ObservableValue<CharSequence>("")
    val titleText = ObservableValue<CharSequence>("")
    val showTitle = ObservableValue(false)
    val showChannelName = ObservableValue(false)
    val subtitleText = ObservableValue<CharSequence>("")

    private fun onChannelNameChanged(channelNameTextView: TextView, text: CharSequence) {
        // When both flags are set, the label below overwrites the channel name.
        if (showTitle.value) {
            channelNameTextView.text = text
        }
        if (showChannelName.value) {
            channelNameTextView.setText(StringResIds.summaryChannelLabel)
        }
    }

    private fun onTitleChanged(titleTextView: TextView, text: CharSequence) {
        if (showTitle.value) {
            titleTextView.text = text
        }
    }

    // Re-emit the texts so the views follow the new mode
    private fun refreshTitles(enabled: Boolean) {
        titleText.notifyObservers()
        channelName.notifyObservers()
    }

    private fun refreshSubtitle(enabled: Boolean) {
        // If both flags are set, the subtitle re-emitted here replaces the title in the shared
        // title view.
        subtitleText.notifyObservers()
        channelName.notifyObservers()
    }

    /**
     * The subtitle goes into the title view, gated by showChannelName rather than showTitle.
     */
    private fun onSubtitleChanged(titleTextView: TextView, text: CharSequence) {
        if (showChannelName.value) {
            titleTextView.text = text
        }
    }

    override fun onInflate(inflated: View) {
        val channelNameView = inflated.findViewById<TextView>(ViewIds.summaryChannelName)
        val titleView = inflated.findViewById<TextView>(ViewIds.summaryTitle)
        channelName.observe { channelNameText -> onChannelNameChanged(channelNameView, channelNameText) }
        titleText.observe { title -> onTitleChanged(titleView, title) }
        showTitle.observe { refreshTitles(it) }
        showChannelName.observe { refreshSubtitle(it) }
        subtitleText.observe { subTitle -> onSubtitleChanged(titleView, subTitle) }
    }

    val constraintLayout: ConstraintLayout
        get() {
            if (view == null) {
                inflate()
            }
            // The cast assumes the stub's layout root is a ConstraintLayout. Reading this inflates
            // the stub, which runs onInflate.
            return view as ConstraintLayout
        }
}
