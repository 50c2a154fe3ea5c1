/*
 * One shared click listener starts the wireless-settings activity from the clicked view's context.
 */
package n7

import android.content.Intent
import android.provider.Settings
import android.view.View

object CheckSettingsListeners {
    // Opens the system's network settings
    val settings = View.OnClickListener { view ->
        view.context.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
    }
}
