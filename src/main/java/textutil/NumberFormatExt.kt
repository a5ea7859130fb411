package textutil

import app.media2.NumberFormatter
import java.util.Locale

/** Formats this number with [decimals] places in Latin digits; see NumberFormatter.formatNumber. */
fun Number.formatNumber(locale: Locale, decimals: Int, fallbackValue: String?): String =
    NumberFormatter.formatNumber(this, locale, decimals, fallbackValue)

/** The same formatting with the number as the first argument. */
fun numberFormatter(number: Number, locale: Locale, decimals: Int, fallbackValue: String?): String =
    NumberFormatter.formatNumber(number, locale, decimals, fallbackValue)
