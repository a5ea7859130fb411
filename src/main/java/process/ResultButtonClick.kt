package process

import ai.photo.enhancer.photoclear.newprogress.d_result.NewResultShowActivity
import android.view.View

/** The result button of layout B: picks the result. */
class ResultButtonClick(private val activity: NewResultShowActivity, private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) = activity.updateResultButtonStyle(true)
}
