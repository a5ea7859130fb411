/*
 * Produces the filtered bitmap by applying the controller's lookup filter to its current bitmap
 * with the view's context, and stores a non-null result back on the controller.
 */
package app.editor

import android.graphics.Bitmap

class LookupBitmapAction(
    private val withStep: Boolean,
    private val manager: LookupController
) {
    suspend operator fun invoke(): Bitmap? {
        val lookupBitmap: Bitmap?
        if (withStep) {
            val step = manager.loadCurrentBitmap()
            return null
        } else {
            val context = manager.photoEditorView.context
            // A missing context, current bitmap or filter yields null and leaves the controller
            // unchanged.
            if (context == null) return null
            val bitmap = manager.currentBitmap
            if (bitmap == null) return null
            val lookup = manager.lookupFilter
            if (lookup == null) return null
            lookupBitmap = lookup.operator(context, bitmap)
            if (lookupBitmap != null) {
                manager.lookupBitmap = lookupBitmap
            }
        }
        return lookupBitmap
    }
}
