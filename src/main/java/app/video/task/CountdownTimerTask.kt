/*
 * On each timer run, works out the time left until the next full-day boundary counted from the
 * activity's lastListShownTime, splits it into hours, minutes and seconds, and hands them to the
 * UI thread.
 */
package app.video.task

import ai.photo.enhancer.photoclear.video.a_list.AiVideoListActivity
import java.util.TimerTask

class CountdownTimerTask(val activity: AiVideoListActivity) : TimerTask() {
    override fun run() {
        val currentTime = System.currentTimeMillis()
        val duration = currentTime - activity.lastListShownTime
        // Adding ONE_DAY_MILLIS before the modulo keeps the remainder non-negative for durations
        // down to minus one day, so the result lies in 1..ONE_DAY_MILLIS. For example, with a day
        // of 86,400,000 ms and a duration of 90,000,000 ms, the remainder is 3,600,000 and 23
        // hours remain. A remainder of 0 shows 24 hours.
        val timeUntilNextRefresh = activity.ONE_DAY_MILLIS - ((duration + activity.ONE_DAY_MILLIS) % activity.ONE_DAY_MILLIS)
        val hoursLeft = timeUntilNextRefresh / (60 * 60 * 1000)
        val minutesLeft = (timeUntilNextRefresh % (60 * 60 * 1000)) / (60 * 1000)
        val secondsLeft = (timeUntilNextRefresh % (60 * 1000)) / 1000
        // Text views are updated only through runOnUiThread, because this run method executes on
        // the Timer's own thread.
        activity.runOnUiThread(CountdownTickTask(activity, hoursLeft, minutesLeft, secondsLeft))
    }
}
