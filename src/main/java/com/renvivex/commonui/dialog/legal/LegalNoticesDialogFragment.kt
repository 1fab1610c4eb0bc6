/*
 * Shows the legal notices in a web-page layout. When the view is created, it looks up the settings
 * entry keyed "legal" on the io scheduler, then sets the title and loads the content URL on the
 * main thread. Injection happens in onAttach, and the subscription lives from onViewCreated to
 * onDestroyView. Each resume logs a page view.
 */
package com.renvivex.commonui.dialog.legal

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.analytics.AnalyticsTracker
import app.analytics2.AnalyticsProvider
import app.binding.WebPageBinding
import app.cache.objectbox.DaoRegistry
import app.res.TextAppearanceResources
import dagger.android.support.AndroidSupportInjection
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

/**
 * Full-screen dialog with the legal and privacy notices: the page of the stored "legal" settings
 * action, under its label. It starts the consent manager so the user can review the consent
 * preferences from here.
 */
class LegalNoticesDialogFragment : DialogFragment() {

    @Inject
    internal lateinit var daoRegistry: DaoRegistry

    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    @Inject
    lateinit var analyticsProvider: AnalyticsProvider

    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach so the injected fields are set before any later
        // lifecycle callback reads them.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(DialogFragment.STYLE_NORMAL, TextAppearanceResources.dialogTheme)
    }

    private var legalAction: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is inflated without attaching to the container; the fragment adds the returned
        // root itself.
        return WebPageBinding.inflate(inflater, container, false).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = WebPageBinding.bind(view)
        legalAction = daoRegistry.settingsDao.findShowInfoActionRx("legal")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ item ->
                binding.titleView.text = item.label
                // An empty content URL leaves the web view blank while the label still shows.
                if (item.contentUrl.isNotEmpty()) binding.webView.loadUrl(item.contentUrl)
            }, { })
        // Starts the consent tracker on every view creation, handing it this dialog's child
        // fragment manager rather than the activity's.
        analyticsProvider.tracker.start(requireContext(), childFragmentManager)
    }

    override fun onDestroyView() {
        // Disposing here keeps a late result from writing into a binding whose view is gone, and
        // it clears the subscription before a recreated view subscribes again.
        legalAction?.dispose()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        analyticsTracker.trackPageView("legal")
    }
}
