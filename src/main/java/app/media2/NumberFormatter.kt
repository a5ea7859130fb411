/*
 * Formats a number with a fixed count of fraction digits in the given locale, forcing Latin
 * digits. On any error it logs, then returns the fallback or a pattern-built string.
 */
package app.media2

import app.cache.MessageHelper
import app.iap.IapRepo
import java.text.NumberFormat
import java.util.Locale
import log.LogUtil
import textformat.LocaleStringFormatter

object NumberFormatter {

    fun formatNumber(number: Number, locale: Locale, numDecimalPlaces: Int, fallbackValue: String?): String {
        var result: String
        try {
            // The nu=latn keyword keeps Latin digits even for locales with native digits.
            val format = NumberFormat.getNumberInstance(
                Locale.Builder().setLocale(locale).setUnicodeLocaleKeyword("nu", "latn").build()
            )
            // Equal minimum and maximum fix the decimals, so 2 places turns 3.5 into 3.50.
            format.minimumFractionDigits = numDecimalPlaces
            format.maximumFractionDigits = numDecimalPlaces
            result = format.format(number)
        } catch (exc: Throwable) {
            LogUtil.logError("", exc)
            result = fallbackValue ?: LocaleStringFormatter.format(
                arrayOf(),
                0,
                locale,
                MessageHelper.formatString(arrayOf(number.toFloat()), 1, IapRepo.buildPattern(numDecimalPlaces, "%.", "f"), "format(...)"),
                "format(...)"
            )
        }
        return result
    }

}
