/*
 * Empty implementation of two boolean callbacks and a bitmap filter, for callers that need a
 * listener but want no action.
 */
package app.photo.actions

import android.content.Context
import android.graphics.Bitmap
import app.bitmap.BitmapFilter
import app.callback.BooleanCallback

class NoOpCallbacks : BooleanCallback, app.callbacks.BooleanCallback, BitmapFilter {

    override fun onResult(display: Boolean?) {
    }

    override fun onBitmapsReady(source: Bitmap?, result: Bitmap?) {
    }

    /**
     * Always reports false and never touches the bitmap.
     */
    override fun process(context: Context?, bitmap: Bitmap?, strength: Float): Boolean {
        return false
    }

    override fun release() {
    }
}
