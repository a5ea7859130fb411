package ai.photo.enhancer.photoclear.pages.d_iap

import ai.photo.enhancer.photoclear.R
import android.app.Activity
import app.ui.callbacks.BrareLorModifyDescriptionDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class AIapActivity : ABaseIapActivity() {
    /** The A paywall shares the A-type layout. */
    override fun getLayoutId(): Int = R.layout.f_activity_a_type_na_iap

    /** A purchase synced: close the page when it counts, then hand the result back (as PurchaseSuccessCoroutine). */
    fun onPurchaseSuccessOnMain() {
        finishIfPurchased(this)
        finishWithResult()
    }

    companion object {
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
