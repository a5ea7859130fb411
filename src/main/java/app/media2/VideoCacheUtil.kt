/*
 * Process-wide holder of a single S7.e_2, built on first request, along with a coroutine scope, a
 * lazily made PreloadClientFactory value and a concurrent set of URLs being preloaded.
 */
package app.media2

import android.content.Context
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * 视频代理缓存：视频预加载与本地缓存
 */
object VideoCacheUtil {
    @Volatile var cache: S7.e_2? = null

    var cacheBackup: S7.e_2? = null


    val instanceLock = Any()
    val cacheLock = Any()

    val scope = Lf.J_2.a(Sf.b_2.c.plus(Lf.O0_2.a()))

    val preloadingUrls: MutableSet<String> = Collections.newSetFromMap(ConcurrentHashMap())

    fun getCache(context: Context): S7.e_2 {
        // Reading the volatile field first avoids locking once the instance exists. The second
        // check inside cacheLock stops two threads from each building one.
        return cache ?: synchronized(cacheLock) {
            cache ?: run {
                val builder = S7.e_2.a_2(context)
                builder.c = T7.f_2(2147483648L)
                builder.c = T7.e_2(1000)
                builder.a = context.cacheDir!!
                builder.a().also { cache = it }
            }
        }
    }

    val proxyFactory = lazy(PreloadClientFactory())

    fun getProxyUrl2(context: Context, url: String): String {
        // Each call goes through getCache, so the instance is built first if it does not exist
        // yet.
        return getCache(context).c(url)
    }

}
