package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultEditActivity
import screenshot.ScreenshotFlag

/** Whether screenshots of the page are allowed (the result pages screenshot setting). */
class CaptureFlagInitializer(private val activity: ResultEditActivity, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = ScreenshotFlag(activity, kind).invoke()
}
