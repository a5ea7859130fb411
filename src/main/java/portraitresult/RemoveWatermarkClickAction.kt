package portraitresult

import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import android.view.View
import app.ui.actions.ResultActionFunction2

/** Remove-watermark button of the portrait result: the flow in ResultActionFunction2 kind 0. */
class RemoveWatermarkClickAction(private val activity: AiPortraitResultActivity, private val id: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        ResultActionFunction2(activity, 0).invoke(view)
    }
}
