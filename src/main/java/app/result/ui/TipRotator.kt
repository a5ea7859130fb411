/*
 * Reschedules itself on the holder's main-thread handler, reading and flipping the holder's
 * tipIndex, until the holder's 30000 ms window from startTime has passed.
 */
package app.result.ui

import kotlin.math.min

/**
 * 轮换提示文本的 Runnable。
 *
 * 每次最多间隔 3000 毫秒交替显示 tips[0] 与 tips[1]，
 * 超过 [ProgressDialogHolder.durationMillis] 后显示 tips[2]，不再继续轮换。
 */
class TipRotator(
    val owner: ProgressDialogHolder,
) : Runnable {

    override fun run() {
        val elapsed = System.currentTimeMillis() - owner.startTime
        if (elapsed >= owner.durationMillis) {
            owner.tipText?.text = owner.tips[2]
            return
        }
        owner.tipText?.text = owner.tips[owner.tipIndex]
        owner.tipIndex = 1 - owner.tipIndex
        // For example, at 28500 ms elapsed the delay is min(3000, 1500) = 1500, so the next run
        // lands at 30000 and shows tips[2].
        val delay = min(3000L, owner.durationMillis - elapsed)
        owner.handler.postDelayed(this, delay)
    }
}
