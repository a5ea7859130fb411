// Stand-in for Glide's DownsampleStrategy under its obfuscated name (not served as such):
// a is the sample size rounding, b the scale factor.
package z7

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy

abstract class p_2 : DownsampleStrategy() {

    enum class g_2 { MEMORY, QUALITY }

    abstract fun a(sourceWidth: Int, sourceHeight: Int, requestedWidth: Int, requestedHeight: Int): g_2

    abstract fun b(sourceWidth: Int, sourceHeight: Int, requestedWidth: Int, requestedHeight: Int): Float

    override fun getScaleFactor(sourceWidth: Int, sourceHeight: Int, requestedWidth: Int, requestedHeight: Int): Float =
        b(sourceWidth, sourceHeight, requestedWidth, requestedHeight)

    override fun getSampleSizeRounding(sourceWidth: Int, sourceHeight: Int, requestedWidth: Int, requestedHeight: Int): DownsampleStrategy.SampleSizeRounding =
        when (a(sourceWidth, sourceHeight, requestedWidth, requestedHeight)) {
            g_2.MEMORY -> DownsampleStrategy.SampleSizeRounding.MEMORY
            g_2.QUALITY -> DownsampleStrategy.SampleSizeRounding.QUALITY
        }

    /** Wraps one of Glide's own strategies. */
    private class Wrapped(private val strategy: DownsampleStrategy) : p_2() {
        override fun a(sourceWidth: Int, sourceHeight: Int, requestedWidth: Int, requestedHeight: Int): g_2 =
            when (strategy.getSampleSizeRounding(sourceWidth, sourceHeight, requestedWidth, requestedHeight)) {
                DownsampleStrategy.SampleSizeRounding.MEMORY -> g_2.MEMORY
                else -> g_2.QUALITY
            }

        override fun b(sourceWidth: Int, sourceHeight: Int, requestedWidth: Int, requestedHeight: Int): Float =
            strategy.getScaleFactor(sourceWidth, sourceHeight, requestedWidth, requestedHeight)
    }

    companion object {
        /** DownsampleStrategy.FIT_CENTER */
        @JvmField val a: p_2 = Wrapped(DownsampleStrategy.FIT_CENTER)
    }
}
