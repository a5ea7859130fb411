package hashing

import android.util.Log

/** String builders started from a value, hash combining, and the "unknown process type" message. */
object HashCombiner {
    @JvmStatic fun combine(start: Any?): StringBuilder = StringBuilder(start.toString())
    @JvmStatic fun of(start: Any?): StringBuilder = combine(start)
    @JvmStatic fun hash(start: Any?): StringBuilder = combine(start)
    @JvmStatic fun expand(start: Any?): StringBuilder = combine(start)
    @JvmStatic fun builderOf(start: Any?): StringBuilder = combine(start)
    @JvmStatic fun createBuilder(start: Any?): StringBuilder = combine(start)
    @JvmStatic fun newBuilder(start: Any?): StringBuilder = combine(start)

    /** (hash + value's hash) * multiplier, as a data class hashCode step. */
    @JvmStatic
    fun combine(hash: Int, multiplier: Int, value: Any?): Int = (hash + (value?.hashCode() ?: 0)) * multiplier

    /** Logs and gives prefix + value + suffix. */
    @JvmStatic
    fun combine(value: Any?, prefix: String, suffix: String): String {
        val message = prefix + value + suffix
        Log.w("HashCombiner", message)
        return message
    }

    @JvmStatic
    fun reportMismatch(value: Any?, prefix: String, suffix: String): String = combine(value, prefix, suffix)

    @JvmStatic
    fun report(value: Any?, prefix: String, suffix: String): String = combine(value, prefix, suffix)
}
