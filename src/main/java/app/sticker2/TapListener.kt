/*
 * Each down event clears isSingleTap on the shared StickerContainer, and a single tap-up sets it.
 */
package app.sticker2

import android.view.GestureDetector
import android.view.MotionEvent

class TapListener(
    private val instance: StickerContainer
) : GestureDetector.SimpleOnGestureListener() {
    override fun onDown(e: MotionEvent): Boolean {
        instance.isSingleTap = false
        return super.onDown(e)
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        instance.isSingleTap = true
        return false
    }
}
