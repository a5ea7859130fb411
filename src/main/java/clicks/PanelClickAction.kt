package clicks

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultCShowActivity
import android.view.View

/**
 * Click on the result page's bottom tool panel: the tap is taken by the panel so it does not fall
 * through to the compare view below it.
 */
class PanelClickAction(private val activity: ResultCShowActivity, private val id: Int) : (View) -> Unit {
    override fun invoke(view: View) = Unit
}
