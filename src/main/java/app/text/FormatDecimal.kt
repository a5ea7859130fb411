package app.text

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * The number written with the locale's digits and separators after pattern, with exactly
 * fractionDigits decimals (cut, not rounded, as prices are shown).
 */
fun formatDecimal(value: Number, locale: Locale, fractionDigits: Int, pattern: String): String {
    val format = DecimalFormat(pattern, DecimalFormatSymbols(locale))
    format.minimumFractionDigits = fractionDigits
    format.maximumFractionDigits = fractionDigits
    format.roundingMode = RoundingMode.DOWN
    return format.format(value)
}
