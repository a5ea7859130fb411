package portraitresult

import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity

/** A while after a purchase: the watermark entry goes and the buttons follow the new state. */
class ProRefreshRunnable(private val activity: AiPortraitResultActivity, private val id: Int) : Runnable {
    override fun run() {
        if (activity.isFinishing || activity.isDestroyed) return
        activity.hideWatermarkButton()
        activity.updateReportState()
    }
}
