/*
 * A ShapeableImageView that reads a shared corner radius and four per-corner overrides from
 * RoundCornerStyleable attributes. It builds a ShapeAppearanceModel with absolute corner sizes
 * from them. In a right-to-left first locale the view is mirrored with scaleX = -1, which flips
 * both the image and the corner positions on screen.
 */
package ai.photo.enhancer.photoclear.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.AbsoluteCornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import styleable.RoundCornerStyleable

open class RoundCornerImageView : ShapeableImageView {

    /**
     * Delegates with a defStyle of 0.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val isRtl = TextUtils.getLayoutDirectionFromLocale(context.resources.configuration.locales[0]) ==
                View.LAYOUT_DIRECTION_RTL
        if (isRtl) {
            // The mirror also swaps sides on screen, so the top-left attribute value appears at
            // the top-right.
            scaleX = -1f
        }
        // With no attributes, only the mirroring applies.
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(
                attrs,
                RoundCornerStyleable.ATTRS
            )
            // Index 2 is the shared radius; 3 and 4 are the top-left and top-right radii,
            // 0 and 1 the bottom-left and bottom-right radii.
            val defaultCornerRadius = typedArray.getDimension(2, 0f)
            // Each corner falls back to the shared radius; for example, a shared radius of 8 with
            // index 3 unset makes the top-left corner 8.
            val maxWidth = typedArray.getDimension(3, defaultCornerRadius)
            val maxHeight = typedArray.getDimension(4, defaultCornerRadius)
            val minWidth = typedArray.getDimension(0, defaultCornerRadius)
            val minHeight = typedArray.getDimension(1, defaultCornerRadius)
            typedArray.recycle()

            // If all four values are 0, the shapeAppearanceModel the superclass set up is left
            // unchanged.
            if (maxWidth > 0F || maxHeight > 0F || minWidth > 0F || minHeight > 0F) {
                val cornerTopLeftSize = AbsoluteCornerSize(maxWidth)
                val cornerTopRightSize = AbsoluteCornerSize(maxHeight)
                val cornerBottomLeftSize = AbsoluteCornerSize(minWidth)
                val cornerBottomRightSize = AbsoluteCornerSize(minHeight)
                val nShapeAppearanceModel: ShapeAppearanceModel = ShapeAppearanceModel.builder()
                    .setTopLeftCornerSize(cornerTopLeftSize)
                    .setTopRightCornerSize(cornerTopRightSize)
                    .setBottomRightCornerSize(cornerBottomRightSize)
                    .setBottomLeftCornerSize(cornerBottomLeftSize)
                    .build()
                shapeAppearanceModel = nShapeAppearanceModel
            }
        }
    }
}
