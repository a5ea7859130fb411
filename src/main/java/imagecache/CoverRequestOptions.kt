package imagecache

import com.bumptech.glide.load.engine.DiskCacheStrategy

/** Disk caching for preloaded covers: the fetched source data is kept, so later loads skip the network. */
object CoverRequestOptions {
    @JvmField
    val DEFAULT: DiskCacheStrategy = DiskCacheStrategy.DATA
}
