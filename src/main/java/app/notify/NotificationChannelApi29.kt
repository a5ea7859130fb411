package app.notify

import android.app.NotificationChannel

/** The API 29 settings of a notification channel, kept apart so older devices never load them. */
object NotificationChannelApi29 {
    /** Lets the channel's notifications show as bubbles (API 29+), as the app's other channels do. */
    @JvmStatic
    fun configure(channel: NotificationChannel) {
        channel.setAllowBubbles(true)
    }
}
