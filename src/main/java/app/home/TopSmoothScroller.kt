/*
 * Smooth scroller that lines its target item up with the top of the list and moves at 420 /
 * densityDpi ms per pixel, which is about 0.88 ms on a 480 dpi screen.
 */
package app.home

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

class TopSmoothScroller : LinearSmoothScroller {
    constructor(context: Context?) : super(context)

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
            // Without display metrics, it falls back to the base class speed.
            return if (displayMetrics == null) {
                super.calculateSpeedPerPixel(null)
            } else {
                420f / displayMetrics.densityDpi
            }
        }

        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }
}
