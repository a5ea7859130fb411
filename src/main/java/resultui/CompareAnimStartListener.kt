package resultui

import ai.photo.enhancer.photoclear.newprogress.d_result.NewResultShowActivity
import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** The opening slide of the compare line runs: the handles take no touches meanwhile. */
class CompareAnimStartListener(private val activity: NewResultShowActivity) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        activity.getCompareView()?.isComparing = true
    }
}
