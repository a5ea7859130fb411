package portraitresult

import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import android.view.View
import app.ui.actions.MultiActionLambda

/** Feedback button of the portrait result: opens the report sheet (MultiActionLambda kind 0). */
class FeedbackClickAction(private val activity: AiPortraitResultActivity, private val id: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        MultiActionLambda(0, activity).invoke(view)
    }
}
