/*
 * Presents a caller-supplied WebContentView full screen inside a dialog fragment with no title
 * bar. e2 stores the view and a dismiss callback, replaces any fragment under the same tag and
 * adds this one. onCreateView then moves the view into the inflated layout, and onDestroyView
 * detaches and destroys it. The callback is cleared after it runs, whether from onDetach or from a
 * failed show or dismiss, and the dialog closes whenever the host pauses.
 */
package app.webdialog

import android.app.Dialog
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import ui.R
import ui.binding.FrameLayoutBinding

/**
 * DialogFragment that wraps a WebContentView for modal web content presentation.
 */
class WebViewDialogFragment :
    DialogFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: FrameLayoutBinding? = null
    /**
     * Set only by e2; an instance that never went through e2 adds no web view to its layout.
     */
    private var webView: WebContentView? = null
    private var onDismiss: (() -> Unit)? = null

    /**
     * Throws NullPointerException if read while binding is null, so it is only usable during the
     * view's lifetime.
     */
    private val bindingInstance: FrameLayoutBinding
        get() = binding!!

    override fun onDestroyView() {
        // Clean up binding and WebView
        try {
            // The web view is detached from the root before it is destroyed; any exception is only
            // logged, and the binding is still cleared afterwards.
            binding?.root?.let { root ->
                root.removeView(webView)
            }
            webView?.destroy()
            webView = null
        } catch (e: Exception) {
            Log.e(TAG, "Error cleaning up resources: ${e.message}")
        }
        binding = null
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // Runs after detachment however the dialog closed, then is cleared so a later path cannot
        // fire it again.
        onDismiss?.invoke()
        onDismiss = null
    }

    override fun onPause() {
        super.onPause()
        // The dialog never outlives the host's pause; the state-loss variant avoids the exception
        // a plain dismiss throws once state has been saved.
        dismissAllowingStateLoss()
    }

    override fun dismiss() {
        // If a normal dismiss throws, the state-loss variant is tried next.
        try {
            super.dismiss()
        } catch (e: Exception) {
            Log.e(TAG, "Error during dismiss: ${e.message}")
            // Fallback cleanup
            try {
                dismissAllowingStateLoss()
            } catch (ex: Exception) {
                // When both dismissals fail, onDetach may never run, so the callback is invoked
                // and cleared here.
                Log.e(TAG, "Error during fallback dismissAllowingStateLoss: ${ex.message}")
                // Final fallback - just call the callback
                onDismiss?.invoke()
                onDismiss = null
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The feature must be requested before the dialog's content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Configure full-screen behavior
        dialog?.apply {
            window?.apply {
                // Remove window background dimming
                clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

                // Transparent window background
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                // Read from the current resources, so the size matches the orientation at
                // creation; onConfigurationChanged repeats this.
                val displayMetrics = requireContext().resources.displayMetrics
                val width = displayMetrics.widthPixels
                val height = displayMetrics.heightPixels

                attributes.apply {
                    this.width = width
                    this.height = height
                    gravity = Gravity.CENTER
                }.also { attributes = it }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Update window size when configuration changes (orientation, etc.)
        dialog?.window?.apply {
            // Recomputed so that after rotation the window takes the new metrics, with width and
            // height swapped.
            val displayMetrics = requireContext().resources.displayMetrics
            val width = displayMetrics.widthPixels
            val height = displayMetrics.heightPixels

            attributes.apply {
                this.width = width
                this.height = height
                gravity = Gravity.CENTER
            }.also { attributes = it }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FrameLayoutBinding.bind(inflater.inflate(R.layout.web_dialog, container))

        // Add the WebView if it's already set
        webView?.let { webContentView ->
            try {
                (webContentView.parent as? ViewGroup)?.removeView(webContentView)
                // A view can have only one parent, so it is removed from any previous one before
                // filling the root.
                bindingInstance.root.addView(webContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            } catch (e: Exception) {
                Log.e(TAG, "Error adding WebView to view hierarchy: ${e.message}")
            }
        }

        return bindingInstance.root
    }

    /**
     * Shows the dialog with the specified WebContentView and cleanup callback.
     *
     * @param manager The FragmentManager to use for showing the dialog
     * @param webView The WebContentView to display inside the dialog
     * @param onDismiss Lambda to execute when the dialog is dismissed
     */
    fun e2(
        manager: FragmentManager,
        webView: WebContentView,
        onDismiss: () -> Unit,
    ) {
        // The view and callback are stored before the fragment is added, so that onCreateView can
        // attach the view.
        try {
            this.webView = webView
            this.onDismiss = onDismiss

            // Any fragment already under TAG is removed and the removal is executed at once,
            // leaving this as the only instance; failures here are only logged.
            manager.findFragmentByTag(TAG)?.let { oldFragment ->
                try {
                    Log.d(TAG, "Found existing fragment, removing it first")
                    manager
                        .beginTransaction()
                        .apply {
                            remove(oldFragment)
                            commitAllowingStateLoss()
                        }
                    manager.executePendingTransactions()
                } catch (e: Exception) {
                    Log.e(TAG, "Error removing existing fragment: ${e.message}")
                }
            }

            try {
                manager
                    .beginTransaction()
                    .apply {
                        add(this@WebViewDialogFragment, TAG)
                        commitAllowingStateLoss()
                    }

                // Execute pending transactions to ensure the dialog is displayed
                try {
                    // A failure to flush is only logged and does not count as a failed show.
                    manager.executePendingTransactions()
                } catch (e: Exception) {
                    Log.e(TAG, "Error executing pending transactions: ${e.message}")
                }
            } catch (e: Exception) {
                // Rethrown so the outer handler logs it and runs the callback.
                throw e
            }
        } catch (e: Exception) {
            // On a failed show the callback fires at once and is cleared, so the caller's cleanup
            // still happens.
            Log.e(TAG, "Error showing dialog: ${e.message}")
            this.onDismiss?.invoke()
            this.onDismiss = null
        }
    }

    companion object {
        /**
         * Serves both as the fragment tag in e2 and as the log tag.
         */
        val TAG: String = WebViewDialogFragment::class.java.simpleName

        /**
         * Creates a new instance of WebViewDialogFragment.
         */
        fun newInstance(): WebViewDialogFragment = WebViewDialogFragment()
    }
}
