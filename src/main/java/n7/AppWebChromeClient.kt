/*
 * Copies each title the web view reports for its page into the activity's label, after the base
 * class has handled it.
 */
package n7

import android.webkit.WebChromeClient
import android.webkit.WebView

import pridavan.juanpemir.com.MainActivity

class AppWebChromeClient(val activity: MainActivity) : WebChromeClient() {
    override fun onReceivedTitle(view: WebView, title: String) {
        super.onReceivedTitle(view, title)
        activity.label = title
    }
}
