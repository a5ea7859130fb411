package resultui

import ai.photo.enhancer.photoclear.newprogress.d_result.NewResultShowActivity
import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** The opening slide of the compare line ended: the handles take touches again. */
class CompareAnimEndListener(private val activity: NewResultShowActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        activity.getCompareView()?.isComparing = false
    }
}
