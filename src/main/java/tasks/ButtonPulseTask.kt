/*
 * Makes the badge visible and grows it from 60 percent to full scale over 300 ms, unless the
 * activity is already finishing.
 */
package tasks

import ai.photo.enhancer.photoclear.newprogress.d_result.NewResultShowActivity
import android.view.View

/** The result button's badge comes in with one pulse. */
class ButtonPulseTask(private val kind: Int, private val activity: NewResultShowActivity, private val badge: View) : Runnable {
    override fun run() {
        // If the page is closing when this runs, the badge is left as it was and no animation
        // starts.
        if (activity.isFinishing) return
        badge.visibility = View.VISIBLE
        badge.scaleX = 0.6f
        badge.scaleY = 0.6f
        badge.animate().scaleX(1f).scaleY(1f).setDuration(300L).start()
    }
}
