package app.brarelor.callbacks

import ai.photo.enhancer.photoclear.brarelor.BrareLorActivity
import ai.photo.enhancer.photoclear.brarelor.UpdateCreditRequestCoroutine
import ai.photo.enhancer.photoclear.video.RetryDialog
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The BrareLor page's answer to the retry dialog shown when a credits purchase ([sku], bought with
 * [purchaseToken]) could not be posted to the server: retry posts the same purchase again, close
 * gives up (the purchase stays with the store and is posted on a later start).
 */
class VideoCallback(
    private val activity: BrareLorActivity,
    private val sku: String,
    private val purchaseToken: String,
) : RetryDialog.RetryListener {

    override fun onRetry() {
        activity.showLoading()
        activity.lifecycleScope.launch(
            Dispatchers.IO,
            block = UpdateCreditRequestCoroutine(activity, purchaseToken, sku, false)
        )
    }

    override fun onClose() {}
}
