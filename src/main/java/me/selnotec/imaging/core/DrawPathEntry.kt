package me.selnotec.imaging.core

import android.graphics.Paint
import android.graphics.Path
import androidx.annotation.Keep

/**
 * One drawn stroke: its path, the paint it was drawn with and what kind of drawing it is.
 */
@Keep
class DrawPathEntry {
    var isUseHardNess: Boolean = false
    var path: Path = Path()
    var paint: Paint = Paint()
    var drawType: DrawType = DrawType.NONE
    var drawTypeValue: Int = 0
}
