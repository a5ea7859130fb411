/*
 * Handles five kinds of click, casting the target to the type that each kind expects. Kind 0
 * brings back the result watermark and logs the click in total and per AI type. Kind 1 hides and
 * detaches the language hint. Kind 2 switches the beautify panel to mode 2. Kind 3 moves a rating
 * dialog to a stage chosen by the rating. Any other kind calls handle on an ActionHandler.
 */
package app.photo.actions

import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import ai.photo.enhancer.photoclear.pages.a_splash.language.LanguageHintView
import android.view.View
import android.view.ViewGroup
import app.album.ui.ProcessTypes
import app.animation.ripple.RatingDialog
import app.avatar.repo.AnalyticsLogger
import app.beautify.panel.AutoOrManualBeautifyPanel
import log.LogUtil
import widget.ActionHandler

public class MultiClickListener(private val target: Any?, private val kind: Int) :
    View.OnClickListener {

    public override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val activity = target as NewResultShareActivity
                activity.watermarkRemoved = false
                activity.refreshWatermark()
                AnalyticsLogger.logResult("a_result_watermark_click_all")
                AnalyticsLogger.logResultDirect(
                    "a_result_watermark_click_" + ProcessTypes.getAiTypeName(
                        activity.getAiType()
                    )
                )
            }

            1 -> {
                val hint = target as LanguageHintView
                // Hides the hint (8 is View.GONE) and removes it from its parent. runCatching
                // stops a failure from leaving the click handler, and the failure is logged
                // instead.
                val result = runCatching {
                    hint.setVisibility(8)
                    // The safe cast skips a parent that is not a ViewGroup.
                    hint.getParent().let { parent ->
                        (parent as? ViewGroup)?.removeView(hint)
                    }
                }
                val error = result.exceptionOrNull()
                if (error != null) {
                    LogUtil.logError("lsgls2", error)
                }
            }

            2 -> {
                val panel = target as AutoOrManualBeautifyPanel
                // Mode 2 is applied and the UI refreshed only when mode 2 is not already selected.
                if (panel.selectType != 2) {
                    panel.setPanelMode(2)
                    panel.updateUi()
                }
            }

            3 -> {
                val dialog = target as RatingDialog
                // A rating of 2 shows stage 1 and any other value shows stage 2, one stage lower
                // than the mapping in ActionClickListener.
                if (dialog.selectedRating == 2) {
                    dialog.showStage(1)
                } else {
                    dialog.showStage(2)
                }
            }

            else -> (target as ActionHandler).handle()
        }
    }
}
