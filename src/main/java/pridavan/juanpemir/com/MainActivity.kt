/*
 * Hosts one web page in a WebView and wraps it with interstitial ads, network monitoring, push
 * setup and review prompts. onCreate wires everything once. onResume and onPause pair the network
 * monitor's register and unregister, and onDestroy cancels the timer. The timer task started in
 * onCreate is handed this activity, whose adAllowed and adCooldown fields showAd clears and
 * resets.
 */
package pridavan.juanpemir.com

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import com.appodeal.ads.Appodeal
import com.google.android.play.core.review.ReviewManagerFactory
import com.onesignal.OneSignal

import n7.AdCooldownTask
import n7.AppWebChromeClient
import n7.AppWebViewClient
import n7.CheckSettingsListeners
import n7.NetworkStateCallback

import java.util.LinkedHashMap
import java.util.Timer

class MainActivity : AppCompatActivity(), LifecycleObserver {
    lateinit var noInternetView: LinearLayout
    val viewCache = LinkedHashMap<Int, View>()
    /**
     * Gates showAd; within this class only showAd writes it, and only to false.
     */
    var adAllowed = true
    var adCooldown = 30
    var label = ""
    val networkMonitor = NetworkMonitorUtil(this)
    /**
     * Stays true between a first back press at the task root and either a second press or the 15 s
     * reset.
     */
    var exitPrompted = false
    var foregroundCount = 0
    val timer = Timer()

    // Asks Play for the in-app review flow and launches it once it is ready
    fun requestReview() {
        val context = applicationContext ?: this
        val manager = ReviewManagerFactory.create(context)
        manager.requestReviewFlow().also { task ->
            task.addOnCompleteListener { request ->
                if (request.isSuccessful) {
                    manager.launchReviewFlow(this, request.result)
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {
        // The first process start (count 0) comes right after onCreate has already called showAd,
        // so only later returns to the foreground post another ad.
        if (foregroundCount > 0) {
            Handler().postDelayed({ showAd() }, 500)
        }
        foregroundCount++
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        showAd()
        OneSignal.initWithContext(this)
        OneSignal.setAppId(getString(R.string.ONESIGNAL_APP_ID))
        setContentView(R.layout.activity_main)
        // The cast throws if the layout has no view with this id, since getWebView then returns
        // null.
        val webView = getWebView() as WebView
        webView.settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        webView.settings.setCacheMode(WebSettings.LOAD_NO_CACHE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
        webView.settings.javaScriptEnabled = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = AppWebViewClient()
        webView.webChromeClient = AppWebChromeClient(this)
        webView.loadUrl(getString(R.string.url))
        noInternetView = findViewById(R.id.no_internet_view)
        findViewById<View>(R.id.check_settings).setOnClickListener(CheckSettingsListeners.settings)
        networkMonitor.result = NetworkStateCallback(this)
        // The task runs every 1000 ms from the start, on the Timer's own thread rather than the
        // main thread.
        timer.scheduleAtFixedRate(AdCooldownTask(this), 0L, 1000)
    }

    override fun onResume() {
        super.onResume()
        networkMonitor.register()
    }

    override fun onPause() {
        super.onPause()
        networkMonitor.unregister()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A cancelled Timer cannot be scheduled again, so the ad task ends with this activity.
        timer.cancel()
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
    }

    fun showAd() {
        if (adAllowed) {
            adAllowed = false
            adCooldown = 30
            Appodeal.show(this, Appodeal.INTERSTITIAL)
        }
    }

    override fun onBackPressed() {
        // Each press posts its own reset and none are cancelled, so a reset from an earlier press
        // can clear the flag less than 15 s after a later press.
        Handler().postDelayed({ exitPrompted = false }, 15000)
        // Only the first press at the task root just warns; a second press while the flag is set,
        // or any press when this is not the root, falls through.
        if (isTaskRoot && !exitPrompted) {
            requestReview()
            exitPrompted = true
            Toast.makeText(applicationContext, "Please press back again to exit", Toast.LENGTH_SHORT).show()
            return
        }
        requestReview()
        // Backgrounds the task instead of finishing, so coming back triggers onAppForegrounded and
        // another ad.
        moveTaskToBack(true)
    }

    // Looks the web view up once and keeps it in the cache
    fun getWebView(): View? {
        val viewId = R.id.webView
        // A view that is not found is returned as null and not cached, so later calls search
        // again.
        return viewCache[viewId] ?: findViewById<View>(R.id.webView)?.apply { viewCache[viewId] = this }
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
