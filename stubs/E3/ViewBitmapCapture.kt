// Stand-in for the shrunk AndroidX core helper E3.ViewBitmapCapture (not served under this name):
// draws a laid-out view into a new bitmap through androidx.core.view.drawToBitmap.
package E3

import android.graphics.Bitmap
import android.view.View
import androidx.core.view.drawToBitmap

object ViewBitmapCapture {
    /** The view drawn into a bitmap of [config], or null while it has not been laid out. */
    @JvmStatic
    fun capture(view: View, config: Bitmap.Config): Bitmap? =
        if (view.isLaidOut && view.width > 0 && view.height > 0) view.drawToBitmap(config) else null
}
