package adapteractions

import ai.photo.enhancer.photoclear.brarelor.BrareLorActivity
import app.model2.BrareLorTemplateBean

/**
 * A template tapped in the editor's template row (kind 1): the editor takes over its prompt,
 * material photo and model.
 */
class TemplateItemClick(val target: Any, val kind: Int) : (BrareLorTemplateBean) -> Unit {
    override fun invoke(template: BrareLorTemplateBean) {
        (target as BrareLorActivity).selectTemplate(template)
    }
}
