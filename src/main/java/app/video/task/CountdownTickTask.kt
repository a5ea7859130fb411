/*
 * Writes a precomputed hours, minutes and seconds countdown into three text views on the activity,
 * each padded with zeros to at least two digits.
 */
package app.video.task

import ai.photo.enhancer.photoclear.video.a_list.AiVideoListActivity
import java.util.Locale

class CountdownTickTask(private val activity: AiVideoListActivity, private val hoursLeft: Long, private val minutesLeft: Long, private val secondsLeft: Long) : Runnable {
    override fun run() {
        // Locale.US keeps the digits ASCII on any device locale; values above 99 print in full, so
        // 123 stays "123".
        activity.titleText?.text = String.format(Locale.US, "%02d", hoursLeft)
        activity.subtitleText?.text = String.format(Locale.US, "%02d", minutesLeft)
        activity.footerText?.text = String.format(Locale.US, "%02d", secondsLeft)
    }
}
