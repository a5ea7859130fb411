// Stand-in for androidx.core's obfuscated ContextCompat (the served core has it only under its
// public name).
package t3

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

object b_2 {
    @JvmStatic
    fun getDrawable(context: Context, id: Int): Drawable? = ContextCompat.getDrawable(context, id)
}
