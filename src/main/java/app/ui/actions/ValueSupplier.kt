/*
 * Supplies one value for a target chosen by kind: a ProcessPresenter over a result activity's
 * media loader, an int intent extra, a FilterResultProcessor bound to a restore result activity's
 * lifecycle scope, or one string resource from a video controller's activity. Each call builds a
 * new object and nothing is cached.
 */
package app.ui.actions

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultCShowActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity
import androidx.lifecycle.lifecycleScope
import app.enhance.processor.FilterResultProcessor
import app.enhance.request.EnhanceRequest
import media.loader.MediaLoader
import app.gartavo.HdVideoController
import app.process3.ProcessPresenter
import sources.RestoreExtraSource
import sources.RestoreMediaSource
import kotlin.Function0

class ValueSupplier(
    val target: Any,
    val kind: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        val argument: Any = target
        return when (kind) {
            0 -> {
                val activity = argument as ResultCShowActivity
                // The activity's mediaLoader is cast to the Result-typed loader, and the activity
                // itself serves as the presenter's view.
                ProcessPresenter<EnhanceRequest.Result>(activity.mediaLoader as MediaLoader<EnhanceRequest.Result, Any>, activity as ProcessPresenter.ProcessView<EnhanceRequest.Result>)
            }
            // -1 is returned when the bkb_isat extra is absent.
            1 -> (argument as IapActivity).intent.getIntExtra("bkb_isat", -1)
            // Fresh restore media and extra sources are built for each processor.
            2 -> {
                (FilterResultProcessor<EnhanceRequest.HdParams, Any>(
                    (argument as RestoreResultActivity).lifecycleScope,
                    RestoreMediaSource(),
                    RestoreExtraSource()
                ))
            }
            else -> (argument as HdVideoController).activity.getString(2131953212)
        }
    }
}
