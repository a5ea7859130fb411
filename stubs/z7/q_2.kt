// Stand-in for Glide's Downsampler options under their obfuscated name (not served as such).
package z7

import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.Option
import com.bumptech.glide.load.resource.bitmap.Downsampler

object q_2 {
    /** Downsampler.DECODE_FORMAT */
    @JvmField val f: Option<DecodeFormat> = Downsampler.DECODE_FORMAT
}
