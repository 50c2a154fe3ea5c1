/*
 * Drives MainActivity under Robolectric while the Appodeal and OneSignal objects record what it
 * hands them. Tests step the activity through its controller, advance the paused main looper with
 * idle, and feed network events through the callback that the activity registers with the shadowed
 * connectivity manager.
 */
package pridavan.juanpemir.com

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.webkit.WebView
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import com.appodeal.ads.Appodeal
import com.onesignal.OneSignal
import n7.AdCooldownTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Shadowed in the tests to switch the default network off and to reach the callback the
     * activity registers.
     */
    val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Runs create, start and resume, returning the controller for later lifecycle steps.
     */
    fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup()

    fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun loadsTheSiteAndSignsUpForPush() {
        val activity = launch().get()
        val webView = activity.findViewById<WebView>(R.id.webView)
        assertEquals(activity.getString(R.string.url), shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled && webView.settings.domStorageEnabled)
        webView.webViewClient.shouldOverrideUrlLoading(webView, "https://example.com/next")
        assertEquals("https://example.com/next", shadowOf(webView).lastLoadedUrl)
        webView.webChromeClient!!.onReceivedTitle(webView, "Title")
        assertEquals("Title", activity.label)
        assertSame(activity, OneSignal.context)
        assertEquals(activity.getString(R.string.ONESIGNAL_APP_ID), OneSignal.id)
    }

    @Test
    fun anAdShowsAgainOnlyAfterTheCooldown() {
        // The Appodeal object's list is one shared object, so it is cleared before counting this
        // test's shows.
        Appodeal.shown.clear()
        val activity = launch().get()
        activity.showAd()
        assertEquals(listOf(Appodeal.INTERSTITIAL), Appodeal.shown)
        val cooldownTask = AdCooldownTask(activity)
        cooldownTask.run()
        activity.showAd()
        // Worked case: the second showAd falls inside the cooldown and the third after it, which
        // holds for any cooldown of 2 to 31 ticks.
        repeat(30) { cooldownTask.run() }
        activity.showAd()
        assertEquals(listOf(Appodeal.INTERSTITIAL, Appodeal.INTERSTITIAL), Appodeal.shown)
    }

    @Test
    fun anAdShowsWhenTheAppReturnsToTheForeground() {
        // Sets up the process lifecycle that reports the app coming back to the foreground.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        val controller = launch()
        val activity = controller.get()
        activity.adAllowed = true
        idle(1000)
        assertTrue(activity.adAllowed)
        controller.pause().stop()
        idle(1000)
        controller.restart().start().resume()
        // Split as 499 ms then 1 ms, this pins the delay after the return at exactly 500 ms:
        // adAllowed is still true just before it and false at it.
        idle(499)
        assertTrue(activity.adAllowed)
        idle(1)
        assertFalse(activity.adAllowed)
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        val observers = process.observerCount
        controller.pause().stop().destroy()
        // Destroying the activity removes exactly one observer from the process lifecycle.
        assertEquals(observers - 1, process.observerCount)
        activity.adCooldown = 5
        // Real time, not looper time, since a java.util.Timer runs its tasks on its own thread;
        // the unchanged 5 shows that no tick ran after destroy.
        Thread.sleep(1500)
        assertEquals(5, activity.adCooldown)
    }

    @Test
    fun theNoInternetViewFollowsTheNetwork() {
        // Set before launch, so the activity starts offline.
        shadowOf(connectivity).setDefaultNetworkActive(false)
        val controller = launch()
        val activity = controller.get()
        val webView = activity.findViewById<WebView>(R.id.webView)
        assertEquals(View.VISIBLE, activity.noInternetView.visibility)
        assertEquals(View.GONE, webView.visibility)
        val callback = shadowOf(connectivity).networkCallbacks.single()
        val network = ShadowNetwork.newInstance(1)
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // Wi-Fi brings the web view back and reloads it once, since the activity had been offline.
        callback.onCapabilitiesChanged(network, wifi)
        assertEquals(View.GONE, activity.noInternetView.visibility)
        assertEquals(View.VISIBLE, webView.visibility)
        assertEquals(1, shadowOf(webView).reloadInvocations)
        callback.onLost(network)
        assertEquals(View.GONE, webView.visibility)
        // Capabilities with no transport type still count as connected.
        callback.onCapabilitiesChanged(network, ShadowNetworkCapabilities.newInstance())
        assertEquals(View.VISIBLE, webView.visibility)
        controller.pause().resume()
        // Pausing and resuming leaves one callback registered, not a second.
        assertEquals(1, shadowOf(connectivity).networkCallbacks.size)
        activity.findViewById<View>(R.id.check_settings).performClick()
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun backOnTheTaskRootAsksForASecondBackWithin15Seconds() {
        val activity = launch().get()
        activity.onBackPressed()
        assertEquals("Please press back again to exit", ShadowToast.getTextOfLatestToast())
        idle(15000)
        // Fifteen seconds on, the window has closed, so this press starts a new one and only the
        // next press moves the task back.
        activity.onBackPressed()
        assertFalse(shadowOf(activity).isTaskMovedToBack)
        activity.onBackPressed()
        assertTrue(shadowOf(activity).isTaskMovedToBack)
    }

    @Test
    fun backElsewhereMovesTheTaskBackAtOnce() {
        val activity = launch().get()
        shadowOf(activity).setIsTaskRoot(false)
        activity.onBackPressed()
        assertTrue(shadowOf(activity).isTaskMovedToBack)
    }
}
