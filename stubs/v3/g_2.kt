// Stand-in for androidx.core's obfuscated ResourcesCompat (not served under this name):
// a = getFont.
package v3

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat

object g_2 {
    @JvmStatic
    fun a(context: Context, id: Int): Typeface? = ResourcesCompat.getFont(context, id)
}
