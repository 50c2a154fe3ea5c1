package n7

import android.view.View
import android.webkit.WebView

import pridavan.juanpemir.com.MainActivity

class NetworkStateCallback(val activity: MainActivity) : (Boolean, NetworkType?) -> Unit {
    /**
     * Holds the last report: true while disconnected, so only the first connected report after an
     * outage reloads.
     */
    var offline = false

    // Network callbacks come off the main thread, so the views are switched on it
    override fun invoke(connected: Boolean, type: NetworkType?) {
        activity.runOnUiThread {
            val webView = activity.getWebView() as WebView
            activity.noInternetView.visibility = if (connected) View.GONE else View.VISIBLE
            webView.visibility = if (connected) View.VISIBLE else View.GONE
            // Back online, the page that failed to load is loaded again.
            if (connected && offline) {
                webView.reload()
            }
            offline = !connected
        }
    }
}
