/*
 * Bundles three single-argument callbacks chosen by the action code: 0 handles a watermark-remove
 * tap on a portrait result, 1 checks a SQLite table for a prerequisite id, and any other code
 * either finishes a crop screen or hides its loading view, depending on a Boolean. Branch 1
 * returns a Boolean while the others return Unit.
 */
package app.ui.actions

import ai.photo.enhancer.photoclear.newprogress.b_crop.PhotoCropActivity
import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import android.app.Dialog
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.RemoteConfig
import app.iap.IapRepo
import app.iap.ProductCatalog
import portraitdialog.ExitConfirmDialog
import portraitdialog.ShareRewardDialog
import app.sqlite.SqliteConnection

/**
 * Single-argument callback; [action] selects which of the bundled behaviours runs.
 */
class ResultActionFunction2(val target: Any?, val action: Int) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        when(action) {
            0 -> {
                val it = p1 as AppCompatImageView
                val activity = target as AiPortraitResultActivity
                AnalyticsLogger.logFaceView("a_face_view_remove_click")
                val purchaseType = IapRepo.getInstance(activity).purchaseType
                // A valid purchase type removes the watermark directly; otherwise the remote flag
                // picks between the share-reward dialog and the exit confirmation dialog.
                if (ProductCatalog.isValidType(purchaseType)) {
                    activity.hideWatermarkButton()
                } else {
                    if (RemoteConfig.getInstance().isEnabled) {
                        // Each dialog is built on first use and cached on the activity, so repeat
                        // taps reuse it; the show events are logged only when it is not already
                        // showing.
                        if (activity.sharedDialog == null) {
                            val popup = ShareRewardDialog(activity) { activity.startRewardedLoad(true, false) }
                            activity.sharedDialog = popup
                            popup.setup()
                        }

                        val wmDialog1 = activity.sharedDialog
                        if (wmDialog1 == null || !wmDialog1.isShown) {
                            wmDialog1?.show()
                            AnalyticsLogger.logWatermarkPop("a_watermark_newpop_show_all")
                            AnalyticsLogger.logWatermarkPop("a_watermark_newpop_show_all_face")
                            AnalyticsLogger.logWatermarkPop("a_watermark_newpop_show_view_face")
                        }
                    } else {
                        if (activity.exitDialog == null) {
                            val dialog0 = ExitConfirmDialog(activity) { activity.exitPage() }
                            dialog0.setup()
                            activity.exitDialog = dialog0
                        }

                        val wmDialog2: Dialog? = activity.exitDialog
                        if (wmDialog2 == null || !wmDialog2.isShowing) {
                            activity.exitDialog?.show()
                            EventLogger.logEvent("watermark_pop", "a_watermark_pop_show", AnalyticsLogger.debugEnabled)
                        }
                    }
                }

                // Runs on every path, the purchased one included, so the bottom bar is hidden
                // after any tap.
                activity.bottomBarController.setVisible(false)
                return Unit
            }
            1 -> {
                val prerequisiteId = target as String
                val db = p1 as SqliteConnection
                // COUNT(*)>0 yields one row holding 1 or 0; for example, two matching rows give 1
                // and the call returns true.
                val sql = "SELECT COUNT(*)>0 FROM dependency WHERE prerequisite_id=?"
                val stmt = db.prepare(sql)
                try {
                    stmt.bindText(1, prerequisiteId)
                    return (stmt.step() && stmt.getLong(0).toInt() != 0)
                } finally {
                    stmt.close()
                }
            }
            else -> {
                val it = target as PhotoCropActivity
                // false finishes the crop screen; true keeps it open and hides its loading
                // animation.
                if (!(p1 as Boolean)) {
                    it.finish()
                } else {
                    val loadingView = it.loadingAnimation
                    loadingView?.visibility = View.GONE
                }

                return Unit
            }
        }
    }
}
