/*
 * Holds a lazily produced expiry interval and tells whether a millisecond timestamp is older than
 * it.
 */
package app.media2

import activitytrack.ValueFactory
import app.iap2.DefaultValueFactory

object CacheTimeUtil {
    val lazyDefault = lazy(DefaultValueFactory(1))
    // expiry interval in milliseconds
    val expireDuration: Lazy<Long> = lazy(ValueFactory(1))
    val cacheTimeoutMillis: Lazy<Long> get() = expireDuration

    /**
     * The comparison is strict, so a timestamp exactly one interval old still counts as fresh.
     */
    fun isExpired(timeMillis: Long): Boolean = System.currentTimeMillis() - timeMillis > expireDuration.value
}
