/*
 * Keeps the app's chosen language in memory and in preferences under "ps_lc", and pushes it into a
 * context's resource configuration. getAppLanguage reads the memory value first, then the stored
 * enum name, and then maps the configuration locale. setAppLanguage writes both stores and applies
 * the result at once. Layout direction and the device language are read from configurations, not
 * from the stored choice.
 */
package app.device

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import android.view.View
import androidx.core.os.ConfigurationCompat
import app.pairs.Language
import app.locale.toLocale
import java.util.Locale

object LanguageUtils {
    private var appLanguage: Language? = null
    fun Context.getLocale(): Locale {
        return this.resources.configuration.locales[0]
    }

    @SuppressLint("ApplySharedPref")
    fun setAppLanguage(context: Context, lc: Language?) {
        try {
            appLanguage = lc
            // A null choice is stored as an empty string, so the next read with no cached value
            // falls back to the locale mapping.
            PrefStore.instance.get(context).putString("ps_lc", lc?.name ?: "")
            // Runs after the field is set, so the configuration gets the new language rather than
            // an older cached one.
            context.applyAppLanguage()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getAppLanguage(context: Context): Language {
        if (appLanguage == null) {
            val l1 = PrefStore.instance.get(context).getString("ps_lc", "")
            appLanguage = if (l1.isNotEmpty()) {
                // Throws if the stored name matches no Language constant; nothing in this method
                // catches it.
                Language.valueOf(l1)
            } else {
                val locale = context.resources.configuration.locales[0]
                val language = locale.language.lowercase(Locale.ROOT)
                val country = locale.country.lowercase(Locale.ROOT)
                when {
                    language == "ar" -> Language.AR
                    language == "es" -> Language.ES
                    language == "fa" -> Language.FA
                    language == "fil" -> Language.FIL
                    language == "fr" -> Language.FR
                    language == "hi" -> Language.HI
                    language == "in" -> Language.IN
                    language == "it" -> Language.IT
                    // Portuguese maps to PT_BR only for Brazil; any other country falls through to
                    // EN.
                    language == "pt" && country == "br" -> Language.PT_BR
                    language == "ru" -> Language.RU
                    language == "tr" -> Language.TR
                    language == "zh" -> {
                        // Only country CN gives ZH_CN; any other country, including an empty one,
                        // gives ZH_TW.
                        if (country == "cn") {
                            Language.ZH_CN
                        } else {
                            Language.ZH_TW
                        }
                    }
                    language == "ko" -> Language.KO
                    language == "vi" -> Language.VI
                    language == "de" -> Language.DE
                    language == "ja" -> Language.JA
                    language == "th" -> Language.TH
                    else -> Language.EN
                }
            }
        }
        return appLanguage!!
    }

    fun getSystemLanguage(): String {
        return try {
            // Reads the system resources, so an in-app locale override does not change the result;
            // returns an empty string when no locale is found or the read fails.
            val locales = ConfigurationCompat.getLocales(Resources.getSystem().configuration)
            val language = if (locales.size() > 0) locales[0]?.language ?: "" else ""
            if (language.isNotEmpty()) language else ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * The separate JVM name keeps this method from clashing with the extension below, which
     * compiles to the same JVM signature.
     */
    @JvmName("applyAppLanguageTo")
    fun applyAppLanguage(context: Context): Context = context.applyAppLanguage()

    fun Context.applyAppLanguage(): Context {
        try {
            val configuration = this.resources.configuration
            // Changes the receiver's configuration object in place before updating resources, so
            // this context also sees the new locale; a fresh configuration context is returned, or
            // the receiver itself on failure.
            configuration.setLocale(getAppLanguage(this).toLocale())
            this.resources.updateConfiguration(configuration, null)
            return this.createConfigurationContext(configuration)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return this
    }

    fun isRtl(context: Context): Boolean = isRtlLocale(context)

    //是否为rtl布局方向
    fun isRtlLocale(context: Context): Boolean {
        val locale = context.getLocale()
        return TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL
    }
}
