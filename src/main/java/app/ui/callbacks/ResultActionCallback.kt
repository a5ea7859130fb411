/*
 * Runs one of eight handlers, chosen by the `kind` fixed at construction, casting `target` to the
 * type that handler needs. Kind 3 delegates to IapDialogActio, which adds the expected purchase
 * event names to the shared IapRepo instance before it requests the purchase. The final branch
 * regenerates a BrareLor result from a new description. It validates the current result model, its
 * file path and the file size, then starts the second process in the activity's lifecycleScope.
 */
package app.ui.callbacks

import ai.photo.enhancer.photoclear.brarelor.result.BrareLorResultActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapFilterBActivity
import ai.photo.enhancer.photoclear.pages.f_term.TermsOfUseActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.RemoteConfig
import app.dialog.IapDialog
import app.helper.SubscriptionHelper
import app.iap.IapRepo
import app.iap2.EventNames
import app.media2.JudgeHelper
import app.beautify.panel.RetouchEditPanel
import app.ui.misc.PhotoSelectAdapter
import app.ui.util.EventKeys
import app.ui.util.ToastHelper
import java.io.File
import kotlinx.coroutines.launch

/**
 * Shared callback for several click and result handlers; [kind] selects which handler runs
 * against [target].
 */
internal class ResultActionCallback(private val target: Any, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?): Unit {
        return when (kind) {
            // VideoTimesDialog: first duration option.
            0 -> {
                val dialog = target as VideoTimesDialog
                dialog.listener.onOptionSelected("ai_video_1")
                Unit
            }
            // PhotoSelectAdapter (photo picker grid): ask again for media access (action item).
            1 -> {
                val panel = target as PhotoSelectAdapter
                // Passes false here, while the tip-button branch of ReportTagCallback passes true.
                panel.activity.requestStoragePermission(false)
                Unit
            }
            // IapFilterBActivity per-option selectors (p1 = the tapped AppCompatTextView).
            2 -> {
                val view = p1 as AppCompatTextView
                val activity = target as IapFilterBActivity
                IapActivity.logMonthClick()
                activity.selectOption(view, false)
                // Logs the monthly click and passes true to updateSaleText, unlike the yearly
                // handler, which passes false.
                activity.updateSaleText(true)
                Unit
            }
            // IapDialog: buy from the close-back offer.
            3 -> {
                // IapDialogActio returns Unit, so it serves as this branch's value.
                IapDialogActio(target as IapDialog)
            }
            // TermsOfUseActivity back button.
            4 -> {
                val activity = target as TermsOfUseActivity
                activity.onBackPressed()
                Unit
            }
            // RetouchEditPanel: the step collect job has completed.
            5 -> {
                val panel = target as RetouchEditPanel
                // Only drops the panel's reference to the job, leaving no active job recorded;
                // nothing is cancelled here.
                panel.stepCollectJob = null
                Unit
            }
            // JudgeHelper: positive judgement.
            6 -> {
                val helper = target as JudgeHelper
                helper.judgeListener?.onJudged(true)
                helper.judge(true)
                Unit
            }
            // BrareLorResultActivity: regenerate with a new description (p1 = the description).
            else -> {
                val description = p1 as String
                val activity = target as BrareLorResultActivity
                // prompt and editMode are set before any check, so they stay changed even when a
                // toast below rejects the request.
                activity.prompt = description
                activity.editMode = BrareLorResultActivity.EditMode.Redescribe
                val result = activity.getResultModel()
                if (result == null) {
                    ToastHelper.show(activity, activity.getString(2131952944))
                } else {
                    // A non-empty path becomes a one-element list. An empty path gives an empty
                    // list, which shows the same toast as a missing result model.
                    val paths = result.resultFilePath.takeIf { it.length > 0 }?.let { listOf(it) } ?: emptyList()
                    if (paths.isEmpty()) {
                        ToastHelper.show(activity, activity.getString(2131952944))
                    } else {
                        var totalSize = 0L
                        for (path in paths) {
                            // A length that throws counts as 0 bytes rather than aborting the size
                            // check.
                            totalSize += runCatching { File(path).length() }.getOrDefault(0L)
                        }
                        // Inputs of 15 MB or more are rejected.
                        if (totalSize >= 15728640L) {
                            ToastHelper.show(activity, activity.getString(2131952365, "15"))
                        } else {
                            // Copies the result's model, resolution and ratio onto the activity so
                            // the second process reuses them.
                            activity.modelId = result.modelId
                            activity.resolution = result.resolution
                            activity.prompt = description
                            activity.ratio = result.ratio
                            activity.showLoading()
                            // showLoading runs first. The coroutine belongs to the activity's
                            // lifecycleScope, so it is cancelled when that lifecycle is destroyed.
                            activity.lifecycleScope.launch {
                                activity.startSecondProcess(paths, description)
                            }
                        }
                    }
                }
                Unit
            }
        }
    }
}

private fun IapDialogActio(dialog: IapDialog) {
    val repo = IapRepo.getInstance(dialog.host.activity)
    repo.debug = AnalyticsLogger.NONE
    IapRepo.getInstance(dialog.host.activity).clearCompliantLists()
    val experiment = SubscriptionHelper.yearlyTrialProduct()
    val instance = IapRepo.getInstance(dialog.host.activity)
    val key3y = EventKeys.year3Key()
    val closeTag = "a_iap_closeback_buy_$key3y"
    // iapEventNames is the repo's own mutable collection, so names added here remain on the shared
    // instance after this function returns.
    val expected = instance.iapEventNames
    expected.add(closeTag)
    val changeEnabled = dialog.host.activity.isChangeTest()
    // Only in the change test are four extra names added. With variant "b", one of them is
    // "a_iap_change_test_buy_closeback_b_all".
    if (changeEnabled) {
        RemoteConfig.refresh()
        val variant = dialog.host.activity.testVariant
        expected.add("a_iap_change_test_buy_closeback_${variant}_" + EventKeys.year3Key())
        expected.add("a_iap_change_test_buy_all_${variant}_" + EventKeys.year3Key())
        expected.add("a_iap_change_test_buy_closeback_${variant}_all")
        expected.add("a_iap_change_test_buy_all_${variant}_all")
    }
    val period = experiment.first
    val iapSceneId = 2803
    // The pair from yearlyTrialProduct is split: its second value goes in third position and its
    // first value is passed last as the period.
    dialog.host.activity.requestPurchase(
        false,
        1008,
        experiment.second,
        iapSceneId,
        EventNames.eventNameFor(12),
        period
    )
    // The flag is set only after requestPurchase has returned.
    dialog.host.activity.purchaseInProgress = true
}
