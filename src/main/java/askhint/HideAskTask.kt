package askhint

import ai.photo.enhancer.photoclear.newprogress.d_result.NewResultShowActivity
import android.view.View

/** The thank-you note goes away by itself. */
class HideAskTask(private val activity: NewResultShowActivity, private val kind: Int) : Runnable {
    override fun run() {
        activity.askYesView?.visibility = View.GONE
    }
}
