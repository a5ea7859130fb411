package portraitresult

import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import android.view.View

/** Hides the edit guide a while after it was shown. */
class GuideHideRunnable(private val activity: AiPortraitResultActivity, private val id: Int) : Runnable {
    override fun run() {
        if (activity.isFinishing || activity.isDestroyed) return
        activity.guideGroup.value?.visibility = View.GONE
    }
}
