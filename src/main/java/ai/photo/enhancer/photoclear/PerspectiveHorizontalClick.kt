/*
 * Click handler for the horizontal perspective control: every click calls
 * ResultEditActivity.selectPerspectiveHorizontal, whichever view fired it, and does nothing else.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultEditActivity
import android.view.View

/** Horizontal perspective on the ruler. */
class PerspectiveHorizontalClick(private val activity: ResultEditActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.selectPerspectiveHorizontal()
    }
}
