/*
 * Abstract sticker base on StickerContainer: subclasses supply image data, the image view and
 * copies, and perspective changes do nothing by default.
 */
package app.imaging.editor

import android.content.Context
import android.widget.ImageView
import app.sticker2.StickerContainer
import me.selnotec.imaging.core.IMGImageData

internal abstract class StickerView(context: Context) : StickerContainer(context) {
    abstract var imgData: IMGImageData

    abstract fun getIMGImageData(): IMGImageData

    open fun setPerspective(enable: Boolean) {}

    abstract fun getImageView(): ImageView

    abstract fun createCopy(context: Context): StickerView

    /**
     * The default id is the current wall-clock time in milliseconds, so calls within one
     * millisecond return equal ids.
     */
    open fun getBeforeCopyViewId(): Long {
        return System.currentTimeMillis()
    }
}
