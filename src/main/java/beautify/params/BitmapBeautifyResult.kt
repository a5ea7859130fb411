/*
 * Result wrapper whose getBitmap always returns the non-null bitmap it was given.
 */
package beautify.params

import android.graphics.Bitmap

class BitmapBeautifyResult(
    private val bitmap: Bitmap,
    processParams: ProcessParams?,
) : BeautifyResult {
    override fun getBitmap(): Bitmap? {
        return bitmap
    }
}
