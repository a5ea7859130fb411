package app.tasks3

import android.view.View
import avatar.queue.AiAvatarQueueFragment
import com.airbnb.lottie.LottieAnimationView

/** A task posted to a view; [kind] 1: the queue guide is shown and its animation starts. */
class ViewTask(private val view: View, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            1 -> {
                view.visibility = View.VISIBLE
                if (view is LottieAnimationView) {
                    AiAvatarQueueFragment.guideRunning = true
                    view.playAnimation()
                }
            }
        }
    }
}
