// Stand-in for an obfuscated class in media3-effect (not in the served 1.11.1 artifact) into which
// R8 merged two app helpers: a = read a stored boolean flag, c = a new mutable list.
package androidx.media3.effect

import android.content.Context

object t0_2 {
    /** Reads the boolean [key] from the app's default preferences; [store] only names the caller's preference holder. */
    @JvmStatic
    fun a(store: Any?, context: Context, key: String, def: Boolean): Boolean =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE).getBoolean(key, def)

    @JvmStatic
    fun <T> c(): MutableList<T> = ArrayList()
}
