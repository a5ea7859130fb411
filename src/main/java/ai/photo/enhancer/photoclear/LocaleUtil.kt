package ai.photo.enhancer.photoclear

import android.content.Context
import app.device.LanguageUtils

object LocaleUtil {
    /** Whether the app's language lays out right to left. */
    fun isRtl(context: Context): Boolean = LanguageUtils.isRtlLocale(context)

    /** The app's locale. */
    fun getLocale(context: Context): java.util.Locale = with(LanguageUtils) { context.getLocale() }

    /** Whether the app's language is Chinese. */
    fun isChineseLocale(context: Context): Boolean = with(LanguageUtils) { context.getLocale() }.language == "zh"
}
