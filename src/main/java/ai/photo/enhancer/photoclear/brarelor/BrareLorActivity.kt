package ai.photo.enhancer.photoclear.brarelor

import ai.photo.enhancer.photoclear.video.VideoAdDialog
import app.analytics.EventLogger
import analytics.SubscribeTracker
import app.brarelor.callbacks.ActivityHolder
import billing.AppOpenSlot
import billing.PurchaseStore
import callback.CreditDialogCallback
import app.brarelor.callbacks.ResolutionChangeHandler
import app.brarelor.callbacks.VideoCallback
import common.EmptyParams
import app.billing.CreditRepository
import dialog.CreditDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import listener.ActivityActionListener
import app.points.CreditUserInfo
import app.net2.ApiResult
import util.ToastUtils

internal class RePostCreditVideo2(
    private val activity: BrareLorActivity,
    private val first: String,
    private val second: String,
    private val show: Boolean
) {
    suspend fun run() {
        activity.hideLoading()
        // Loading is hidden whether or not the ad dialog is shown.
        if (show) {
            VideoAdDialog.create(activity, VideoCallback(activity, first, second)).show()
        }
    }
}

internal class RePostCreditToast(
    private val activity: BrareLorActivity,
    private val message: String
) {
    suspend fun run() {
        activity.hideLoading()
        ActivityHolder.launch(activity, AppOpenSlot.getPurchaseTypeForSku(message))
    }
}

internal class RePostCreditHide(
    private val activity: BrareLorActivity
) {
    suspend fun run() {
        activity.hideLoading()
    }
}

internal class RePostCreditUpdated(
    private val activity: BrareLorActivity
) {
    suspend fun run() {
        activity.onCreditUpdated()
    }
}

internal class RePostCreditVideo(
    private val activity: BrareLorActivity,
    private val first: String,
    private val second: String,
    private val show: Boolean
) {
    suspend fun run() {
        activity.hideLoading()
        if (show) {
            VideoAdDialog.create(activity, VideoCallback(activity, first, second)).show()
        }
    }
}

internal class ClickGenerateError(
    private val activity: BrareLorActivity
) {
    suspend fun run() {
        activity.hideLoading()
        ToastUtils.showDefaultIconToast(activity, activity.getString(2131952944))
    }
}

internal class ClickGenerateStep3(
    private val activity: BrareLorActivity,
    private val list: ArrayList<String>
) {
    suspend fun run() {
        activity.handleResult(
            ResolutionChangeHandler(activity, list)
        )
    }
}

internal class ClickGenerateStep2(
    private val activity: BrareLorActivity,
    private val info: CreditUserInfo,
    private val list: ArrayList<String>
) {
    suspend fun run() {
        // The balance and label are refreshed before the check, so both show the fetched value
        // even when generation is blocked.
        activity.credits = info.credit.balance
        activity.creditsText?.text = BrareLorActivity.formatCredits(activity.credits)
        // Not enough credits for this generation: show the credit dialog and the paywall
        if (activity.generateConfig.costCredits > activity.credits) {
            activity.hideLoading()
            // The dialog is built once and kept on the activity, so repeated taps reuse it and its
            // type listener is added only once.
            if (activity.dialog == null) {
                val creditDialog = CreditDialog(activity, CreditDialogCallback(activity))
                activity.dialog = creditDialog
                creditDialog.addOnTypeListener(ActivityActionListener(activity, 2))
            }
            // Show logging depends on the stored purchase type. Without a valid type it logs the
            // iap and vip events plus 3003; with one, only 3004.
            if (!AppOpenSlot.isValidType(PurchaseStore.getInstance(activity).purchaseType)) {
                EventLogger.log("iap", "iap_editor_show", EmptyParams)
                EventLogger.log("vip", "vip_show_brarelor_brarelor", EmptyParams)
                SubscribeTracker.logSubscribeShow(activity, 1011, 3003)
            }
            else{
                SubscribeTracker.logSubscribeShow(activity, 1011, 3004)
            }
            activity.dialog?.showDialog()
        } else {
            // Once credits cover the cost, generation continues on the IO dispatcher.
            withContext(Dispatchers.IO) {
                ClickGenerateStep3(activity, list).run()
            }
        }
    }
}

// Fetches the current credit balance before generating
internal class ClickGenerate(
    private val activity: BrareLorActivity,
    private val list: ArrayList<String>
) {
    suspend fun run() {
        val result = CreditRepository.fetchUserCredit()
        if (result is ApiResult.Success) {
            val info = result.data as CreditUserInfo
            // Step 2 updates views and the stored balance, so it runs on the main thread.
            withContext(Dispatchers.Main) {
                ClickGenerateStep2(activity, info, list).run()
            }
        }
        // Checked separately from Success, so a result that is neither runs no step at all.
        if (result is ApiResult.Error) {
            withContext(Dispatchers.Main) {
                ClickGenerateError(activity).run()
            }
        }
    }
}
