/*
 * Commits or previews an adjustment and returns whether that worked. A commit renders the lookup
 * bitmap from manager.history, not from editParams, on a background dispatcher. It then shows that
 * bitmap, records an AdjustOperation step, caches the bitmap under that step and resets the
 * history. A preview only puts a filter chain built from editParams on the preview GPU view.
 * Exceptions are printed and give false, and a commit ends by notifying applyCallback in every
 * case.
 */
package app.adjust

import app.filter.FilterProperty
import app.render.FilterPipelineBuilder
import editor.action.EditOperation
import editor.action.DetachAction as EditorAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

class ApplyEditInternalLambda(private val manager: AdjustFilterManager, private val apply: Boolean, private val editParams: FilterProperty)  {

    suspend operator fun invoke(scope: CoroutineScope): Boolean {
        try {
            manager.getNoAdjustBitmap()
            // If the scope was cancelled while the base bitmap was fetched, this returns false,
            // and the finally block still fires the callback.
            if (!scope.isActive) {
                return false
            }

            if (apply) {
                val bitmap = withContext(Dispatchers.Default) {
                    GetLookupBitmapLambda(manager)(this)
                }
                return if (null != bitmap) {
                    manager.photoEditorView.setAdjustBitmap(bitmap)
                    val currentStep = manager.editStepManager.applyOperation(
                        EditOperation.AdjustOperation(editParams)
                    )
                    // The cache key is the step that applyOperation returns, so the bitmap can
                    // only be stored after the step is recorded.
                    manager.bitmapCacheManager.putStep(currentStep, bitmap)
                    manager.photoEditorView.prepareLookup(EditorAction.DetachGPUAction(bitmap))
                    // the committed adjustment starts over from default values
                    manager.history = FilterProperty()
                    true
                } else {
                    false
                }
            } else {
                manager.photoEditorView.adjustPreview?.gpuView?.setFilter(FilterPipelineBuilder.buildFilterChain(editParams, manager.photoEditorView.context))
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        } finally {
            if (apply) {
                manager.applyCallback.onApplyFinished()
            }
        }

    }


}
