/*
 * Attaches the snap helper to the list when an animation ends, unless the activity is finishing or
 * destroyed by then.
 */
package app.video.task

import ai.photo.enhancer.photoclear.video.a_list.AiDalnoVelListActivity
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

class SnapHelperAttachListener(
    private val activity: AiDalnoVelListActivity,
    private val snapHelper: LinearSnapHelper,
    private val recyclerView: RecyclerView,
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        val guideActivity = activity
        if (guideActivity.isFinishing || guideActivity.isDestroyed) {
            return
        }
        // Until this runs, the helper does not snap this list.
        snapHelper.attachToRecyclerView(recyclerView)
    }
}
