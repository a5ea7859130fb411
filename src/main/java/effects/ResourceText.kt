package effects

import android.content.Context

/** A string resource in the context's current language. */
object ResourceText {
    @JvmStatic
    fun get(context: Context, resId: Int): String = context.getString(resId)
}
