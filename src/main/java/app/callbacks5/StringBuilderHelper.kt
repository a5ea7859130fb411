/*
 * Joins prefix with suffix's string form; the text and tag arguments are ignored.
 */
package app.callbacks5

import com.inmobi.media.e2_2

object StringBuilderHelper {
    @JvmStatic
    fun concatWithSuffix(text: String, tag: String, prefix: String, suffix: e2_2): String = StringBuilder(prefix).append(suffix).toString()
}
