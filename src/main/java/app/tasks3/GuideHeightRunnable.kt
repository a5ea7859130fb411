package app.tasks3

import android.widget.Space
import androidx.constraintlayout.widget.ConstraintLayout
import com.ironsource.Va_2
import com.unity3d.mediation.LevelPlayAdError

class GuideHeightRunnable(val type: Int, val target: Any, val extra: Any) : Runnable {
    /**
     * When an object implementing interface `Runnable` is used
     * to create a thread, starting the thread causes the object's
     * `run` method to be called in that separately executing
     * thread.
     *
     *
     * The general contract of the method `run` is that it may
     * take any action whatsoever.
     *
     * @see java.lang.Thread.run
     */
    override fun run() {
        // Type 0 does the same job as ViewTaskRunnable type 0. Any other type treats target and
        // extra as Va_2 and LevelPlayAdError.
        when (type) {
            0 -> {
                val fragment = target as WelcomeNativeFragment
                val anim = fragment.guideAnim
                if (anim != null) {
                    val space = extra as Space
                    // Read inside a posted task, so the space has been laid out and its height is
                    // no longer 0 from before layout.
                    val height = space.height
                    val target = anim.spacer
                    if (target != null) {
                        val layoutParams = target.layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.height = height
                        // Reassigning layoutParams triggers a relayout with the copied height.
                        target.layoutParams = layoutParams
                    }
                }
            }

            else -> {
                Va_2.f(target as Va_2, extra as LevelPlayAdError)
            }
        }
    }
}
