package resultc

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultCShowActivity
import app.ui.actions.FreeResultRunnable

/** After the interstitial of a free trial: the type runs in "free" mode. */
class ResultShowAction(private val type: Int, private val activity: ResultCShowActivity) : () -> Unit {
    override fun invoke() {
        FreeResultRunnable(type, activity).run()
    }
}
