package app.photo.actions

import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import android.view.View
import app.ui.misc.ResultScreenFunction

/** The share page's "another photo" entry: photo selection for the same process (ResultScreenFunction kind 1). */
class ClickDispatchListener(private val activity: NewResultShareActivity, private val id: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        ResultScreenFunction(activity, 1).invoke()
    }
}
