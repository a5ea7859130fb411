/*
 * Sealed results for leaving editor modes, most holding an optional bitmap. DetachLookupAction is
 * a single shared object. The text and cut-out bitmaps are private, so only equality, hashing and
 * toString read them.
 */
package editor.action

import android.graphics.Bitmap

sealed class DetachAction {
    data class DetachGPUAction(val bitmap: Bitmap?) : DetachAction()
    data class DetachTextAction(
        private val bitmap: Bitmap? = null
    ) : DetachAction()

    data class DetachCropAction(val bitmap: Bitmap?) : DetachAction()
    data object DetachLookupAction : DetachAction()
    data class DetachBlurAction(val bitmap: Bitmap?) : DetachAction()
    data class DetachBlurEffectAction(val origin: Bitmap?) : DetachAction()

    data class DetachRetouchAction(val bitmap: Bitmap?) : DetachAction()

    data class DetachCutOutAction(
        private val bitmapForAnimation: Bitmap? = null
    ) : DetachAction()
}
