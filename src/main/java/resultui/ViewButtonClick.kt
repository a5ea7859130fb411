package resultui

import ai.photo.enhancer.photoclear.newprogress.d_result.NewResultShowActivity
import android.view.View

/** The page's main button: save the result shown. */
class ViewButtonClick(private val activity: NewResultShowActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) = activity.onSaveClick(false)
}
