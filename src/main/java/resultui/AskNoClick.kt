package resultui

import ai.photo.enhancer.photoclear.newprogress.d_result.NewResultShowActivity
import android.view.View

/** Closes the "not happy" note the ask page left on the result. */
class AskNoClick(private val activity: NewResultShowActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.askNoView?.visibility = View.GONE
    }
}
