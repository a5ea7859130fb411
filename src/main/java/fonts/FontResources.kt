package fonts

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat

/** Fonts by resource id; a font that cannot be loaded gives the default typeface. */
object FontResources {
    @JvmStatic
    fun getFont(context: Context, id: Int): Typeface = try {
        ResourcesCompat.getFont(context, id) ?: Typeface.DEFAULT
    } catch (e: Exception) {
        Typeface.DEFAULT
    }

    @JvmStatic fun getTypeface(context: Context, id: Int): Typeface = getFont(context, id)
    @JvmStatic fun loadFont(context: Context, id: Int): Typeface = getFont(context, id)
    @JvmStatic fun get(context: Context, id: Int): Typeface = getFont(context, id)
    @JvmStatic fun getResFont(context: Context, id: Int): Typeface = getFont(context, id)
    @JvmStatic fun load(context: Context, id: Int): Typeface = getFont(context, id)
    @JvmStatic fun load(id: Int, context: Context): Typeface = getFont(context, id)

    /** Callers pass font ids here too (for typeface spans), so this also gives the font. */
    @JvmStatic
    fun getDrawable(context: Context, id: Int): Typeface = getFont(context, id)
}
