package helper

import java.util.concurrent.ConcurrentHashMap
import log.LogRecorder

/** Counts the reward ads that failed to load, by the feature that asked for them, and logs each. */
object AdFailureRecorder {
    private val failures = ConcurrentHashMap<String, Int>()

    fun record(feature: String) {
        val count = failures.merge(feature, 1, Int::plus) ?: 1
        LogRecorder.record("$feature $count")
    }

    fun count(feature: String): Int = failures[feature] ?: 0
}
