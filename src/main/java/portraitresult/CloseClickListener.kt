package portraitresult

import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import android.view.View

/** Close button of the portrait result page: same as back. */
class CloseClickListener(private val activity: AiPortraitResultActivity, private val id: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.handleBack()
    }
}
