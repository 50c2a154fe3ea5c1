package n7

import java.util.TimerTask

import pridavan.juanpemir.com.MainActivity

class AdCooldownTask(val activity: MainActivity) : TimerTask() {
    // Each tick counts the ad cooldown down; once it has run out, showAd may show again.
    override fun run() {
        // The guard stops the count at zero, so later ticks leave it there.
        if (activity.adCooldown > 0) {
            activity.adCooldown--
        }
        if (activity.adCooldown == 0) {
            activity.adAllowed = true
        }
    }
}
