/*
 * On each start of the fade it watches, sets textView to the next of two payTask strings while the
 * view is null or VISIBLE.
 */
package app.iap.callbacks

import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import android.animation.Animator
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

class RotatingTextListener(
    private val view: View?,
    private val textView: AppCompatTextView?,
    private val activity: IapActivity
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        if (view == null || view.visibility == View.VISIBLE) {
            // pageStyle 0 picks entry 0, then 1, then 2 % 2 = 0; payTask must be a List with two
            // entries.
            textView?.text = (activity.payTask.value as List<String?>)[(activity.pageStyle++) % 2]
        }
    }

    override fun onAnimationEnd(animation: Animator) {

    }
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
