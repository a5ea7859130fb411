package me.selnotec.imaging.view.image.erase

import android.graphics.Paint
import android.graphics.Path
import androidx.annotation.Keep
import me.selnotec.imaging.core.DrawType

/**
 * One erase or smear stroke of the eraser view, with the colour and alpha it was drawn with.
 */
@Keep
class EraseDrawPathEntry(
    @get:JvmName("pathValue") var path: Path,
    val color: Int,
    val alpha: Int
) {
    var strokeSize: Float = 0f
    var mOptionType: DrawType = DrawType.NONE
    var paint: Paint = Paint()
    var isUseHardNess: Boolean = false

    fun getPath(): Path = path

    /**
     * A deep copy: path and paint are copied, so editing the copy leaves this entry as it is.
     */
    fun copyPath(): EraseDrawPathEntry? {
        val copy = EraseDrawPathEntry(Path(path), color, alpha)
        copy.strokeSize = strokeSize
        copy.mOptionType = mOptionType
        copy.paint = Paint(paint)
        copy.isUseHardNess = isUseHardNess
        return copy
    }
}
