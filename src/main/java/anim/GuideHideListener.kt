package anim

import ai.photo.enhancer.photoclear.video.a_select.AiVideoCutPhotoActivity
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * End of the no-face guide's slide-out on the cut-photo screen: the guide is hidden for good and
 * the screen may animate it in again on the next no-face event.
 */
class GuideHideListener(val guideView: View, val activity: AiVideoCutPhotoActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        guideView.visibility = View.GONE
        activity.animating = false
    }
}
