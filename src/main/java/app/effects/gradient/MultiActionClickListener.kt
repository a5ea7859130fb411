/*
 * A single click listener that runs one of five unrelated actions, chosen by actionType. Each
 * action casts actionTarget to the type that branch expects, so the target must match the type or
 * the click throws ClassCastException. The branches clear a face-view selection, start a pro
 * purchase from the result screen, open the terms screen from settings, start a beautify panel
 * job, or move a rating dialog to its next stage.
 */
package app.effects.gradient

import ai.photo.enhancer.photoclear.RTerm
import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import ai.photo.enhancer.photoclear.pages.b_main.SettingActivity
import ai.photo.enhancer.photoclear.view.MelvoNorView
import android.content.Intent
import android.view.View
import app.album.ui.ProcessTypes
import app.analytics.EventLogger
import app.animation.ripple.RatingDialog
import app.avatar.repo.AnalyticsLogger
import app.beautify.panel.AutoOrManualBeautifyPanel
import app.beautify.panel.StartRequestStopLambda
import app.helper.SubscriptionHelper
import app.iap.IapRepo
import app.iap2.EventNames
import app.ui.util.EventKeys
import app.upload.PopupKeyFactory
import app.util.StringUtils

class MultiActionClickListener(
    val actionTarget: Any,
    val actionType: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        val target = actionTarget
        when (actionType) {
            0 -> {
                // Clearing selectValue before refreshViews means the views are redrawn with
                // nothing selected. Both listeners are notified only after that redraw, and each
                // is skipped when it is null.
                val targetView = target as MelvoNorView
                targetView.selectValue = null
                targetView.refreshViews()
                targetView.faceClickListener?.onFaceClicked(targetView)
                targetView.stateChangeListener?.onSelectValueChanged(targetView)
            }
            1 -> {
                val targetActivity = target as NewResultShareActivity
                // The loading view is shown before any logging or purchase setup, and it is
                // skipped if loadingView is null.
                targetActivity.loadingView?.visibility = View.VISIBLE
                // Logs one event for all result types, then a second one whose key is built from
                // the current process type's name.
                EventLogger.logEvent("result", "a_result_pro_click_all", AnalyticsLogger.debugEnabled)
                val key = StringUtils.buildItemId("a_result_pro_click_", ProcessTypes.getAiTypeName(targetActivity.getProcessType()), "itemId", "result", "contentType")
                EventLogger.logEvent("result", key, AnalyticsLogger.debugEnabled)
                val iapInstance1 = IapRepo.getInstance(targetActivity)
                iapInstance1.clearCompliantLists()
                val iapInstance2 = IapRepo.getInstance(targetActivity)
                EventKeys.addTrackingKeys("result_pro", EventKeys.year3Key(), iapInstance2.veSuccessSuffixes)
                val iapInstance3 = IapRepo.getInstance(targetActivity)
                val promoKey = PopupKeyFactory.createKey("resultpro_", ProcessTypes.getAiTypeName(targetActivity.getProcessType()))
                val popupKeys = iapInstance3.vipBuySuffixes
                // The promo key and the source tag are added to the shared vipBuySuffixes list
                // before the purchase starts. A null sourceTag adds an empty string.
                popupKeys.add(promoKey)
                popupKeys.add(targetActivity.sourceTag ?: "")
                val trialProduct = SubscriptionHelper.yearlyTrialProduct()
                // trialProduct's first and second are cast to Number and String, and other types throw.
                IapRepo.startPurchaseWithDefaults(IapRepo.getInstance(targetActivity), targetActivity, 1008, 2801, (trialProduct.first as Number).toInt(), trialProduct.second as String, false, EventNames.getScreenName(33), 128)
                // purchaseStarted is set only after startPurchaseWithDefaults returns without
                // throwing.
                targetActivity.purchaseStarted = true
            }
            2 -> {
                val launchCode = SettingActivity.defaultCode
                val context = target as SettingActivity
                EventLogger.logEvent("set", "a_set_terms_click", AnalyticsLogger.debugEnabled)
                // Logs the terms click, then opens the RTerm activity from the settings screen.
                context.startActivity(Intent(context, RTerm::class.java))
            }
            3 -> {
                val panel = target as AutoOrManualBeautifyPanel
                val activeJob = panel.idleJob
                // A new job starts only if idleJob is null or no longer active. The new job
                // replaces idleJob.
                if (activeJob == null || !activeJob.isActive) {
                    // The job runs StartRequestStopLambda with true on the panel.
                    panel.idleJob = panel.launchAction { StartRequestStopLambda(panel, true).invoke() }
                }
            }
            else -> {
                val dialog = target as RatingDialog
                // A five-star rating moves the dialog to stage 4; any other value, including no
                // selection, moves it to stage 5.
                if (dialog.selectedRating == 5) {
                    dialog.showStage(4)
                } else {
                    dialog.showStage(5)
                }
            }
        }
    }
}
