/*
 * Moves the album preview with a bottom sheet: on slide it scales the fragment's preview container
 * down and shifts it up in step with the slide offset, keeping it below the header view. The
 * shared handled flag and the private hidden flag gate that work, and once the sheet collapses,
 * hidden stops all later slide handling. On collapse or expand the sheet is locked against
 * dragging; collapse also resets the fragment's scroll sync, and expand shows the album guide.
 */
package app.album.ui

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.newprogress.a_album.ImageListFragment
import android.content.Context
import android.view.View
import app.device.ScreenUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.min
import log.Logger

class SheetSlideCallback(
    private val behavior: BottomSheetBehavior<View>,
    private val context: Context,
    private val fragment: ImageListFragment,
    private val handled: Ref.BooleanRef,
) : BottomSheetBehavior.BottomSheetCallback() {

    /**
     * Set once the sheet reaches collapsed and never cleared here, so slide handling stops for the
     * rest of this callback's life.
     */
    private var hidden: Boolean = false

    override fun onSlide(
        bottomSheet: View,
        slideOffset: Float,
    ) {
        if (hidden) return
        // Only offsets from 0 (collapsed) down to -1 (hidden) are handled; positive offsets toward
        // expanded return early.
        if (slideOffset > 0) return
        // Scale is 1 at collapsed and 0 at hidden, e.g. offset -0.25 gives 0.75.
        val scale = 1 - abs(slideOffset)
        val peekHeight = behavior.peekHeight
        val settingHeight =
            context.resources?.getDimensionPixelSize(R.dimen.gl_mag_button_margin) ?: 0
        // Peek 400, margin 40 and scale 0.5 give -0.5 × 440 / 2 = -110, an upward shift.
        val distance = (-scale * (peekHeight + settingHeight)) / 2f
        val previewContainer = fragment.previewContainer ?: return
        // After the first handled call, a preview already above the computed distance is left
        // alone and only logged.
        if (handled.element && previewContainer.translationY < distance) {
            if (Logger.enabled) {
                fragment.logDebug("onSlide translateY = ${previewContainer.translationY}, distance = $distance")
            }
            return
        }
        // The flag lives in a shared Ref, so it persists across calls and is visible outside this
        // callback.
        handled.element = true
        val activity = fragment.activity ?: return
        if (activity.window?.decorView == null) return
        val context = fragment.context ?: return
        if (fragment.skipPreviewScale) return
        // Shrink the preview while the sheet moves up, keeping it below the header view
        val pivotY = fragment.requireViewById<View>(R.id.edit_source_top_spacing).measuredHeight
        val screenHeight =
            (fragment.bottomSheetView?.height ?: ScreenUtils.getRealScreenHeight(context))
        val previewWidth =
            ScreenUtils.getScreenWidthPx(context) - 2f * (context.resources?.getDimensionPixelSize(R.dimen.gl_preview_h_margin) ?: 0)
        // Base size the preview is scaled from: the full preview width for special processes,
        // otherwise that width times 0.8955224.
        val scaleNormal = previewWidth * (if (fragment.isSpecialProcess()) 1.0f else 0.8955224f)
        val topMargin = context.resources?.getDimensionPixelSize(R.dimen.gl_mag_button_margin) ?: 0
        // Room for the preview: half the sheet height, or the screen height when the sheet is
        // null, minus the spacer's height and the top margin.
        val previewYMaxEnd = screenHeight / 2 - pivotY - topMargin
        val targetScale = previewYMaxEnd / scaleNormal
        // Blends from 1 at scale 0 to targetScale at scale 1, e.g. targetScale 0.6 and scale 0.5
        // give 0.8.
        val scaleTarget = 1f - (1f - targetScale) * scale
        // Clamped so a targetScale above 1 never enlarges the preview.
        previewContainer.scaleX = min(scaleTarget, 1f)
        previewContainer.scaleY = min(scaleTarget, 1f)
        val anchor = fragment.headerView ?: return
        val anchorViewBottom = anchor.height + anchor.top
        val currentScaleY = previewContainer.scaleY
        val previewViewHeight = previewContainer.height.toFloat()
        // Estimated top after scaling: the top plus half the lost height, e.g. height 1000 at
        // scale 0.8 adds 100.
        val previewViewInitY = previewContainer.top + ((previewContainer.height - previewViewHeight * currentScaleY) / 2f)
        val previewViewMaxTranslate = previewViewInitY + distance
        // If shifting by distance would raise the preview's top above the header's bottom, the
        // shift is cut so the top lands exactly on that bottom.
        previewContainer.translationY = when {
            previewViewMaxTranslate < anchorViewBottom -> anchorViewBottom - previewViewInitY
            else -> distance
        }
    }

    override fun onStateChanged(
        bottomSheet: View,
        newState: Int,
    ) {
        if (Logger.enabled) {
            fragment.logDebug("onStateChanged newState = $newState")
        }
        when (newState) {
            BottomSheetBehavior.STATE_COLLAPSED -> {
                // Collapsed locks the sheet: it can neither be dragged nor hidden.
                behavior.isDraggable = false
                behavior.isHideable = false
                hidden = true
                with(fragment.scrollSync) {
                    loadMoreCount = 0
                    scrollingDown = false
                    scrollOffset = 0
                }
            }

            BottomSheetBehavior.STATE_EXPANDED -> {
                // Expanded also stops dragging before showing the album guide.
                behavior.isDraggable = false
                fragment.showAlbumGuide()
            }
        }
    }
}
