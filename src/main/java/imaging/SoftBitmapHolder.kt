package imaging

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.lang.ref.SoftReference

/** Keeps the decode options and a soft reference to the decoded bitmap. */
class SoftBitmapHolder {
    @JvmField
    var softBitmap: SoftReference<Bitmap>? = null

    @JvmField
    var options: BitmapFactory.Options? = null

    fun holdOptions(options: BitmapFactory.Options) {
        this.options = options
    }
}
