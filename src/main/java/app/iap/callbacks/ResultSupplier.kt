/*
 * A no-argument function whose `kind` picks the value. Kind 0 returns the process type extra from
 * an IapActivity and reports values outside the expected range. Kind 1 returns `l1_2.a` of the
 * target. Kind 2 builds an AnimationStateHandler from a RestoreResultActivity's helper value. Any
 * other kind returns the PhotoPrefRepository for an HdVideoController's application context.
 */
package app.iap.callbacks

import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity
import animation.AnimationStateHandler
import app.enhance.processor.FilterResultProcessor
import app.gartavo.HdVideoController
import app.prefs.PhotoPrefRepository
import com.inmobi.media.l1_2
import hashing.HashCombiner

class ResultSupplier(val target: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val extra = (target as IapActivity).getIntent()
                .getIntExtra("extra_data_process_type", 404)
            // The accepted range is 1023341 to 9434123 inclusive. A missing extra yields the
            // default 404, which falls below the range and is reported. The value is returned
            // whether it is reported or not.
            if (extra < 1023341 || extra > 9434123) {
                HashCombiner.reportMismatch(extra, "There's something wrong, processType is ", " can't found")
            }
            extra
        }
        1 -> l1_2.a((target as l1_2))
        2 -> {
            val DEFAULT_MODE = RestoreResultActivity.DEFAULT_MODE
            // `lifecycleHelper.value` is cast without a check to a FilterResultProcessor for
            // HdParams, and the activity itself is passed as the second argument.
            AnimationStateHandler(
                ((target as RestoreResultActivity).lifecycleHelper.value) as FilterResultProcessor<app.enhance.request.EnhanceRequest.HdParams, Any>,
                target
            )
        }
        else -> {
            PhotoPrefRepository.getInstance(
                (target as HdVideoController).activity.applicationContext
            )
        }
    }
}
