package textformat

import java.util.Locale

object LocaleStringFormatter {
    /** Formats [format] for [locale] with the first [count] of [args] (nulls pad a larger count). */
    @JvmStatic
    fun format(args: Array<out Any?>, count: Int, locale: Locale, format: String, message: String): String =
        String.format(locale, format, *args.copyOf(count))
}
