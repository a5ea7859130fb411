/*
 * Shrinks ViewPager2 pages as they move off center; pages more than one position away stay at a
 * fixed 0.8 scale.
 */
package app.photo.ui

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

class ScalePageTransformer(private val scaleFactor: Float) : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        val absPosition = abs(position)
        if (absPosition <= 1f) {
            // With scaleFactor 0.2, position 0.5 gives 0.9.
            val scale = 1 - absPosition * scaleFactor
            page.scaleX = scale
            page.scaleY = scale
        } else {
            page.scaleX = 0.8f
            page.scaleY = 0.8f
        }
    }
}
