package app.editfilter

import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity
import android.view.View

/**
 * Click action picked by kind; target must be the type the branch casts to. Kind 2 is the restore
 * result's compare button: each tap switches between the result and the original photo, which the
 * thumbnail view shows over it (the same view that press-to-compare shows while held).
 */
class ActionHandler(private val target: Any, private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            2 -> {
                val activity = target as RestoreResultActivity
                RestoreResultActivity.trackViewEvent("compare")
                activity.onIntroFinished()
                activity.thumbnailImage.value?.let {
                    it.visibility = if (it.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                }
            }
        }
    }
}
