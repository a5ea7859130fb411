package state

import android.content.Context
import java.util.Currency
import java.util.Locale

/** The device's locale facts that pick an ad placement set: language, country, currency. */
object AutoBeautifyState {
    @JvmField
    val helper = Reader()

    @JvmField
    val provider = helper

    class Reader {
        fun get(context: Context): LocaleInfo = LocaleInfo(context.resources.configuration.locales[0] ?: Locale.getDefault())
    }

    class LocaleInfo(private val locale: Locale) {
        fun languageCode(): String = locale.language
        fun language(): String = languageCode()
        fun countryCode(): String = locale.country
        fun locale(): String = locale.toString()
        fun currency(): String = runCatching { Currency.getInstance(locale).currencyCode }.getOrDefault("")
    }
}
