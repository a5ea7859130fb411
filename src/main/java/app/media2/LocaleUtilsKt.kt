/*
 * Reads a country code from the app locale, the SIM, the system locale or the network, and each
 * returns "" instead of throwing. It also tests codes against two fixed country lists.
 */
package app.media2

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.os.LocaleList
import android.telephony.TelephonyManager
import androidx.core.os.ConfigurationCompat
import java.util.Locale

internal fun getCountryFromLocale(context: ContextWrapper): String {
    // Takes the first app locale and falls back to the JVM default; an empty country code yields
    // "".
    val locale = context.resources.configuration.locales[0] ?: Locale.getDefault()
    return if (locale != null && locale.country.length > 0) locale.country else ""
}

internal fun getSimCountry(context: ContextWrapper): String {
    try {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // A null ISO code throws here and is caught below, so it also ends as "".
        val country = telephonyManager.simCountryIso!!
        if (country.length > 0) {
            return country
        }
    } catch (th: Throwable) {
        th.printStackTrace()
    }
    return ""
}

internal fun getSystemLocaleCountry(): String {
    var country: String? = ""
    try {
        // A failed lookup or cast lands in the outer catch, while the inner catch covers reading
        // the first entry.
        val localeList = ConfigurationCompat.getLocales(Resources.getSystem().configuration).unwrap() as LocaleList
        try {
            if (localeList.size() > 0) {
                val locale = localeList.get(0)
                country = locale?.country
                if (country == null) {
                    country = ""
                }
                if (country.length > 0) {
                    return country
                }
                return ""
            }
            return ""
        } catch (e2: Exception) {
            e2.printStackTrace()
            return ""
        }
    } catch (e3: Exception) {
        e3.printStackTrace()
        return ""
    }
}

internal fun isInCoreCountries(country: String?): Boolean {
    return if (country == null || country.length == 0) {
        // Case must match exactly: "in" and "IN" pass, but "In" does not.
        false
    } else listOf("in", "us", "br", "vn", "IN", "US", "BR" ,"VN").contains(country)
}

internal fun isNotInCoreCountries(country: String): Boolean {
    // Uses a different list from isInCoreCountries and lowercases first, so "US" becomes "us" and
    // the result is false.
    val coreCountries = listOf("us", "de", "fr", "gb", "ca")
    return !coreCountries.contains(country.lowercase())
}

/** The same lookups called as LocaleUtils.name(...). */
internal object LocaleUtils {
    fun isTargetRegion(country: String?): Boolean = isInCoreCountries(country)
    /**
     * Qualified with the package because an unqualified call here would resolve to this member and
     * recurse.
     */
    fun getSimCountry(context: ContextWrapper): String = app.media2.getSimCountry(context)
    fun getLocaleCountry(): String = getSystemLocaleCountry()

    /** Country of the mobile network the device is on; "" when there is none or it can't be read. */
    fun getNetworkCountry(context: ContextWrapper): String = try {
        (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkCountryIso ?: ""
    } catch (th: Throwable) {
        ""
    }
}
