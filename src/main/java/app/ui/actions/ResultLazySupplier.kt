/*
 * Produces one value on demand for a target object, with the index choosing both the expected
 * target type and the work; a mismatched pair throws ClassCastException. Some branches only read a
 * value, while others change views or start a watermark flow and return Unit.
 */
package app.ui.actions

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.avatar.d_result.AvatarResultActivity
import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import ai.photo.enhancer.photoclear.newprogress.d_result.ResultShowBaseActivity
import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity
import androidx.lifecycle.ViewModelProvider
import app.analytics.EventLogger
import R.AvatarResultViewModel
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.RemoteConfig
import app.iap.IapRepo
import app.iap.ProductCatalog
import app.util.ViewUtils
import com.lanbetec.photoeditor.view.PhotoEditorView
import com.inmobi.media.Nc_2
import com.inmobi.media.la_2

class ResultLazySupplier(
    val target: Any,
    val index: Int,
) : Function0<Any?> {

    override fun invoke(): Any? = when (index) {
        // A missing extra reads as false.
        0 -> (target as ResultShowBaseActivity).intent.getBooleanExtra("edb_isdg", false)
        1 -> {
            val view = target as PhotoEditorView
            ViewUtils.showView(view.IMGView)
            // Alpha 0 hides the image and text sticker layers while they keep their layout space.
            view.imageView.alpha = 0.0f
            view.textStickerView.alpha = 0.0f
            Unit
        }
        2 -> {
            val activity = target as AvatarResultActivity
            // The provider returns the view model already held in the activity's store, creating
            // it only on the first request.
            ViewModelProvider(
                activity.viewModelStore,
                activity.defaultViewModelProviderFactory,
                activity.defaultViewModelCreationExtras
            )[AvatarResultViewModel::class.java]
        }
        3 -> {
            val activity = target as FilterResultActivity
            activity.bottomBarController.setExpanded(false)
            EventLogger.logEvent("filters", "a_filters_view_watermark", AnalyticsLogger.appContext)
            activity.dismissTips()
            // Watermark removal follows a fixed order. Purchasers have it removed at once;
            // otherwise a remote-config flag chooses the ad, and if both fail the purchase page
            // opens.
            if (ProductCatalog.isValidType(IapRepo.getInstance(activity).purchaseType)) {
                activity.removeWatermark()
            } else if (RemoteConfig.getInstance().isWatermarkAdEnabled()) {
                activity.showRemoveWatermarkAd()
            } else {
                FilterResultActivity.openIapPage(activity, 41, 1004, 29, 8)
            }
            Unit
        }
        4 -> Nc_2.c(target as Nc_2)
        5 -> la_2.d(target as la_2)
        else -> (target as RestoreResultActivity).resources.getDimensionPixelSize(R.dimen.dp_17)
    }
}
