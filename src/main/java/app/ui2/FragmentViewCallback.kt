package app.ui2

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.z_2

class FragmentViewCallback(
    val fragment: FilterResultFragment,
    val showAction: ShowEventAction,
    val fragmentManager: z_2
) : z_2.h_2() {
    override fun a(
        fm: z_2,
        f1: androidx.fragment.app.h_2,
        v: View
    ) {
        // Only reacts to this fragment's view creation; the show action runs before the posted
        // task.
        if (f1 == fragment) {
            showAction.invoke()
            Handler(Looper.getMainLooper()).post(
                DelayedTask(0, fragmentManager, this)
            )
        }
    }
}
