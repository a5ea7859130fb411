// Stand-in for fragment's obfuscated Fragment name (not in the served fragment artifact): the app's
// fragments override v0 = onCreateView and L0 = onViewCreated, and call P0 = requireContext.
package androidx.fragment.app

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

open class h_2 : Fragment() {
    open fun v0(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = null

    open fun L0(view: View) {}

    fun P0(): Context = requireContext()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        v0(inflater, container, savedInstanceState)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L0(view)
    }
}
