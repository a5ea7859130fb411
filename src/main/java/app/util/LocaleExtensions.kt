package app.util

import android.content.Context
import android.view.View
import java.util.Locale

/** The first locale of the context's configuration. */
fun Context.currentLocale(): Locale = resources.configuration.locales[0]

fun Context.isRtl(): Boolean = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
