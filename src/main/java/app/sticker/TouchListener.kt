/*
 * Callback interface that receives a MotionEvent through onTouchEvent2.
 */
package app.sticker

import android.view.MotionEvent

interface TouchListener {
    fun onTouchEvent2(event: MotionEvent)
}
