package dev.leo.loshipeo.push

import android.content.Context
import com.onesignal.OSNotificationReceivedEvent
import com.onesignal.OneSignal

class NotificationExtenderExample : OneSignal.OSRemoteNotificationReceivedHandler {
    /**
     * Null events are ignored; nothing is stored.
     */
    override fun remoteNotificationReceived(
        context: Context?,
        receivedResult: OSNotificationReceivedEvent?
    ) {
        if (receivedResult != null) {
            val notif = receivedResult.notification
            val data = notif.additionalData
            // Store the "i" and "r" payload values in the "PF" preferences
            if (data?.has("i") == true) {
                val prefs = context?.getSharedPreferences("PF", Context.MODE_PRIVATE)
                // commit() writes synchronously and returns only after the value is stored. getInt
                // throws JSONException if "i" is not an int or a numeric string, and !! throws if
                // context is null.
                prefs!!.edit().putInt("i", data.getInt("i")).commit()
            }
            if (data?.has("r") == true) {
                val prefs = context?.getSharedPreferences("PF", Context.MODE_PRIVATE)
                prefs!!.edit().putInt("r", data.getInt("r")).commit()
            }
            // Hands the notification back to the SDK, which holds its display until then.
            receivedResult.complete(notif)
        }
    }
}
