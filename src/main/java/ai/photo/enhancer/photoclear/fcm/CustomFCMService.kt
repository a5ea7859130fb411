package ai.photo.enhancer.photoclear.fcm

import collection.ArrayMap2
import com.google.firebase.messaging.FirebaseMessagingService
import log.LogUtil
import app.media2.NotificationHelper
import tasks.ViewUtils

class CustomFCMService : FirebaseMessagingService() {

    override fun d(message: ViewUtils) {
        try {
            val title: ArrayMap2<*, *> = message.getData()

            // A message without a string "action" entry is ignored, and so is any action other
            // than the one matched below.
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
