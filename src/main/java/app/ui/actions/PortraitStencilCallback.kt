/*
 * Handles the result of applying a stencil to a portrait: it shows the new result, updates the
 * face list and stencil filter, and stores the stencil as current. p1 must be an AiPortraitModel
 * and p2 a StencilModel.
 */
package app.ui.actions

import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import android.view.View
import app.billing.BillingRepository
import app.billing.BillingStates
import app.model.AiPortraitModel
import app.model.StencilModel
import kotlin.Function2

class PortraitStencilCallback(
    val activity: AiPortraitResultActivity
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        p1 as AiPortraitModel
        p2 as StencilModel
        activity.resultPath = p1.getResultFilePath(p2)
        // A null or empty result path skips the preview, save-button and dialog updates, but the
        // stencil bookkeeping below still runs.
        activity.resultPath?.let{
            if (it.isNotEmpty()) {
                activity.showPreview(it, false)
                activity.showSaveButton(false)
                activity.dismissSaveDialog(false)
            }
        }
        activity.getBackButton()?.let { it.visibility = View.GONE }
        // The old tag is read before setStencil at the end. If setStencil ran first, the
        // comparison would always see the new stencil as current.
        val oldStencil = activity.currentStencil?.stencilTagName
        val isUpdated = p2.stencilTagName != oldStencil
        activity.updateFaceList(p2, isUpdated)
        // Repeats the same comparison as isUpdated, so filterStencils runs only when the tag
        // changed. Example: "a" to "b" filters, while "a" to "a" does not.
        if (p2.stencilTagName != activity.currentStencil?.stencilTagName) {
            activity.filterStencils(p2)
        }
        // In paid mode without an active subscription, processing is marked as over and the undo
        // button is shown again.
        if (!activity.isFreeMode()) {
            if (!BillingStates.isActive(BillingRepository.getInstance(activity).state)) {
                activity.isProcessing = false
                activity.getUndoButton()?.let { it.visibility = View.VISIBLE }
            }
        }
        activity.setStencil(p2)
        activity.processingStencil = null
    }
}
