/*
 * An image view used for sticker handles that draws its image only while it is visible, drawAround
 * is true and drawType is 0; setting either property redraws it.
 */
package app.sticker2

import android.content.Context
import android.graphics.Canvas
import androidx.appcompat.widget.AppCompatImageView

class ClipImageView(context: Context) : AppCompatImageView(context) {
    var drawType = 0
        set(value) {
            field = value
            // Only drawType 0 leaves the view enabled; any other value also disables it.
            isEnabled = value == 0
            invalidate()
        }
    var drawAround: Boolean = true
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        // 0 is View.VISIBLE, so invisible and gone views skip drawing.
        if (visibility != 0) {
            return
        }
        if (drawAround && drawType == 0) {
            super.onDraw(canvas)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setRealShow(real: Boolean) {
    }
}
