/*
 * Kind 0 brings back the watermark on the result-share activity and logs the click in total and
 * per AI type. Other kinds switch the beautify panel to mode 1. The target is declared as
 * ErrorListener but is cast to the concrete class for each kind, so a mismatched kind throws
 * ClassCastException.
 */
package app.photo.actions

import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import android.view.View
import app.album.ui.ProcessTypes
import app.avatar.repo.AnalyticsLogger
import app.beautify.panel.AutoOrManualBeautifyPanel
import app.billing.callbacks.ErrorListener

public class ResultClickListener(private val target: ErrorListener, private val kind: Int) :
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

            else -> {
                val dialog = target as AutoOrManualBeautifyPanel
                // Mode 1 is applied and the UI refreshed only when selectType is not already 1.
                if (dialog.selectType != 1) {
                    dialog.setPanelMode(1)
                    dialog.updateUi()
                }
            }
        }
    }
}
