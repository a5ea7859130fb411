/*
 * When run, posts a SheetInitRunnable with the same behavior, sheet view and initial state on the
 * fragment's closeView 350 ms later; if closeView is null, nothing is scheduled.
 */
package app.album.ui

import ai.photo.enhancer.photoclear.newprogress.a_album.ImageListFragment
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class DelayedSheetShowRunnable(
    private val rootView: View,
    private val fragment: ImageListFragment,
    private val behavior: BottomSheetBehavior<View>,
    private val sheetView: View,
    private val initState: Int
) : Runnable {
    override fun run() {
        fragment.closeView?.postDelayed(SheetInitRunnable(fragment, behavior, sheetView, initState), 350L)
    }
}
