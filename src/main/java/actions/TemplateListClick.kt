package actions

import ai.photo.enhancer.photoclear.brarelor.BrareLorActivity
import android.view.View

/** Click on the editor's "show templates" text (kind 2): opens the template picker sheet. */
class TemplateListClick(val target: Any, val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        (target as BrareLorActivity).showTemplateDialog()
    }
}
