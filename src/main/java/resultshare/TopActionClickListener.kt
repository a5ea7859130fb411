package resultshare

import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import android.view.View
import app.photo.actions.MultiClickListener

/** The top watermark bar does what the bottom one does (MultiClickListener kind 0). */
class TopActionClickListener(private val activity: NewResultShareActivity, private val id: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        MultiClickListener(activity, 0).onClick(view)
    }
}
