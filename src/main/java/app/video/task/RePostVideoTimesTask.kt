/*
 * Reports a purchase to the server through postUpdateVideoTimes and branches on the returned
 * count. The values -3, -2 and -1 each lead to a different failure handling, and any other value
 * is taken as the new number of video times. The view changes in the failure branches run under
 * Dispatchers.Main, while the network call runs on the caller's dispatcher.
 */
package app.video.task

import ai.photo.enhancer.photoclear.video.a_list.AiVideoListActivity
import android.view.View
import app.iap.ProductCatalog
import app.iap.LocalizedText as PurchaseTypeHandler
import app.prefs.PhotoPrefRepository
import app.ui.callbacks.BrareLorModifyDescriptionDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 请求更新视频次数，并根据返回结果在主线程更新界面
 */
suspend fun rePostVideoTimesTask(activity: AiVideoListActivity, productId: String, purchaseToken: String, isPersist: Boolean, sku: String ) {
        val times = BrareLorModifyDescriptionDialog.postUpdateVideoTimes(activity, PhotoPrefRepository.getInstance(activity).getDeviceId(), productId, purchaseToken, 2)

        // For -3, hides progress, closes any guide dialog and shows the message for the purchase
        // type of sku.
        if (times == -3) {
            withContext(Dispatchers.Main) {
                activity.progressView?.visibility = View.GONE
                if (activity.guideDialog != null) {
                    activity.guideDialog?.dismiss()
                }
                val type = ProductCatalog.getPurchaseTypeForSku(sku)
                PurchaseTypeHandler.show(activity, type)
            }
        } else if (times == -2) {
            withContext(Dispatchers.Main) {
                activity.progressView?.visibility = View.GONE
                if (activity.guideDialog != null) {
                    activity.guideDialog?.dismiss()
                }
            }
        } else if (times == -1) {
            withContext(Dispatchers.Main) {
                activity.progressView?.visibility = View.GONE
                if (isPersist) {
                    AiVideoListActivity.showRetryDialog(activity, sku, purchaseToken)
                }
            }
        } else {
            // Any other value, including 0 or negatives below -3, is saved as the remaining times,
            // and the banner flag is set before the message for productId's type is shown.
            PhotoPrefRepository.getInstance(activity).setBannerNavigated(true)
            PhotoPrefRepository.getInstance(activity).setAvatarRetryTimes(times)
            val type = ProductCatalog.getPurchaseTypeForSku(productId)
            PurchaseTypeHandler.show(activity, type)
            // In this branch only the progress view is hidden; any guide dialog stays as it is.
            withContext(Dispatchers.Main) {
                activity.progressView?.visibility = View.GONE
            }
        }
}
