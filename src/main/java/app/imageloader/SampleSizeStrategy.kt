/*
 * Chooses Glide's downsampling scale: normally the FIT_CENTER factor, floored at 0.499. For images
 * whose long side is over three times the short side, when that factor is at most 1 and maxPixels
 * is set, it uses a scale that keeps the pixel count within the budget, which shrinks further for
 * very long images.
 */
package app.imageloader

import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy

// Images with an aspect ratio above 3 are scaled to fit within maxPixels,
// with a further reduction for ratios beyond 20.
class SampleSizeStrategy : DownsampleStrategy() {

    companion object Constants {
        /**
         * Shared by every instance; 0 turns the pixel budget off, so it must be set before
         * decoding for the budget to apply.
         */
        var maxPixels: Int = 0
    }

    /**
     * QUALITY keeps the power-of-two sample size at or below the exact factor, so the decode is
     * never smaller than the scaled target.
     */
    override fun getSampleSizeRounding(
        sourceWidth: Int,
        sourceHeight: Int,
        toWidth: Int,
        toHeight: Int
    ): DownsampleStrategy.SampleSizeRounding = DownsampleStrategy.SampleSizeRounding.QUALITY

    override fun getScaleFactor(
        sourceWidth: Int,
        sourceHeight: Int,
        targetWidth: Int,
        targetHeight: Int
    ): Float {
        val scale = sourceHeight > 3f * sourceWidth || sourceWidth > 3f * sourceHeight
        // The 0.499 floor keeps this path from scaling any image below about half size.
        val initialScale = max(DownsampleStrategy.FIT_CENTER.getScaleFactor(sourceWidth, sourceHeight, targetWidth, targetHeight), 0.499f)

        if (scale && initialScale <= 1 && maxPixels != 0) {
            var factor = 20f
            var scale = 1f
            // Example: for 1000 by 25000 the loop passes at factor 20 and at 22.5, giving scale
            // 0.9025. With maxPixels at 10,000,000 the result is sqrt(0.9025 × 10,000,000 /
            // 25,000,000) ≈ 0.60.
            while ((sourceHeight > factor * sourceWidth) || sourceWidth > factor * sourceHeight) {
                factor += 2.5f
                scale *= 0.95f
                // This stops after 28 steps, with scale at 0.95^28 ≈ 0.238.
                if (scale < 0.25f)
                    break
            }

            val initializeScale = sqrt((scale * maxPixels) / (sourceWidth * sourceHeight))
            // Capped at 1 so an image already under the budget is never enlarged.
            return min(initializeScale, 1f)
        }
        return initialScale
    }
}
