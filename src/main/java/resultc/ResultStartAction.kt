package resultc

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultCShowActivity
import app.ui.actions.AdResultRunnable

/** After the interstitial: the type runs in "ad" mode. */
class ResultStartAction(private val type: Int, private val activity: ResultCShowActivity) : () -> Unit {
    override fun invoke() {
        AdResultRunnable(type, activity).run()
    }
}
