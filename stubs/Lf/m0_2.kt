// Stand-in for a shrunk AndroidX helper that R8 placed under this name (not in any served
// artifact): loads a drawable resource for a context, as ContextCompat.getDrawable does.
package Lf

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

object m0_2 {
    @JvmStatic
    fun b(context: Context, id: Int): Drawable? = ContextCompat.getDrawable(context, id)
}
