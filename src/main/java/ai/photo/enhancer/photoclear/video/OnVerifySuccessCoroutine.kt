/*
 * Posts the purchase token and SKU with the stored device id, then maps the returned code to UI on
 * the activity: it dismisses the guide dialog, shows the SKU's purchase-type text, offers a retry,
 * or stores the code and goes to main.
 */
package ai.photo.enhancer.photoclear.video

import ai.photo.enhancer.photoclear.SharedInstance
import app.ui.callbacks.BrareLorModifyDescriptionDialog
import app.iap.LocalizedText
import app.iap.ProductCatalog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.prefs.PhotoPrefRepository

class OnVerifySuccessCoroutine(
    private val activity: BaseAiDalnoVelActivity,
    private val purchaseToken: String?,
    private val sku: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Nothing is posted without a token, and this check also lets purchaseToken pass as
        // non-null to showRetryDialog below.
        if (purchaseToken.isNullOrEmpty()) return

        SharedInstance.ensureInitialized()
        val result = BrareLorModifyDescriptionDialog.postUpdateVideoTimes(
            activity,
            PhotoPrefRepository.getInstance(activity).deviceId,
            sku, purchaseToken, 2
        )

        // Only -3, -2 and -1 are special, and -3 differs from -2 only in also showing the
        // purchase-type text.
        when (result) {
            -3 -> withContext(Dispatchers.Main) {
                activity.guideDialog?.dismiss()
                LocalizedText.show(activity, ProductCatalog.getPurchaseTypeForSku(sku))
            }
            -2 -> withContext(Dispatchers.Main) { activity.guideDialog?.dismiss() }
            -1 -> withContext(Dispatchers.Main) { activity.showRetryDialog(sku, purchaseToken) }
            else -> {
                // Any other result is stored as the remaining retry count
                PhotoPrefRepository.getInstance(activity).setBannerNavigated(true)
                PhotoPrefRepository.getInstance(activity).avatarRetryTimes = result
                LocalizedText.show(activity, ProductCatalog.getPurchaseTypeForSku(sku))
                // The preference writes and text lookup run first in the caller's context, and
                // only the activity calls switch to Main.
                withContext(Dispatchers.Main) {
                    activity.dialogShown = true
                    activity.guideDialog?.dismiss()
                    activity.navigateToMain()
                }
            }
        }
    }
}
