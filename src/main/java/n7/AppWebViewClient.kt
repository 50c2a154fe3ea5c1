package n7

import android.webkit.WebView
import android.webkit.WebViewClient

class AppWebViewClient : WebViewClient() {
    // Links that the page opens are loaded in the same web view
    @Deprecated("Overrides the form that every API level calls")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        view.loadUrl(url)
        // True tells WebView the load is handled, so it isn't repeated.
        return true
    }
}
