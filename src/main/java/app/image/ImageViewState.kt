package app.image

import android.graphics.PointF
import java.io.Serializable

data class ImageViewState(val scale: Float, val centerX: Float, val centerY: Float, val orientation: Int):
    Serializable {
    constructor(scale: Float, center: PointF, orientation: Int): this(scale, center.x, center.y, orientation)
}
