package resultdialog

import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import android.view.View

/** Close button of the share page's ask confirmation card: the card is put away. */
class ResultActionListener(private val activity: NewResultShareActivity, private val id: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.askCardView?.visibility = View.GONE
    }
}
