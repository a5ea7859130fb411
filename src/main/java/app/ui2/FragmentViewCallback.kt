/*
 * Reacts when the watched FilterResultFragment gets its view, ignoring all other fragments. It
 * runs the show action at once, then posts a DelayedTask to the main looper so that the task runs
 * after the current callback returns.
 */
package app.ui2

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class FragmentViewCallback(
    val fragment: FilterResultFragment,
    val showAction: ShowEventAction,
    val fragmentManager: FragmentManager
) : FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentViewCreated(
        fm: FragmentManager,
        f1: Fragment,
        v: View,
        savedInstanceState: android.os.Bundle?
    ) {
        if (f1 == fragment) {
            showAction.invoke()
            Handler(Looper.getMainLooper()).post(
                DelayedTask(0, fragmentManager, this)
            )
        }
    }
}
