/*
 * Receives the result of an icon image load and either shows the bitmap or hides the icon view,
 * each under the native slot's lock.
 */
package ads.pangle.reward

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import image.ImageLoader

class IconLoadCallback(private val nativeSlot: NativeSlot, private val ivIcon: ImageView) :
    ImageLoader.ImageLoadCallback {
    override fun setIconBitmap(bitmap: Bitmap) {
        synchronized(nativeSlot.lock) {
            ivIcon.setImageBitmap(bitmap)
        }
    }

    override fun hideIcon() {
        synchronized(nativeSlot.lock) {
            ivIcon.visibility = View.GONE
        }
    }
}
