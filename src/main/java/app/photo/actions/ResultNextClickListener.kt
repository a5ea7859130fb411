package app.photo.actions

import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import android.view.View

/** The share page's share button: the system share sheet for the current result. */
class ResultNextClickListener(private val activity: NewResultShareActivity, private val id: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.isSharing = true
        activity.onShareMoreClick()
    }
}
