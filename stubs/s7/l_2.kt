// Stand-in for Glide's DiskCacheStrategy constants under their obfuscated name (not served as
// such).
package s7

import com.bumptech.glide.load.engine.DiskCacheStrategy

object l_2 {
    @JvmField val a: DiskCacheStrategy = DiskCacheStrategy.ALL
    @JvmField val b: DiskCacheStrategy = DiskCacheStrategy.NONE
    @JvmField val c: DiskCacheStrategy = DiskCacheStrategy.DATA
    @JvmField val d: DiskCacheStrategy = DiskCacheStrategy.RESOURCE
    @JvmField val e: DiskCacheStrategy = DiskCacheStrategy.AUTOMATIC
}
