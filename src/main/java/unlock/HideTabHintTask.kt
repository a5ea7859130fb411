package unlock

import ai.photo.enhancer.photoclear.newprogress.d_result.NewResultShowActivity
import android.view.View

/** The tab hint goes away by itself. */
class HideTabHintTask(private val activity: NewResultShowActivity, private val kind: Int) : Runnable {
    override fun run() {
        activity.tabHintGroup.value?.visibility = View.GONE
    }
}
