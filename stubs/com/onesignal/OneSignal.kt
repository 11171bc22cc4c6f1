// Stand-in for the OneSignal push SDK (com.onesignal, 4.x API), which no registry here serves: no
// server sends anything. Only the members this app calls.
package com.onesignal

import android.content.Context
import org.json.JSONObject

object OneSignal {
    fun setAppId(appId: String) {}

    fun initWithContext(context: Context) {}

    interface OSRemoteNotificationReceivedHandler {
        fun remoteNotificationReceived(context: Context?, receivedResult: OSNotificationReceivedEvent?)
    }
}

class OSNotificationReceivedEvent(val notification: OSNotification) {
    var completed = false
        private set

    /**
     * The argument is ignored here; the SDK displays the notification passed.
     */
    fun complete(notification: OSNotification?) {
        completed = true
    }
}

// The SDK's additionalData is null when the push carries no custom payload.
class OSNotification(val additionalData: JSONObject?)
