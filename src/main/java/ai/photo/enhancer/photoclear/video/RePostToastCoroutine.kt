/*
 * Hides the loading indicator, dismisses the guide dialog, then shows the purchase-type text
 * looked up by passing toastKey where a SKU is expected.
 */
package ai.photo.enhancer.photoclear.video

import app.iap.LocalizedText
import app.iap.ProductCatalog
import kotlinx.coroutines.CoroutineScope

class RePostToastCoroutine(
    private val activity: BaseAiDalnoVelActivity,
    private val toastKey: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.hideLoading()
        activity.guideDialog?.dismiss()
        LocalizedText.show(activity, ProductCatalog.getPurchaseTypeForSku(toastKey))
    }
}
