// Stand-in for fragment's SpecialEffectsController under its obfuscated name (not in the served
// fragment artifact): a = its container, b = pending operations, c_5 = running operations;
// b_2 = one operation (a = its final state, c_5 = the fragment it acts on, whose view is J).
package androidx.fragment.app

import android.view.View
import android.view.ViewGroup

class N_2(@JvmField val a: ViewGroup?) {
    @JvmField val b: MutableList<b_2> = ArrayList()
    @JvmField val c_5: MutableList<b_2> = ArrayList()

    class b_2(@JvmField val a: State, @JvmField val c_5: Target)

    class Target(@JvmField val J: View?)

    /** A final state; a applies it to the fragment's view. */
    class State(private val visibility: Int) {
        fun a(view: View?, container: ViewGroup?) {
            view?.visibility = visibility
        }
    }
}
