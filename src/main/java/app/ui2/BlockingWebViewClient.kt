/*
 * Stops a WebView from following links: every navigation request is reported as handled, so the
 * current page stays loaded.
 */
package app.ui2

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class BlockingWebViewClient : WebViewClient() {
    override fun shouldOverrideUrlLoading(
      view: WebView,
      request: WebResourceRequest
    ): Boolean {
        return true
    }
}
