package brarelor.ui

import android.content.Context
import app.media2.NumberFormatter
import java.util.Locale

/** The locale the app's resources are shown in. */
internal fun Context.currentLocale(): Locale = resources.configuration.locales[0]

/** A whole count in [locale]'s grouping with Latin digits; null shows as "0". */
internal fun Int?.formatNumber(locale: Locale): String = NumberFormatter.formatNumber(this ?: 0, locale, 0, null)
