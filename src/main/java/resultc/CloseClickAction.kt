package resultc

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultCShowActivity
import android.view.View

/** Close button of the result page: same as the back button. */
class CloseClickAction(private val activity: ResultCShowActivity, private val id: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.onBackClick()
    }
}
