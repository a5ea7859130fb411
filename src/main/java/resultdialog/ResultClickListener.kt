package resultdialog

import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import android.view.View

/** Close button of the share page: leaves as back does. */
class ResultClickListener(private val activity: NewResultShareActivity, private val id: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
