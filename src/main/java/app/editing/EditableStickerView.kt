package app.editing

import android.content.Context
import android.widget.ImageView
import app.sticker2.StickerContainer
import me.selnotec.imaging.core.IMGImageData

/**
 * An image sticker whose picture and stroke settings live in an IMGImageData, and which can be
 * copied onto the canvas.
 */
abstract class EditableStickerView(context: Context) : StickerContainer(context) {

    /** The narrowest the content may be measured, in pixels; 0 means no limit. */
    var minContentMeasuredWidth: Int = 0

    abstract fun getImageView(): ImageView?

    abstract fun getImgData(): IMGImageData

    abstract fun setImgData(img: IMGImageData)

    abstract fun getIMGImageData(): IMGImageData?

    /** A new sticker with a copy of this one's data, built in context. */
    abstract fun copy(context: Context): EditableStickerView
}
