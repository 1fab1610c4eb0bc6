package app.webdialog

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The web page view that [WebViewDialogFragment] shows full screen; whoever opens the dialog loads
 * the page into it.
 */
open class WebContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : WebView(context, attrs)
