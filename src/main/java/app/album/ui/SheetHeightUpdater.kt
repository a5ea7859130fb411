/*
 * Sets the bottom sheet's peek height from on-screen positions, then finishes the sheet's setup.
 * It compares the anchor view's bottom edge with the preview container's bottom edge and picks one
 * of two peek heights. It applies the choice through the fragment's bottomSheetBehavior and
 * updateSheetLayout, and may post a tip reposition. Afterwards it notifies the view model, logs
 * the show, reports the initial state, makes the sheet non-hideable and registers
 * SheetStateCallback2.
 */
package app.album.ui

import ai.photo.enhancer.photoclear.newprogress.a_album.AlbumListActivity as AiPortraitSelectPhotoFragment
import android.view.View
import base.AppContext
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class SheetHeightUpdater(
    private val fragment: AiPortraitSelectPhotoFragment,
    private val behavior: BottomSheetBehavior<View>,
    private val anchorView: View,
    private val initState: Int
) : Runnable {
    override fun run() {
        val context = anchorView.context ?: return
        // Returning here also skips the final setup steps below, so no callback is registered for
        // a destroyed fragment.
        if (fragment.isDestroyed) {
            return
        }
        val location = IntArray(2)
        anchorView.getLocationOnScreen(location)
        val dimensionPixelSize = context.resources.getDimensionPixelSize(2131165433)
        // Anchor bottom in screen coordinates, e.g. top 600 plus height 1200 gives 1800.
        val bottomY = location[1] + anchorView.height

        val tipView = fragment.tipLayout
        if (tipView != null) {
            val previewContainer = fragment.previewContainer
            if (previewContainer != null) {
                val sheet = fragment.bottomSheetLayout
                // If any of the tip, preview or sheet views is missing, measuring is skipped, but
                // the setup steps after this block still run.
                if (sheet != null && !fragment.isDestroyed) {
                    val previewHeightConstant = AppContext.context?.resources?.getDimensionPixelSize(2131165371) ?: 0
                    val previewLocation = IntArray(2)
                    previewContainer.getLocationOnScreen(previewLocation)
                    val previewBottom = previewLocation[1] + previewContainer.height
                    val maxContentBottom = previewHeightConstant + dimensionPixelSize + previewBottom

                    // Peek below the preview when there is room, otherwise below the anchor view
                    if (bottomY >= maxContentBottom) {
                        // Example: bottomY 1800, previewBottom 900 and constant 40 give a peek of
                        // 860; this branch requires bottomY to be at least 900 + 40 +
                        // dimensionPixelSize.
                        val peekHeight = bottomY - previewBottom - previewHeightConstant
                        fragment.bottomSheetBehavior?.setPeekHeight(peekHeight, false)
                        fragment.updateSheetLayout(bottomY, sheet.height, peekHeight)
                    } else {
                        val anchorContentEnd = (fragment.anchorView?.top ?: 0) + (fragment.anchorView?.height ?: 0) + dimensionPixelSize
                        val peekHeight = bottomY - anchorContentEnd - previewLocation[1] - previewHeightConstant
                        // The tag caches the last posted value, so the tip is repositioned only
                        // when the height changes; the boxed Int is compared by equality.
                        if (tipView.tag != peekHeight) {
                            tipView.tag = peekHeight
                            tipView.post(TipPositionRunnable(fragment, peekHeight))
                        }
                        // Here the sheet peeks at anchorContentEnd, while the computed peekHeight
                        // only feeds the tip position.
                        fragment.bottomSheetBehavior?.setPeekHeight(anchorContentEnd, false)
                        fragment.updateSheetLayout(bottomY, sheet.height, anchorContentEnd)
                    }
                    fragment.viewModel?.notifyChanged()
                }
            }
        }

        // After a successful measurement, the view model is notified twice.
        fragment.viewModel?.notifyChanged()
        fragment.logSheetShow()
        fragment.onSheetStateChanged(initState)
        behavior.isHideable = false
        // Each run adds another callback, so running this more than once registers duplicates.
        behavior.addBottomSheetCallback(SheetStateCallback2(fragment, behavior))
    }
}
