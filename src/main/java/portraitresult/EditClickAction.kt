package portraitresult

import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import android.view.View
import app.ui.actions.ActivityClickAction

/** Edit button of the portrait result: opens the editor on the shown result (ActivityClickAction index 0). */
class EditClickAction(private val activity: AiPortraitResultActivity, private val id: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        ActivityClickAction(activity, 0).invoke(view)
    }
}
