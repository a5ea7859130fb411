package share

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import kotlin.jvm.internal.Ref

/**
 * The share step of the result dialog, run after the page's ad step: the retake flag is dropped
 * (the user went on to share, not retake) and the shown result is shared.
 */
class ShareAction(
    private val activity: FilterResultActivity,
    private val retakeFlag: Ref.BooleanRef
) : Runnable {
    override fun run() {
        retakeFlag.element = false
        FilterResultActivity.clickShare(activity)
    }
}
