/*
 * Thin look-ups that resolve a color, drawable or string resource id against the given context,
 * with colors and drawables going through ContextCompat.
 */
package contextutil

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/** Resource look-ups by id for a context. */
object ColorUtils {
    @JvmStatic
    fun getColor(context: Context, id: Int): Int = ContextCompat.getColor(context, id)

    @JvmStatic
    fun getDrawable(context: Context, id: Int): Drawable? = ContextCompat.getDrawable(context, id)

    @JvmStatic
    fun getString(context: Context, id: Int): String = context.getString(id)
}
