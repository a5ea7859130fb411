package portraitresult

import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import android.view.View

/** The result preview finished loading: the loading animation stops and hides. */
class PreviewLoadedAction(private val activity: AiPortraitResultActivity, private val id: Int) : () -> Unit {
    override fun invoke() {
        val loading = activity.loadingAnimation.value ?: return
        loading.cancelAnimation()
        loading.visibility = View.GONE
    }
}
