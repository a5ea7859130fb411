/*
 * Computes the time left in the current period, measured from the activity's firstLaunchTime, and
 * splits it into hours, minutes and seconds. A TimerTask runs off the main thread, so the values
 * are posted to the UI thread through CountdownUpdater.
 */
package app.iap.callbacks

import ai.photo.enhancer.photoclear.pages.d_iap.IapAIRestoreActivity
import java.util.TimerTask

/**
 * 倒计时 Timer Task 实现
 */
internal class CountdownTask(
    private val `this$0`: IapAIRestoreActivity
) : TimerTask() {
    override fun run() {
        // 计算倒计时时间
        val currentTime = System.currentTimeMillis()
        val diff = currentTime - `this$0`.firstLaunchTime
        // Adding oneDayMillis before the modulo keeps the result non-negative while the clock is
        // behind firstLaunchTime by less than one period. For example, with a period of 86,400,000
        // and a diff of 3,600,000, remaining is 82,800,000, which prints as 23:00:00; at an exact
        // multiple of the period it is the full period.
        var remaining = `this$0`.oneDayMillis - (diff + `this$0`.oneDayMillis) % `this$0`.oneDayMillis

        // 计算时分秒
        val hours = remaining / 3600000
        remaining %= 3600000
        val minutes = remaining / 60000
        remaining %= 60000
        val seconds = remaining / 1000

        // UI 更新
        `this$0`.runOnUiThread(CountdownUpdater(`this$0`, hours, minutes, seconds))
    }
}
