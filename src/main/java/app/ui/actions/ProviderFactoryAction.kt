package app.ui.actions

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import ai.photo.enhancer.photoclear.newprogress.d_result.ResultCShowActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity
import androidx.lifecycle.lifecycleScope
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.iap.IapRepo
import app.iap.ProductCatalog
import app.gartavo.HdVideoController
import app.process3.ProcessPresenter
import media.loader.MediaLoader
import sources.ResultMediaSource
import com.inmobi.media.l1_2
import kotlin.Function0

/**
 * Builds or returns a value chosen by kind; target must be the type that branch casts to.
 */
class ProviderFactoryAction(
    val target: Any,
    val kind: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        val argument: Any = target
        when (kind) {
            0 -> {
                // The loader is tied to the activity's lifecycleScope, so its work is cancelled
                // when the activity is destroyed.
                return MediaLoader<app.enhance.request.EnhanceRequest.Result, Any>((argument as ResultCShowActivity).lifecycleScope, ResultMediaSource())
            }
            1 -> {
                // A missing "bkb_csrd" extra reads as false.
                return (argument as IapActivity).intent.getBooleanExtra("bkb_csrd", false)
            }
            2 -> {
                // Exactly one of the pro or plain events is logged, always followed by the "all"
                // event.
                if (ProductCatalog.isValidType(IapRepo.getInstance(argument as FilterResultActivity).purchaseType)) {
                    EventLogger.logEvent("filters", "a_filters_retain_show_pro_both", AnalyticsLogger.logTarget)
                } else {
                    EventLogger.logEvent("filters", "a_filters_retain_show_both", AnalyticsLogger.logTarget)
                }
                EventLogger.logEvent("filters", "a_filters_retain_show_all", AnalyticsLogger.logTarget)
                return Unit
            }
            3 -> {
                return l1_2.e((argument as l1_2))
            }
            4 -> {
                val activity = argument as RestoreResultActivity
                return ProcessPresenter(activity.uploadManager, activity)
            }
            else -> {
                // Returns eleven strings in a fixed order; the last two ids come after the others,
                // so indices 9 and 10 do not follow id order.
                val resArray = arrayOfNulls<String>(11)
                val controller = argument as HdVideoController
                resArray[0] = controller.activity.getString(2131952409)
                val activity = controller.activity
                resArray[1] = activity.getString(2131952410)
                resArray[2] = activity.getString(2131952411)
                resArray[3] = activity.getString(2131952412)
                resArray[4] = activity.getString(2131952413)
                resArray[5] = activity.getString(2131952414)
                resArray[6] = activity.getString(2131952415)
                resArray[7] = activity.getString(2131952416)
                resArray[8] = activity.getString(2131952417)
                resArray[9] = activity.getString(2131952407)
                resArray[10] = activity.getString(2131952408)
                return resArray
            }
        }
    }
}
