// Stand-in for the shrunk AndroidX core class E3.y0_2 (WindowInsetsCompat, not served under this
// name): a.f(type) gives the insets of a type mask (2 = navigation bars) as left a, top b, right c,
// bottom d.
package E3

import androidx.core.view.WindowInsetsCompat

class y0_2(val compat: WindowInsetsCompat) {
    val a = Impl(compat)

    class Impl(private val compat: WindowInsetsCompat) {
        fun f(typeMask: Int): Bounds {
            val insets = compat.getInsets(typeMask)
            return Bounds(insets.left, insets.top, insets.right, insets.bottom)
        }
    }

    class Bounds(@JvmField val a: Int, @JvmField val b: Int, @JvmField val c: Int, @JvmField val d: Int)
}
