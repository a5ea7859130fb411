package app.album.ui

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Keeps the sheet from being dragged down: a drag is turned into an expand request at once.
 */
class SheetStateCallback(
    private val behavior: BottomSheetBehavior<View>,
) : BottomSheetBehavior.BottomSheetCallback() {

    /**
     * Slide progress is ignored; only state changes matter here.
     */
    override fun onSlide(
        bottomSheet: View,
        slideOffset: Float,
    ) {
    }

    override fun onStateChanged(
        bottomSheet: View,
        newState: Int,
    ) {
        // As soon as the user starts dragging, force the sheet to the expanded state
        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

}
