/*
 * Gets the layout direction from a context's configured locales.
 */
package app.credits2

import android.content.Context
import android.text.TextUtils

object LocaleUtils {
    @JvmStatic
    fun getLayoutDirection(context: Context, contextName: String, otherContext: Context, otherName: String, index: Int): Int {
        return TextUtils.getLayoutDirectionFromLocale(context.resources.configuration.locales.get(index))
    }

    /** The layout direction of the context's first locale. */
    @JvmStatic
    fun getLayoutDirection(context: Context): Int = getLayoutDirection(context, "", context, "", 0)
}
