/*
 * A click sets the guide view to GONE, freeing its layout space; with no guide view it does
 * nothing.
 */
package resultui

import ai.photo.enhancer.photoclear.newprogress.d_result.NewResultShowActivity
import android.view.View

/** Closes the compare guide. */
class GuideCloseClick(private val activity: NewResultShowActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.getCompareGuideView()?.visibility = View.GONE
    }
}
