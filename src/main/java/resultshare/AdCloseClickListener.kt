package resultshare

import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import android.view.View

/** Close button of the native ad shown as the share list's footer: the footer is removed. */
class AdCloseClickListener(private val activity: NewResultShareActivity, private val id: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.hideLoadingState()
    }
}
