/*
 * Sets up the image list's bottom sheet. For an expanded initial state it zeroes the peek height
 * and adds SheetStateCallback. For any other state it adds SheetSlideCallback, sets the peek to
 * half the sheet's height and reports the state to the fragment. It then reassigns countData's
 * current value so its observers fire again.
 */
package app.album.ui

import ai.photo.enhancer.photoclear.newprogress.a_album.ImageListFragment
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.jvm.internal.Ref

class SheetInitRunnable(
    private val fragment: ImageListFragment,
    private val behavior: BottomSheetBehavior<View>,
    private val sheetView: View,
    private val initState: Int
) : Runnable {
    override fun run() {
        val context = sheetView.context ?: return
        // A fresh flag for each run, passed only to SheetSlideCallback.
        val hasInitialized: Ref.BooleanRef = Ref.BooleanRef()
        fragment.logDebug("addBottomSheetCallback")

        if (initState == BottomSheetBehavior.STATE_EXPANDED) {
            behavior.setPeekHeight(0, false)
            behavior.addBottomSheetCallback(SheetStateCallback(behavior))
        } else {
            behavior.addBottomSheetCallback(SheetSlideCallback(behavior, context, fragment, hasInitialized))
            fragment.logDebug("initBottomSheet initState = $initState")
            // Example: a sheet 1600 px tall peeks at 800 px; the true flag is passed through to
            // the fragment's setPeekHeight.
            fragment.setPeekHeight(sheetView.height / 2, true)
            fragment.onSheetStateChanged(initState)
        }

        val updateOnChange = fragment.viewModel
        if (updateOnChange != null) {
            val currentVal = updateOnChange.countData.value
            // A null value is not re-posted, so observers never receive a re-sent null.
            if (currentVal != null) {
                updateOnChange.countData.value = currentVal
            }
        }
    }
}
