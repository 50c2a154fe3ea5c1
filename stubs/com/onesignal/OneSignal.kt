// Stand-in for the OneSignal push service, which no registry here serves. It signs nothing up:
// it keeps the context and the app id that the app hands it.
package com.onesignal

import android.content.Context

object OneSignal {
    var context: Context? = null
    var id: String? = null

    fun initWithContext(context: Context) {
        this.context = context
    }

    fun setAppId(appId: String) {
        id = appId
    }
}
