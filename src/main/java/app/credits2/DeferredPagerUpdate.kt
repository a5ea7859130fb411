package app.credits2

import ai.photo.enhancer.photoclear.brarelor.a_miroto.MiroToActivity
import androidx.viewpager2.widget.ViewPager2

// The pager argument is not kept; the activity's current pager is looked up when this runs.
class DeferredPagerUpdate(pager: ViewPager2, private val activity: MiroToActivity) : Runnable {
    override fun run() {
        val activity = this.activity
        // Runs later, so the activity may be gone or the pager not yet measured; both cases skip
        // the update.
        if (!activity.isFinishing && !activity.isDestroyed) {
            val vp = activity.viewPager
            if (vp != null && vp.width > 0) {
                val adapter = vp.adapter
                if (adapter != null) {
                    // Any exception from the pager call is swallowed.
                    runCatching { vp.requestTransform() }
                }
            }
        }
    }
}
