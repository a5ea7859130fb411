package core

import ai.photo.enhancer.photoclear.newprogress.d_result.NewResultShowActivity
import android.view.View

/** The badge on the result button: the same as picking the result. */
class ResultBadgeClick(private val activity: NewResultShowActivity, private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) = activity.updateResultButtonStyle(true)
}
