package resultshare

import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import android.view.View
import app.effects.gradient.MultiActionClickListener

/** The pro banner starts the same purchase flow as the pro button (MultiActionClickListener kind 1). */
class ProBannerClickListener(private val activity: NewResultShareActivity, private val id: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        MultiActionClickListener(activity, 1).onClick(view)
    }
}
