/*
 * Initialises interstitial ads, then starts MainActivity as soon as an interstitial has loaded or
 * after 10 s, whichever comes first. The splash finishes when it hands over.
 */
package pridavan.juanpemir.com

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.appodeal.ads.Appodeal
import com.appodeal.ads.InterstitialCallbacks

class SplashActivity : AppCompatActivity() {
    var mContentView: View? = null
    var navigated = false

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        Appodeal.initialize(this, getString(R.string.appodeal_int), Appodeal.INTERSTITIAL)
        Appodeal.setInterstitialCallbacks(object : InterstitialCallbacks {
            override fun onInterstitialLoaded(isPrecache: Boolean) {
                // navigated makes whichever runs first, this callback or the timeout, the only one
                // that starts MainActivity and finishes the splash.
                if (!navigated) {
                    startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                    finish()
                }
                navigated = true
            }
            override fun onInterstitialFailedToLoad() {}
            override fun onInterstitialShown() {}
            override fun onInterstitialShowFailed() {}
            override fun onInterstitialClicked() {}
            override fun onInterstitialClosed() {}
            override fun onInterstitialExpired() {}
        })
        setContentView(R.layout.activity_splash)
        mContentView = findViewById(R.id.splash)
        // Moves on after the timeout if no interstitial has loaded yet
        Handler(Looper.getMainLooper()).postDelayed({
            if (!navigated) {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
            navigated = true
        }, 10000)
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
