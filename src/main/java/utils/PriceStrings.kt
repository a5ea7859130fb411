package utils

import app.text.formatDecimal
import java.util.Locale

/** The amount with two decimals in the locale's digits and separators, without a currency sign. */
fun Float.toPriceStrWithoutSymbol(locale: Locale): String = formatDecimal(this, locale, 2, "0.00")
