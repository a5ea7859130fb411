package portraitresult

import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import android.view.View
import app.ui.actions.ScreenActionLambda

/** Compare button of the portrait result: shows the original picture (ScreenActionLambda kind 0). */
class CompareClickAction(private val activity: AiPortraitResultActivity, private val id: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        ScreenActionLambda(0, activity).invoke(view)
    }
}
