package portraitresult

import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import android.view.View

/** Save button: VIP users save straight away; others get the save options dialog first. */
class SaveClickAction(private val activity: AiPortraitResultActivity, private val id: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.handleSave(!activity.isVipUser())
    }
}
