package app.preview

import android.graphics.Bitmap

/** For face crops taken only for their files: the cut bitmaps are not shown anywhere. */
class NullSelectionCallback : (Int, Bitmap) -> Unit {
    override fun invoke(index: Int, bitmap: Bitmap) {}
}
