package app.util

import android.content.Context
import java.text.DecimalFormatSymbols

/**
 * The text with its ASCII digits written in the digits of the app's current locale, e.g. "40%"
 * in Arabic gives "٤٠%"; other characters are kept.
 */
fun Context.formatLocalized(text: String): String {
    val zero = DecimalFormatSymbols.getInstance(resources.configuration.locales[0]).zeroDigit
    if (zero == '0') return text
    return buildString(text.length) {
        for (ch in text) append(if (ch in '0'..'9') zero + (ch - '0') else ch)
    }
}
