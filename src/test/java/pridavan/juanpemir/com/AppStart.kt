// The app's start, run by the README's start command and not by the tests: Android's part done by
// Robolectric. It sets up the lifecycle-process provider, starts the manifest's launcher activity,
// lets the splash's 10 s run out, follows the activity that it started and prints the screen.
package pridavan.juanpemir.com

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppStart {
    /**
     * Builds whatever activity the intent names and takes it through create, start and resume.
     */
    fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    @Test
    fun start() {
        // ProcessLifecycleOwner is set up here, before the first activity that observes it.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        val app = RuntimeEnvironment.getApplication()
        val splash = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        println("Started ${splash.javaClass.simpleName}")
        // Runs the main looper's tasks due within 10 s, the splash timeout among them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        // nextStartedActivity only records the intent; the activity itself is built here.
        val main = start(shadowOf(splash).nextStartedActivity)
        val webView = main.findViewById<WebView>(R.id.webView)
        fun shown(view: View) = if (view.isShown) "shown" else "hidden"
        println("Screen: ${main.javaClass.simpleName}, web view ${shown(webView)} at ${shadowOf(webView).lastLoadedUrl}, " +
            "no-internet view ${shown(main.findViewById(R.id.no_internet_view))}")
    }
}
