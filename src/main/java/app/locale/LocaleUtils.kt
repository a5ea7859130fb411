package app.locale

import app.pairs.Language
import java.util.Locale

fun Language.languageCode(): String = when(this) {
    Language.EN -> "en"
    Language.FR -> "fr"
    Language.ES -> "es"
    Language.ES_MX -> "es"
    Language.FA -> "fa"
    Language.FIL -> "fil"
    Language.AR -> "ar"
    Language.RU -> "ru"
    Language.PT_BR -> "pt_br"
    Language.HI -> "hi"
    Language.DE -> "de"
    Language.IT -> "it"
    Language.TR -> "tr"
    Language.ID -> "in"
    Language.JA -> "ja"
    Language.KO -> "ko"
    Language.PL -> "en"
    Language.ZH_CN_HANT -> "zh_TW"
    Language.ZH_CN_HANS -> "zh_CN"
    Language.MS -> "en"
    Language.RO -> "en"
    Language.IL -> "en"
    Language.VI -> "vi"
    Language.TH -> "th"
}

fun Language.toLocale(): Locale = when(this) {
    Language.EN -> Locale.ENGLISH
    Language.FR -> Locale.FRENCH
    Language.ES -> Locale("es")
    Language.ES_MX -> Locale("es", "MX")
    Language.FA -> Locale("fa")
    Language.FIL -> Locale("fil")
    Language.AR -> Locale("ar")
    Language.RU -> Locale("ru")
    Language.PT_BR -> Locale("pt", "BR")
    Language.HI -> Locale("hi")
    Language.DE -> Locale.GERMAN
    Language.IT -> Locale.ITALY
    Language.TR -> Locale("tr")
    Language.ID -> Locale("in")
    Language.JA -> Locale.JAPAN
    Language.KO -> Locale.KOREAN
    Language.PL -> Locale("pl")
    Language.ZH_CN_HANT -> Locale.TAIWAN
    Language.ZH_CN_HANS -> Locale.SIMPLIFIED_CHINESE
    Language.MS -> Locale("ms")
    Language.RO -> Locale("ro")
    Language.IL -> Locale("iw")
    Language.VI -> Locale("vi")
    Language.TH -> Locale("th")
}

/** The same helpers called as LocaleUtils.name(language). */
object LocaleUtils {
    @JvmStatic fun languageCode(language: Language): String = language.languageCode()
    @JvmStatic fun toLocale(language: Language): Locale = language.toLocale()
}
