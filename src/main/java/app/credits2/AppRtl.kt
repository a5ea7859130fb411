package app.credits2

import android.content.Context
import android.text.TextUtils
import android.view.View

/** Whether the app's first configured locale lays out right to left. */
fun Context.isAppRtl(context: Context): Boolean =
    TextUtils.getLayoutDirectionFromLocale(context.resources.configuration.locales[0]) == View.LAYOUT_DIRECTION_RTL
