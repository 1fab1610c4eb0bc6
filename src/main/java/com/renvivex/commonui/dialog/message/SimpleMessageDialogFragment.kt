/*
 * Shows a string-resource message, formatted with optional arguments, and closes when its button
 * is pressed or, if a dismiss timeout is given, when a timer fires. The timer follows the
 * lifecycle: it is subscribed in onResume, cleared in onPause and onDismiss, and disposed in
 * onDestroy. Each resume therefore restarts the full timeout; for example, a 10 second timeout
 * paused at second 7 runs another 10 seconds after resume. Every dismissal posts an empty
 * ArgsBundle under "dialog.dismissed_result".
 */
package com.renvivex.commonui.dialog.message

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult

import app.analytics.AnalyticsTracker
import app.args.ArgsBundle
import app.res.LayoutIds2
import app.res.StringResIds
import app.res.TextAppearanceResources
import app.res.ViewIds

import dialog.MessageDialogArgs

import dagger.android.support.AndroidSupportInjection

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import javax.inject.Inject

/**
 * Fragment for displaying a simple message dialog, optionally dismissed after a timeout.
 */
class SimpleMessageDialogFragment : DialogFragment() {

    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    private var timeoutSeconds: Long? = null

    private var disposables: CompositeDisposable? = null

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(DialogFragment.STYLE_NORMAL, TextAppearanceResources.dialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(LayoutIds2.messageDialog, container, false)

        val args: MessageDialogArgs = MessageDialogArgs(arguments ?: Bundle.EMPTY)

        @StringRes
        val messageResId: Int = args.messageResId
        val messageArgs: Array<String>? = args.messageArgs

        // An empty or null argument array takes the else branch, so the raw resource text is used
        // without formatting.
        val text: String = when {
            messageArgs != null && messageArgs.isNotEmpty() -> getString(messageResId, *messageArgs)
            else -> getString(messageResId)
        }

        view.findViewById<TextView>(ViewIds.messageText).text = text
        view.findViewById<View>(ViewIds.errorButton).setOnClickListener { dismiss() }

        // Special case if this is the AffiliateId dialog
        if (messageResId == StringResIds.affiliateIdMessage) {
            // The analytics event is sent only for the affiliate id message, once per view
            // creation.
            analyticsTracker.trackMvpdSelect(args.mvpdPartner)
        }

        // Null means the dialog stays until the button is pressed.
        timeoutSeconds = args.dismissTimeout

        return view
    }

    override fun onPause() {
        super.onPause()
        // clear() cancels the pending timer but keeps the composite reusable for the next
        // onResume.
        disposables?.clear()
    }

    override fun onResume() {
        super.onResume()
        subscribeTimeout()
    }

    private fun subscribeTimeout() {
        timeoutSeconds?.let {
            var d = disposables
            // A new composite is needed after onDestroy has disposed the old one, because RxJava
            // disposes anything added to a disposed CompositeDisposable right away.
            if (d == null || d.isDisposed) {
                d = CompositeDisposable()
                disposables = d
            }

            d.add(
                Completable.timer(it, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        onTimeout()
                    }
            )
        }
    }

    private fun onTimeout() {
        dismiss()
    }

    override fun onDestroy() {
        // dispose() rather than clear(), since the fragment is going away for good.
        disposables?.dispose()
        super.onDestroy()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The bundle is empty, so the listener only learns that the dialog closed.
        setFragmentResult("dialog.dismissed_result", ArgsBundle().toBundle())
        disposables?.clear()
        super.onDismiss(dialog)
    }
}
