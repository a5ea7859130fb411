package imaging

import android.graphics.Bitmap
import java.lang.ref.SoftReference

/** Holds a decoded bitmap softly so its memory can be reused by the next decode. */
class BitmapCache {
    @JvmField
    var softBitmap: SoftReference<Bitmap> = SoftReference(null)

    companion object {
        /** Asset file name of a lookup image given by name or path. */
        @JvmStatic
        fun resolveAssetName(name: String): String = name.removePrefix("file://")
    }
}
