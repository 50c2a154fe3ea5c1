// Stand-in for the Appodeal ad service, which no registry here serves. It loads and shows no ads:
// it keeps what the app hands it and the ad types it was asked to show, and only a test's own
// call to the kept callbacks reports a loaded interstitial.
package com.appodeal.ads

import android.app.Activity

object Appodeal {
    const val INTERSTITIAL = 3

    var appKey: String? = null
    var callbacks: InterstitialCallbacks? = null
    val shown = mutableListOf<Int>()

    fun initialize(activity: Activity, appKey: String, adTypes: Int) {
        this.appKey = appKey
    }

    fun setInterstitialCallbacks(callbacks: InterstitialCallbacks) {
        this.callbacks = callbacks
    }

    fun show(activity: Activity, adTypes: Int) {
        shown += adTypes
    }
}
