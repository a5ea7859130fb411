/*
 * Wraps one of three tasks on an activity as a no-argument function, chosen by kind: kind 0 starts
 * processing on a result screen, kind 1 checks the purchase screen's intent, and any other kind
 * loads the restore preview image.
 */
package app.ui.actions

import app.request.AdMobRequestSetter
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ai.photo.enhancer.photoclear.newprogress.d_result.ResultCShowActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapAIRestoreActivity
import ai.photo.enhancer.photoclear.restore.a_preview.RestorePreviewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.Function0

class ActivityAction(
    val activity: BaseActivity,
    val kind: Int
) : Function0<Any?> {

    override fun invoke(): Any? = when (kind) {
        // Each branch casts activity to a concrete screen, so a kind paired with the wrong
        // activity throws ClassCastException.
        0 -> {
            (activity as ResultCShowActivity).startProcessForType(14631230)
            Unit
        }
        1 -> AdMobRequestSetter.isEdbIntent((activity as IapAIRestoreActivity).intent)
        else -> {
            val previewActivity = activity as RestorePreviewActivity
            // Loading runs as a coroutine on the main dispatcher, so invoke returns Unit before
            // the image is shown.
            previewActivity.launch(Dispatchers.Main, block = { RestorePreviewActivity.loadImageAndShowCrop(previewActivity) })
            Unit
        }
    }
}
