package resultui

import ai.photo.enhancer.photoclear.newprogress.d_result.NewResultShowActivity
import android.view.View

/** The page's back button: the same as the system back. */
class BackClick(private val activity: NewResultShowActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) = activity.handleBackPress()
}
