/*
 * Checks that the splash passes Appodeal its key and starts MainActivity exactly once, either when
 * an interstitial loads or at the 10-second timeout, whichever comes first.
 */
package pridavan.juanpemir.com

import android.os.Looper
import com.appodeal.ads.Appodeal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    /**
     * nextStartedActivity removes the intent it returns, so a later null means no second start.
     */
    fun nextStarted() = shadowOf(splash).nextStartedActivity?.component?.className

    @Test
    fun opensMainActivityOnceAfterTheTimeout() {
        assertEquals(splash.getString(R.string.appodeal_int), Appodeal.appKey)
        // Nine seconds in, nothing has started; one more second reaches the timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
        assertNull(nextStarted())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(MainActivity::class.java.name, nextStarted())
        // An interstitial loading after the timeout starts nothing more.
        Appodeal.callbacks!!.onInterstitialLoaded(false)
        assertNull(nextStarted())
    }

    @Test
    fun aLoadedInterstitialOpensMainActivityBeforeTheTimeout() {
        Appodeal.callbacks!!.onInterstitialLoaded(false)
        assertEquals(MainActivity::class.java.name, nextStarted())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertNull(nextStarted())
    }
}
