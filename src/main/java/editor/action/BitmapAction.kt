/*
 * Sealed set of values, each carrying the bitmaps an editor mode is attached with, so a when over
 * BitmapAction is exhaustive. AttachTextAction has no payload and, being a plain class, compares
 * by identity.
 */
package editor.action

import android.graphics.Bitmap
import retouch.RetouchView

sealed class BitmapAction {
    data class AttachGPUAction(val bitmap: Bitmap) : BitmapAction()
    class AttachTextAction : BitmapAction()

    /**
     * The bitmap may be null, and the perspective controller is initialised unless the caller
     * passes false.
     */
    data class AttachRotateAction(
        val bitmap: Bitmap?,
        val initPerspectiveController: Boolean = true
    ) : BitmapAction()

    data class AttachLookupAction(val bitmap: Bitmap) : BitmapAction()
    data class AttachBlurAction(val bitmap: Bitmap) : BitmapAction()
    data class AttachRetouchAction(
        val bitmap: Bitmap,
        val retry: Boolean,
        val retouchImageView: RetouchView?,
    ) : BitmapAction()
    data class AttachCutOutAction(val bitmap: Bitmap) : BitmapAction()

    data class AttachBlurEffectAction(
        val origin: Bitmap,
        val mask: Bitmap,
        val subject: Bitmap,
    ) : BitmapAction()
}
