package portraitresult

import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity

/** A while after the face editor returned: the result is loaded again, as the file was edited in place. */
class EditRefreshRunnable(private val activity: AiPortraitResultActivity, private val id: Int) : Runnable {
    override fun run() {
        if (activity.isFinishing || activity.isDestroyed) return
        val path = activity.currentPath ?: return
        activity.showResult(path, true)
    }
}
