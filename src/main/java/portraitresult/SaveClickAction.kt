package portraitresult

import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import android.view.View
import app.ui.actions.ResultActionFunction

/** Save button of the portrait result: the save flow of ResultActionFunction kind 0. */
class SaveClickAction(private val activity: AiPortraitResultActivity, private val id: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        ResultActionFunction(activity, 0).invoke(view)
    }
}
