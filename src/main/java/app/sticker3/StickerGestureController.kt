/*
 * Installs a StickerTouchListener on the handle view and holds what that listener keeps between
 * events: the last raw touch point, the drag flag and a rotation matrix.
 */
package app.sticker3

import android.graphics.Matrix
import android.view.View
import android.view.ViewConfiguration
import app.sticker.StickerSelector
import app.sticker2.BaseStickerView
import app.sticker2.ClipImageView
import app.sticker2.StickerContainer

class StickerGestureController(
    val handleType: Int,
    val container : StickerContainer,
    self : ClipImageView,
    val mStickerHelper: StickerSelector<BaseStickerView>,
) {
    /**
     * Raw screen coordinates of the last handled event, set on down and after each move.
     */
    var lastRawY = 0.0f
    var lastRawX = 0.0f
    private var sw = container.scaleX
    private var sh = container.scaleY
    var dragging = false

    private val touchSlop =  ViewConfiguration.get(container.context).scaledTouchSlop
    val rotationMatrix = Matrix()
    private val listener: View.OnTouchListener = StickerTouchListener(this)

    init {
        self.setOnTouchListener(listener)
    }
}
