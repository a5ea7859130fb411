package app.tasks3

import android.widget.Space
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.f_2
import com.inmobi.ads.AdMetaInfo
import com.inmobi.media.e2_2
import com.ironsource.Va_2
import com.unity3d.mediation.LevelPlayAdInfo

/**
 * Dispatches on type to one of several jobs, each with its own casts of target and extra. A
 * mismatched pair fails with ClassCastException when run, not when built.
 */
class ViewTaskRunnable(val type: Int, val target: Any, val extra: Any) : Runnable {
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
        when (type) {
            // Runs posted to the space view, so the space has been laid out and its height is
            // final when read.
            0 -> {
                val fragment = target as WelcomeNativeFragment
                val anim = fragment.guideAnim
                val space = extra as Space
                if (anim != null) {
                    val height = space.height
                    val target = anim.spacer
                    if (target != null) {
                        val layoutParams = target.layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.height = height
                        // Reassigning layoutParams makes the view request a new layout; changing
                        // the height field alone would not.
                        target.layoutParams = layoutParams
                    }
                }
            }

            1 -> {
                val looper = target as f_2
                val task = extra as Runnable
                // offer returns false when the queue is full. That is reported as an
                // IllegalStateException instead of silently dropping the task.
                if (looper.d.offer(task)) {
                    looper.a()
                } else {
                    throw IllegalStateException("cannot enqueue any more runnables")
                }
            }

            2 -> {
                e2_2.a(target as e2_2, extra as AdMetaInfo)
            }

            else -> {
                Va_2.l(target as Va_2, extra as LevelPlayAdInfo)
            }
        }
    }
}
