package resultui

import ai.photo.enhancer.photoclear.newprogress.d_result.NewResultShowActivity
import android.view.View

/** The second-result tab: shows the second result (or offers it). */
class AltTabClick(private val activity: NewResultShowActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) = activity.switchToAltMode(true)
}
