package fonts

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

/** Fonts and drawables by resource id; a font that cannot be loaded gives the default typeface. */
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

    @JvmStatic
    fun getDrawable(context: Context, id: Int): Drawable? = ContextCompat.getDrawable(context, id)
}
