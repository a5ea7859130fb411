/*
 * Hands the toast over from its entry animation to its exit animation. The view becomes visible
 * when the entry set starts. When the entry set ends, the exit set starts, unless the entry set
 * was cancelled or the activity is finishing; in those cases the toast is removed at once.
 */
package ai.photo.enhancer.photoclear.util.ext

import ai.photo.enhancer.photoclear.StringFog
import android.animation.Animator
import android.animation.AnimatorSet
import android.util.Log
import android.view.View
import androidx.fragment.app.FragmentActivity

internal class ToastAnimatorListener(private val view: View, private val activity: FragmentActivity,
                                     private val callback: RemoveToastAction, private val set: AnimatorSet) : Animator.AnimatorListener {
    // 动画被取消后不再启动下一段动画
    private var cancelled = false

    override fun onAnimationStart(animation: Animator) {
        view.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animator) {
        Log.d(StringFog.decrypt("", ""), StringFog.decrypt("", ""))
        if (cancelled || activity.isFinishing) {
            callback()
        } else {
            set.start()
        }
    }

    /**
     * Android delivers onAnimationEnd right after a cancel, so this flag makes that end call
     * remove the toast again instead of starting the exit set.
     */
    override fun onAnimationCancel(animation: Animator) {
        cancelled = true
        callback()
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
