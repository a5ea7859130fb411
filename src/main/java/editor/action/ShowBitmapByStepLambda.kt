package editor.action

import editor.step.EditStep
import editor.step.StepType

class ShowBitmapByStepLambda(
    private val editor: EditorCore,
    private val step: EditStep,
    private val forceUpdate: Boolean,
) {
    suspend operator fun invoke() {
        // Reuse the cached bitmap when it belongs to this step, otherwise build it
        val bitmap = (if (step === editor.stepBitmap?.step) {
            editor.stepBitmap?.bitmap
        } else {
            editor.getBitmapByStep(step, forceUpdate)
        }) ?: return
        // A crop only redraws when forced, and blur never replaces the view here. Every other type
        // swaps the image and reinitialises the stickers and view.
        when (step.editType.takeUnless { forceUpdate && it == StepType.CROP }) {
            StepType.CROP -> {
                if (!forceUpdate) {
                    return
                }
            }

            StepType.BLUR -> {}
            else -> {
                editor.editorView.imageView.setImage(bitmap)
                // Clears the sticker selection after the bitmap is replaced, then tells the
                // canvas about the new bitmap.
                editor.editorView.IMGView?.setAllStickViewClick(false)
                editor.editorView.onBitmap(bitmap)
                editor.editorView.onReset()
            }
        }

    }
}
