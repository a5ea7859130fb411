package app.photoeditor.view

import com.lanbetec.photoeditor.view.PhotoEditorView

/**
 * The end step of an overlay bitmap animation on the editor (HpmInsertTask kind 1): the overlay view
 * removes itself from the editor once the animation is over, as PhotoEditorView's own hand-offs do.
 */
class AnimationEndListener(private val editor: PhotoEditorView, private val bitmapView: AnimatedBitmapView) : () -> Unit {
    override fun invoke() {
        editor.removeView(bitmapView)
    }
}
