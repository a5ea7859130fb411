/*
 * Handles incoming push messages by reading the "action" key from the message data and showing a
 * notification for the renew action. Any exception is logged instead of rethrown.
 */
package ai.photo.enhancer.photoclear.fcm

import com.google.firebase.messaging.FirebaseMessagingService
import log.LogUtil
import app.media2.NotificationHelper
import com.google.firebase.messaging.RemoteMessage

class CustomFCMService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        try {
            val title: Map<String, String> = message.data

            val getAction = title["action"] as String?
            val action = getAction ?: return

            when (action) {
                "fcm_act_iap_renew" -> {
                    NotificationHelper.showNotification(this)
                }
            }

        } catch (t: Throwable) {
            LogUtil.logError("cfsomr", t)
        }
    }
}
