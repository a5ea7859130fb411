package askclick

import ai.photo.enhancer.photoclear.newprogress.d_result.NewResultShowActivity
import android.view.View

/** Closes the thank-you note the ask page left on the result. */
class AskYesClick(private val activity: NewResultShowActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.askYesView?.visibility = View.GONE
    }
}
