package vipbadge

import ai.photo.enhancer.photoclear.newprogress.d_result.NewResultShowActivity
import android.view.View

/** The VIP badge goes away by itself. */
class HideVipBadgeTask(private val activity: NewResultShowActivity, private val kind: Int) : Runnable {
    override fun run() {
        activity.vipBadge.value?.visibility = View.GONE
    }
}
