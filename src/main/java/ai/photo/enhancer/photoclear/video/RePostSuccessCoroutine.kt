/*
 * Hides the loading indicator, then opens the retry dialog for the given SKU and token only when
 * isRetryNeeded is true.
 */
package ai.photo.enhancer.photoclear.video

import kotlinx.coroutines.CoroutineScope

class RePostSuccessCoroutine(
    private val activity: BaseAiDalnoVelActivity,
    private val isRetryNeeded: Boolean,
    private val sku: String,
    private val purchaseToken: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.hideLoading()
        if (isRetryNeeded) activity.showRetryDialog(sku, purchaseToken)
    }
}
