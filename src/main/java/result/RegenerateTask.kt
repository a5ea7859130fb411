/*
 * Checks the user's credit balance before regenerating images. After the credit fetch, the UI work
 * switches to Main. If credits fall short, it runs a click handler on IO when the stored purchase
 * type is valid; otherwise it logs events and opens IapActivity. If credits suffice, it hides
 * progress and calls regenerateImages. A failed fetch hides progress and shows a toast.
 */
package result

import ai.photo.enhancer.photoclear.brarelor.result.BrareLorResultActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.billing.CreditRepository
import app.iap.IapRepo
import app.iap.ProductCatalog
import app.net2.ApiResult
import app.photo.actions.ClickHandlerFunction
import app.ui.util.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun BrareLorResultActivity.regenerate(imagePaths: List<String>, tag: String) {
    val result = CreditRepository.credits()
    if (result is ApiResult.Success) {
        val credits = result.value
        withContext(Dispatchers.Main) {
            // Regeneration needs costPoints to be at most totalAvailable: a cost of 5 with 5
            // available proceeds, while a cost of 5 with 4 available does not.
            if (costPoints > credits.points.totalAvailable) {
                if (ProductCatalog.isValidType(
                        IapRepo.getInstance(this@regenerate).purchaseType
                    )
                ) {
                    withContext(Dispatchers.IO) {
                        runClickHandler(ClickHandlerFunction(this@regenerate, 3))
                    }
                } else {
                    EventLogger.logEvent("iap", "iap_editor_show", AnalyticsLogger.NONE)
                    EventLogger.logEvent("vip", "vip_show_brarelor_brarelor", AnalyticsLogger.NONE)
                    hideProgress()
                    IapActivity.start(this@regenerate, 85, 0, 49, 14731231, null)
                }
            } else {
                hideProgress()
                regenerateImages(imagePaths, tag)
            }
        }
    }
    if (result is ApiResult.Failure) {
        withContext(Dispatchers.Main) {
            hideProgress()
            ToastHelper.showAlternateIconToast(this@regenerate, getString(2131952944))
        }
    }
}
