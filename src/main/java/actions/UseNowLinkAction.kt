package actions

import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import android.view.View

/** The "use now" link under the share page's pro offer: the offer is put away and the free result used. */
class UseNowLinkAction(private val activity: NewResultShareActivity, private val id: Int) : () -> Unit {
    override fun invoke() {
        activity.promoView?.visibility = View.GONE
    }
}
