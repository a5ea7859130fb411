/*
 * Renders the lookup bitmap through the controller, shows it on the editor view either timed or at
 * once, and, when saveStep is set, records it as an edit step with a cached copy. invoke swallows
 * any exception and still sends the detach action when saveStep is set.
 */
package app.editor

import com.lanbetec.photoeditor.lookup.LookupFilter
import editor.action.DetachAction
import editor.action.EditOperation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

class ApplyEditInternalAction(
    private val scope: CoroutineScope,
    private val manager: LookupController,
    private val isMainThread: Boolean,
    private val duration: Long,
    private val saveStep: Boolean,
    private val filter: LookupFilter?
) {
    suspend operator fun invoke(): Boolean {
        var applied = false
        try {
            applied = applyBitmap()
            return applied
        } catch (error: Exception) {
            error.printStackTrace()
            return applied
        } finally {
            // Runs in finally, so the detach follows success, a null render or an exception alike.
            if (saveStep) manager.photoEditorView.prepareLookup(DetachAction.DetachLookupAction)
        }
    }

    private suspend fun applyBitmap(): Boolean {
        manager.createLookupBitmap()
        val bitmap = manager.renderBitmap(isMainThread = isMainThread)
        if (bitmap == null) return false
        val shouldContinue = scope.isActive
        // A cancelled scope drops the rendered bitmap without touching the view.
        if (!shouldContinue) return false
        manager.lookupBitmap = bitmap
        if (duration > 0L) {
            manager.photoEditorView.setTimedBitmap(duration, bitmap)
        } else {
            manager.photoEditorView.setLookupBitmap(bitmap)
        }
        if (saveStep) {
            manager.photoEditorView.onBitmap(bitmap)
            // With a null filter the bitmap is shown but nothing is recorded, and the result is
            // still true.
            val operation = EditOperation.LookupOperation(filter ?: return true)
            val step = manager.editStepManager.applyOperation(operation)
            manager.bitmapCacheManager.putBitmap(step, bitmap)
        }
        return true
    }
}
