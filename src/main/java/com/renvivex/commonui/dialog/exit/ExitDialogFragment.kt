/*
 * Shows either an exit confirmation with confirm and cancel buttons, or, when the arguments flag a
 * missing catalog, an error message with a single button. Whichever view is shown, every dismissal
 * posts an ExitNavArgs bundle under "exit.dismissed_result". The result object is created in
 * onCreateView, and isExit becomes true on confirm, on the error button, or up front on the error
 * path. onDismiss reads the lateinit result, so onCreateView must have run before the dialog can
 * close.
 */
package com.renvivex.commonui.dialog.exit

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult

import app.res.LayoutIds2
import app.res.StringResIds
import app.res.TextAppearanceResources
import app.res.ViewIds

import nav.args.ExitNavArgs
import nav.args.MissingCatalogNavArgs

import dagger.android.support.AndroidSupportInjection

import timber.log.Timber

/**
 * Dialog used for prompting the user if they want to exit.  Communicates back via a fragment
 * result entry under the "exit.dismissed_result" key.  A value of true indicates that the user
 * wants to exit, false otherwise (also when they cancel).
 */
class ExitDialogFragment : DialogFragment() {

    /**
     * Dialog result that is conveyed back when this fragment is dismissed
     */
    private lateinit var result: ExitNavArgs

    /**
     * Injection happens before super.onAttach, the order dagger-android uses for support
     * fragments.
     */
    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(DialogFragment.STYLE_NORMAL, TextAppearanceResources.dialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("[CSV-5810] ExitDialogFragment onCreateView here")
        // A new result is made each time the view is built, so a rebuilt view starts again at
        // isExit false unless the error path sets it.
        result = ExitNavArgs()
        val args = MissingCatalogNavArgs(arguments ?: Bundle.EMPTY)
        // In the missing-catalog case isExit is already true, so closing the error dialog by back
        // or cancel still reports exit.
        return if (args.isMissingCatalog) {
            result.isExit = true
            createErrorView(inflater, container)
        } else {
            createButtonsView(inflater, container)
        }
    }

    private fun createButtonsView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view =  inflater.inflate(LayoutIds2.exitDialog, container, false)

        val confirmButton: Button = view.findViewById(ViewIds.confirmButton)
        confirmButton.setOnClickListener(this::onConfirmClicked)

        val cancelButton: Button = view.findViewById(ViewIds.cancelButton)
        cancelButton.setOnClickListener(this::onCancelClicked)
        // Cancel takes the initial focus, so a default key press declines rather than exits.
        cancelButton.requestFocus()

        return view
    }

    private fun onConfirmClicked(view: View) {
        submitResult()
        dismiss()
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    private fun createErrorView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view =  inflater.inflate(LayoutIds2.messageDialog, container, false)

        val errorButton: Button = view.findViewById(ViewIds.errorButton)
        errorButton.setOnClickListener(this::onErrorButtonClicked)
        errorButton.requestFocus()

        val text: TextView = view.findViewById(ViewIds.messageText)
        text.text = getString(StringResIds.contentUnavailable)
        Timber.d("[CSV-5810] Unable to load content here: please view log traceback that include [CSV-5810] to see where this was triggered from")
        Timber.d(getString(StringResIds.contentUnavailable))

        errorButton.visibility = View.VISIBLE

        return view
    }

    private fun onErrorButtonClicked(view: View) {
        submitResult()
        dismiss()
    }

    /**
     * Only flips the flag; the value is not sent until onDismiss, so callers must follow it with
     * dismiss().
     */
    private fun submitResult() {
        result.isExit = true
    }

    /**
     * Runs for button dismissals and for back or outside cancels alike, so the listener always
     * gets a bundle, with isExit false unless something set it.
     */
    override fun onDismiss(dialog: DialogInterface) {
        // Send the exit result back
        setFragmentResult("exit.dismissed_result", result.toBundle())

        super.onDismiss(dialog)
    }
}
