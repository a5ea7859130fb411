// Stand-in for Glide's GIF decode options under their obfuscated name (not served as such).
package D7

import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.Option
import com.bumptech.glide.load.resource.gif.GifOptions

object i_2 {
    /** GifOptions.DECODE_FORMAT */
    @JvmField val a: Option<DecodeFormat> = GifOptions.DECODE_FORMAT
}
