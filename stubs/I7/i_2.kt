// Stand-in for Glide's RequestOptions under its obfuscated name (not served as such): the short
// builder calls map to the real Glide options they stand for.
package I7

import com.bumptech.glide.load.Option
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestOptions

class i_2 : RequestOptions() {
    /** skipMemoryCache */
    fun t(skip: Boolean): i_2 = skipMemoryCache(skip) as i_2

    /** diskCacheStrategy */
    fun e(strategy: DiskCacheStrategy): i_2 = diskCacheStrategy(strategy) as i_2

    /** set an option */
    fun <T : Any> r(option: Option<T>, value: T): i_2 = set(option, value) as i_2

    /** downsample */
    fun f(strategy: DownsampleStrategy): i_2 = downsample(strategy) as i_2
}
