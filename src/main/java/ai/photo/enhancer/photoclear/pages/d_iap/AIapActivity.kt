package ai.photo.enhancer.photoclear.pages.d_iap

import ai.photo.enhancer.photoclear.R
import android.app.Activity
import android.view.View
import app.avatar.repo.RemoteConfig
import app.ui.callbacks.BrareLorModifyDescriptionDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class AIapActivity : ATypeNAIapActivity() {
    // The older A paywall's names for what the A-type paywall holds.
    val sourceType: Int get() = entryType
    val flowType: Int get() = entryFlow
    var isPurchaseInProgress: Boolean
        get() = purchaseInProgress
        set(value) { purchaseInProgress = value }
    /** A restore asked the store to resync; the next result shows its status toast. */
    var awaitingPurchaseUpdate: Boolean
        get() = retryPending
        set(value) { retryPending = value }
    val progressView: View? get() = loadingView.value
    val backButton: View? get() = findViewById(R.id.back_button)
    /** Option B buys the monthly plan, option A the yearly one (NAIapActionDispatcher). */
    val monthlyPlanView: View? get() = optionBView
    val yearlyPlanView: View? get() = optionAView
    val selectedPlanView: View? get() = selectedView

    fun showPurchasedNotice(): Boolean = showPurchasedStatus()

    /** The compliant paywall is remote style C, the one whose trial wording getTrialType tells apart. */
    fun isCompliant(): Boolean = RemoteConfig.getInstance().getIapStyle() == "C"
    fun selectPlan(view: View, withAnim: Boolean) = selectOption(view, withAnim)

    /** A purchase synced: close the page when it counts, then hand the result back (as PurchaseSuccessCoroutine). */
    fun onPurchaseSuccessOnMain() {
        finishIfPurchased(this)
        finishWithResult()
    }

    companion object {
        const val DEFAULT_MODE = 0

        /** Opens the A-style paywall variant the remote style picks (ABaseIapActivity.Launcher). */
        @JvmStatic
        fun start(activity: Activity, extrasId: Int, requestCode: Int, flow: Int) {
            activity.startActivityForResult(ABaseIapActivity.Launcher.createIntent(activity, extrasId, flow), requestCode)
        }

        @JvmStatic
        fun launch(activity: Activity, extrasId: Int, requestCode: Int, flow: Int) = start(activity, extrasId, requestCode, flow)
    }

    private suspend fun onPurchaseSuccessFirst(
        productId: String,
        serverOrderId: String,
        activity: AIapActivity
    ) {
        // The purchase is synced before any UI update, and the Main-thread switch happens only
        // afterwards.
        BrareLorModifyDescriptionDialog.syncPurchase(productId, serverOrderId)

        // UI work is switched to the main dispatcher because this suspend function may be resumed
        // on a background thread.
        withContext(Dispatchers.Main) { activity.onPurchaseSuccessOnMain() }
    }

    private suspend fun onPurchaseSuccessSecond(productId: String, serverOrderId: String) {
        BrareLorModifyDescriptionDialog.syncPurchase(productId, serverOrderId)
    }
}
