/*
 * Handles clicks on two screens, picked by kind. Kind 0 treats the target as the result-share
 * activity and acts on its watermark button. Any other kind treats the target as a rating dialog
 * and moves it to a stage. The target is cast on each click, so a kind that does not match the
 * target's type throws ClassCastException. Both analytics events are logged before the lock check,
 * so they fire whether or not the purchase page opens.
 */
package app.photo.actions

import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import android.view.View
import app.album.ui.ProcessTypes
import app.animation.ripple.RatingDialog
import app.avatar.repo.AnalyticsLogger

public class ActionClickListener(private val target: Any?, private val kind: Int) :
    View.OnClickListener {

    public override fun onClick(view: View) {
        when (kind) {
            0 -> {
                AnalyticsLogger.logResult("a_result_watermark_button_click_all")
                val activity = target as NewResultShareActivity
                AnalyticsLogger.logResultDirect(
                    "a_result_watermark_button_click_" + ProcessTypes.getAiTypeName(
                        activity.getAiType()
                    )
                )
                // A locked watermark opens the purchase page instead
                if (activity.watermarkLocked) {
                    activity.resumeFlag = false
                    // The second argument depends on the AI type: 60 when getAiType returns
                    // 1123341, otherwise 58; the other arguments are passed unchanged.
                    IapActivity.start(
                        activity,
                        if (activity.getAiType() == 1123341) 60 else 58,
                        0,
                        21,
                        activity.getAiType(),
                        activity.iapSource,
                        64
                    )
                } else {
                    // When the watermark is unlocked, it is marked removed and then the view is
                    // refreshed.
                    activity.watermarkRemoved = true
                    activity.refreshWatermark()
                }
            }

            else -> {
                val dialog = target as RatingDialog
                // A rating of 3 shows stage 2, and any other value shows stage 3.
                if (dialog.selectedRating == 3) {
                    dialog.showStage(2)
                } else {
                    dialog.showStage(3)
                }
            }
        }
    }
}
