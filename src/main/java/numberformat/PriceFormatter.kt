package numberformat

import app.media2.NumberFormatter
import java.util.Locale

/** A price amount with two decimals in the locale's format (fallback when formatting fails). */
object PriceFormatter {
    @JvmStatic
    fun format(value: Number, locale: Locale, fallback: String?): String =
        NumberFormatter.formatNumber(value, locale, 2, fallback)
}
