package app.util

import androidx.collection.ArrayMap

/** Small map builders. */
object MathUtils {
    /** An ArrayMap holding the pairs in order; a repeated key keeps the later value. */
    @JvmStatic
    fun <K, V> arrayMapOf(vararg pairs: Pair<K, V>): ArrayMap<K, V> =
        ArrayMap<K, V>(pairs.size).apply { pairs.forEach { put(it.first, it.second) } }
}
