package app.bitmap

import android.content.Context
import android.graphics.Bitmap

/**
 * A bitmap effect that processes a picture in place at a given strength.
 */
interface BitmapFilter {
    fun onBitmapsReady(source: Bitmap?, result: Bitmap?)

    /** Returns whether the bitmap was processed. */
    fun process(context: Context?, bitmap: Bitmap?, strength: Float): Boolean

    fun release()
}
