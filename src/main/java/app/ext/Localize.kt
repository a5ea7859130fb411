package app.ext

import android.content.Context
import android.text.BidiFormatter
import java.text.DecimalFormatSymbols

/**
 * Text for display in the app's current locale: ASCII digits become the locale's digits (for
 * example Arabic-Indic ones), and the result is wrapped so a price or percentage keeps its order
 * inside right-to-left text. Null gives an empty string.
 */
@JvmName("localizeText")
fun Context.localize(text: CharSequence?): String {
    if (text == null) return ""
    val locale = resources.configuration.locales[0]
    val zero = DecimalFormatSymbols.getInstance(locale).zeroDigit
    val digits = if (zero == '0') {
        text.toString()
    } else {
        buildString {
            text.forEach { c -> append(if (c in '0'..'9') zero + (c - '0') else c) }
        }
    }
    return BidiFormatter.getInstance(locale).unicodeWrap(digits)
}

fun localize(context: Context, text: CharSequence?): String = context.localize(text)
