package app.iap.callbacks

import app.model2.BrareLorModelBean
import brarelor.ui.ResolutionDialog

/**
 * A model template tapped in the ResolutionDialog's list becomes its current page: the list
 * highlights it and the resolution buttons follow its prices, keeping the chosen resolution
 * where the new model offers it.
 */
class TemplateClickHandler(val owner: Any, val callbackKind: Int) : (BrareLorModelBean) -> Any? {
    override fun invoke(bean: BrareLorModelBean): Any? {
        val dialog = owner as ResolutionDialog
        dialog.currentPage = bean
        dialog.pageAdapter.selectedIndex = dialog.pageAdapter.templates.indexOf(bean).coerceAtLeast(0)
        dialog.pageAdapter.notifyDataSetChanged()
        dialog.updateResolutionButtons(dialog.selectedResolution, bean)
        return Unit
    }
}
