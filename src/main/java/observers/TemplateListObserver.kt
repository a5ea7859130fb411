package observers

import ai.photo.enhancer.photoclear.brarelor.BrareLorActivity
import app.model2.BrareLorTemplateDecodeModel

/**
 * The template config arrived (kind 3, the editor's template row): the row shows the category 0
 * templates, the same filter the editor applies to cached templates.
 */
class TemplateListObserver(val target: Any, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val model = value as? BrareLorTemplateDecodeModel ?: return
        (target as BrareLorActivity).templateAdapter.setTemplates(model.templates.filter { it.type == 0 })
    }
}
