/*
 * Suspend block that, when invoked, finishes the paywall with 200 if a purchase is valid, then
 * runs finishWithResult.
 */
package ai.photo.enhancer.photoclear.pages.d_iap

import kotlinx.coroutines.CoroutineScope

internal class PurchaseSuccessCoroutine(
    private val activity: ABaseIapActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ABaseIapActivity.finishIfPurchased(activity)
        activity.finishWithResult()
    }
}
