package text

import java.util.Locale

/** Turns a display name (a filter's, say) into the part of an event id: lower case, words joined by "_". */
object EventNameFormatter {
    @JvmStatic
    fun format(name: String): String =
        name.trim().lowercase(Locale.ENGLISH).replace(Regex("[^a-z0-9]+"), "_").trim('_')
}
