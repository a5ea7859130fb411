package textutil

import java.util.Locale

/** Keys made from ids and names, for extras and analytics tags. */
object TextKeys {
    /** [text] as a key: lower case, every run of other than letters and digits as one "_". */
    @JvmStatic
    fun toKey(text: String): String =
        text.trim().lowercase(Locale.US).replace(Regex("[^a-z0-9]+"), "_")
}
