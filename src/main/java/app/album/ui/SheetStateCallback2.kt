/*
 * Reacts to state changes of the album picker's bottom sheet. Expanded, collapsed and
 * half-expanded each turn dragging off. Collapsed and half-expanded also reset the fragment's
 * load-more scroll counters, and half-expanded additionally posts a SheetStateRunnable with 4 on
 * the hint view. Slide events and the other states, such as dragging or settling, change nothing.
 */
package app.album.ui

import ai.photo.enhancer.photoclear.newprogress.a_album.AlbumListActivity as AiPortraitSelectPhotoFragment
import android.view.View
import app.tasks.SheetStateRunnable
import com.google.android.material.bottomsheet.BottomSheetBehavior
import log.Logger

internal class SheetStateCallback2(
    private val fragment: AiPortraitSelectPhotoFragment,
    private val behavior: BottomSheetBehavior<View>
) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // The debug string is only built when logging is enabled.
        if (Logger.enabled) {
            fragment.logDebug("onStateChanged newState = $newState")
        }
        when (newState) {
            BottomSheetBehavior.STATE_EXPANDED -> {
                behavior.isDraggable = false
            }
            BottomSheetBehavior.STATE_COLLAPSED -> {
                behavior.isDraggable = false
                // Zeroing the count, the direction and the offset makes load-more tracking start
                // from scratch in the new state.
                with(fragment.loadMoreScrollListener) {
                    loadMoreCount = 0
                    scrollingDown = false
                    scrollOffset = 0
                }
            }
            BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                behavior.isDraggable = false
                // Posted rather than run inline, so it executes on a later pass of the UI thread;
                // nothing happens if hintView is null.
                fragment.hintView?.post(SheetStateRunnable(fragment, 4))
                with(fragment.loadMoreScrollListener) {
                    loadMoreCount = 0
                    scrollingDown = false
                    scrollOffset = 0
                }
            }
        }
    }
}
