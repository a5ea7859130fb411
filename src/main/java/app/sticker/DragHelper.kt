package app.sticker

import android.graphics.Matrix
import app.sticker2.ClipImageView
import app.sticker2.StickerContainer

class DragHelper(val container: StickerContainer, self: ClipImageView) {

    /**
     * Per-gesture state shared with the touch listener; reset on each touch down.
     */
    var downX = 0f
    var downY = 0f
    var lastDistance = 0f
    var initialWidth = 0
    var firstMove = true
    val matrix = Matrix() // Inverse rotation of the container, set on each touch down

    init {
        // The listener is created and attached here, so constructing a helper is enough to enable
        // dragging.
        val listener = DragTouchListener(this)
        self.setOnTouchListener(listener)
    }
}
