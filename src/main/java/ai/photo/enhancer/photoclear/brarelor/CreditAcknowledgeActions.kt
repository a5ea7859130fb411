package ai.photo.enhancer.photoclear.brarelor

import androidx.lifecycle.lifecycleScope
import app.ui.util.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// What the editor does with the answer to a credit-pack acknowledge request (UpdateCreditRequestCoroutine).

/** Tries left per purchase token before a failing acknowledge is reported. */
private val acknowledgeRetries = HashMap<String, Int>()
private const val MAX_ACKNOWLEDGE_RETRIES = 3

/** The credits arrived while a generation waited for them: it starts now. */
fun generatePending(activity: BrareLorActivity) {
    activity.hideLoading()
    activity.generateImages()
}

/** The acknowledge failed: loading ends and the generic error toast shows. */
fun showFailure(activity: BrareLorActivity) {
    activity.hideLoading()
    ToastHelper.showDefaultIconToast(activity, activity.getString(2131952944))
}

/** The purchase was refused for this product. */
fun showError(activity: BrareLorActivity, sku: String) = showFailure(activity)

fun handleOtherError(activity: BrareLorActivity, sku: String, token: String, force: Boolean) = showFailure(activity)

/** No usable answer: the request is sent again after a pause, a few times per token, then reported as failed. */
fun retryAcknowledge(activity: BrareLorActivity, sku: String, token: String, force: Boolean) {
    val done = acknowledgeRetries[token] ?: 0
    if (done >= MAX_ACKNOWLEDGE_RETRIES) {
        acknowledgeRetries.remove(token)
        showFailure(activity)
        return
    }
    acknowledgeRetries[token] = done + 1
    activity.lifecycleScope.launch(Dispatchers.IO) {
        delay(2000L)
        UpdateCreditRequestCoroutine(activity, token, sku, force).invoke(this)
    }
}
