package clickactions

import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import android.view.View

/** A click on a page's own view; kind 2 is the portrait result's back view (id 2131362767, the back id of the crop page too). */
class PageClickAction(private val activity: Any, private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            2 -> (activity as AiPortraitResultActivity).onBackPressed()
        }
    }
}
