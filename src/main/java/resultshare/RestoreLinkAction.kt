package resultshare

import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import android.view.View
import app.iap.IapRepo

/**
 * The "restore" link under the share page's pro offer: the store's purchases are read again. The
 * answer comes back through the page's onFinished (pro: watermark off without a second save, as
 * restoreFlag asks; not pro: the pendingError toast).
 */
class RestoreLinkAction(private val activity: NewResultShareActivity, private val id: Int) : () -> Unit {
    override fun invoke() {
        activity.restoreFlag = true
        activity.pendingError = true
        activity.loadingView?.visibility = View.VISIBLE
        IapRepo.getInstance(activity).queryPurchases()
    }
}
