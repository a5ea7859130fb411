package lazyinit

import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import app.ui.actions.IntentFlagAction

/** Whether the portrait result was opened from the face editor (intent flag, IntentFlagAction kind 0). */
class FaceEditStateInitializer(private val activity: AiPortraitResultActivity, private val id: Int) : () -> Boolean {
    override fun invoke(): Boolean = IntentFlagAction(activity, 0).invoke() as Boolean
}
