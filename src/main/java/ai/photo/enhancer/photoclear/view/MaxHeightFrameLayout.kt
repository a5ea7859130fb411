/*
 * Caps the FrameLayout's measured height at maxHeight, where -1 means no cap. When the first
 * measure pass is taller, it measures again with an AT_MOST limit.
 */
package ai.photo.enhancer.photoclear.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class MaxHeightFrameLayout(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs) {

    private var maxHeight: Int = -1

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (maxHeight != -1) {
            val height = getMeasuredHeight()
            if (height > maxHeight) {
                // For example, with a cap of 400 and a measured height of 600, the children are
                // measured again with at most 400.
                super.onMeasure(
                    widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
                )
            }
        }
    }

    fun setMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight
    }
}
