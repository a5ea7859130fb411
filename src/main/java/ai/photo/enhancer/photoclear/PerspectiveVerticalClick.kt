/*
 * Click handler for the vertical perspective control: every click calls
 * ResultEditActivity.selectPerspectiveVertical, whichever view fired it, and does nothing else.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultEditActivity
import android.view.View

/** Vertical perspective on the ruler. */
class PerspectiveVerticalClick(private val activity: ResultEditActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.selectPerspectiveVertical()
    }
}
