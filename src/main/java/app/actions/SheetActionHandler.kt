/*
 * Dispatches kind-selected callbacks for toasts, seek-bar styling, logging, a confirm dialog and
 * the album screen's bottom-sheet sizing. The sizing branch reads the sheet's half-expanded ratio
 * and view heights and cancels any earlier job. Then, by mode, it fits the album items between the
 * filter bar and the footer, or passes screen positions to updateSheetLayout, or launches a
 * coroutine that fills the space below the filter bar. The launched job is kept in pendingJob, so
 * the next sizing call cancels it first.
 */
package app.actions

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.avatar.a_select.MelvoNorPhotoActivity
import ai.photo.enhancer.photoclear.newprogress.a_album.AlbumListActivity
import ai.photo.enhancer.photoclear.newprogress.d_edit.bar.DecoratedCenterSeekBar
import ai.photo.enhancer.photoclear.newprogress.d_result.ResultShowBaseActivity
import app.analytics.EventLogger
import base.AppContext
import app.dialog2.ConfirmDialog
import app.melvonor.PhotoSelectFragment
import app.gartavo.HdVideoController
import app.logging.StringLogger
import app.tracking.LogSettings
import app.ui.util.ToastHelper
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.inmobi.media.I2_2
import com.inmobi.media.Na_2
import kotlinx.coroutines.launch

/**
 * Single-argument callback acting on [target]; [kind] selects what it does.
 */
class SheetActionHandler(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> run {
                val p = (p1 as PhotoSelectFragment.ToastData?)
                (target as MelvoNorPhotoActivity).apply {
                    p?.run {
                        ToastHelper.showIconToast(
                            this@apply, if (args.isEmpty()) resources.getString(R.string.avatar_need_reselect)
                            else resources.getString(R.string.avatar_need_reselect, *args.toTypedArray()),
                            R.drawable.ic_home_warn)
                    }
                }
                Unit
            }
            1 -> run {
                val p = (p1 as DecoratedCenterSeekBar.BarParams)
                (target as ResultShowBaseActivity).run {
                    val drawable = ContextCompat.getDrawable(this, R.drawable.bar_small_thumb)
                    // Returns a changed copy of the given params and leaves p as it was; fields
                    // not named here carry over from p.
                    p.copy(indicatorUnSelectColor = ContextCompat.getColor(this, R.color.bar_default_color),
                        indicatorSelectedColor = ContextCompat.getColor(this, R.color.bar_default_color),
                        smallThumbDrawable = drawable, smallThumbSize = 0, indicatorThumbSize = 100, isShowSmallThumb = false, toProgress = null)
                }
            }
            2 -> run {
                val p = (p1 as I2_2)
                Na_2.a(target as Na_2, p)
            }
            3 -> {
                val p = (p1 as String)
                (target as StringLogger).log(p)
                Unit
            }
            4 -> run {
                val p = (p1 as Int?)
                p?.let {
                    with(target as AlbumListActivity) {
                        // A null argument or a missing context skips all sizing and returns Unit.
                        if (context == null) return Unit
                        val heightRatio = sheetBehavior?.halfExpandedRatio ?: 0f
                        // The target height is the half-expanded share of the sheet: a ratio of
                        // 0.5 on a 1600-pixel sheet gives 800.
                        val height = (heightRatio * (sheetView?.height ?: 0)).toInt()
                        if (height == 0 || albumAdapter == null || height <= 0) {
                            return Unit
                        }
                        // 取消之前的任务
                        pendingJob?.cancel()
                        // Because the cancel comes before this branch, a coroutine from an earlier
                        // call is dropped whichever mode runs now.
                        when (p) {
                            0 -> {
                                val filterView = anchorView?.findViewById<View>(2131362092)
                                if (filterView != null) {
                                    val filterBottom = filterView.top + filterView.height
                                    val bottomTop = footerView?.top ?: 0
                                    // e is the space left after the footer and the filter bar:
                                    // height 800, footer top 100, footer height 50 and filter
                                    // bottom 600 give 50.
                                    val e = (height - (bottomTop + (footerView?.height ?: 0) + filterBottom)).toFloat()
                                    // The minimum gap is 16dp in pixels, or 0 when no app context
                                    // is available.
                                    val minDifference = AppContext.context?.resources?.getDimensionPixelSize(R.dimen.dp16)?.toFloat() ?: 0f
                                    val needHeight = if (e < minDifference) {
                                        val sheet = sheetView
                                        if (sheet != null && sheet.height != 0) {
                                            //此时偏移百分比
                                            val offset = (height + minDifference - e) / sheet.height
                                            // With e of 20, a 48-pixel minimum and a 1600-pixel
                                            // sheet, offset is (800 + 48 - 20) / 1600 = 0.5175.
                                            // That lies inside the 0.1 to 0.9 clamp and becomes
                                            // the new half-expanded ratio, and the items then get
                                            // the minimum height.
                                            sheetBehavior?.setHalfExpandedRatio(maxOf(0.1f, minOf(offset, 0.9f)))
                                            minDifference
                                        } else {
                                            // A sheet of zero height stops here without resizing
                                            // the items.
                                            return Unit
                                        }
                                    } else e

                                    albumAdapter?.apply {
                                        itemLayoutParams.height = needHeight.toInt()
                                        notifyDataSetChanged()
                                    }
                                }
                            }
                            1 -> {
                                // 取消之前的任务
                                slideAnimator?.cancel()
                                // 获取 BottomSheetBehavior 实例
                                val behavior = sheetBehavior
                                // MATCH_PARENT is -1, so a fit-to-contents sheet passes the zero
                                // check below; a missing behavior gives 0 and ends the branch.
                                val maxHeight = behavior?.let {
                                    if (it.isFitToContents) {
                                        ViewGroup.LayoutParams.MATCH_PARENT
                                    } else {
                                        it.maxHeight
                                    }
                                } ?: 0
                                val sheet = sheetView
                                // return@with leaves only the with block, and invoke still returns
                                // Unit.
                                if (sheet == null || maxHeight == 0) return@with
                                val editOptionsLayout = findViewById<View>(R.id.sv_filter)
                                val location = IntArray(2)
                                editOptionsLayout.getLocationOnScreen(location)
                                // y is the bottom edge of the filter view in screen coordinates.
                                val y = location[1] + editOptionsLayout.height
                                updateSheetLayout(y, sheet.height, maxHeight)
                            }
                            else -> {
                                pendingJob = lifecycleScope.launch {
                                    val filterView = findViewById<View>(R.id.sv_filter)
                                    // Unlike mode 0, these lines use View.y, which includes
                                    // translation, so a sliding sheet or filter bar is measured
                                    // where it is drawn.
                                    val filterBottom = filterView.y + filterView.height
                                    val sheetBottom = (sheetView?.y ?: 0f) + (sheetView?.height ?: 0)
                                    // 更新 RecyclerView Item 的高度
                                    albumAdapter?.apply {
                                        itemLayoutParams.height = (sheetBottom - filterBottom).toInt()
                                        notifyDataSetChanged()
                                    }
                                }
                            }
                        }
                    }
                }
                Unit
            }
            else -> run {
                val p = (p1 as View?)
                with(target as ConfirmDialog) {
                    // confirmed is set before the cleanup. Then all HD video tasks are cancelled
                    // and the listener's pending task is cancelled and cleared.
                    confirmed = true
                    val handler = listener
                    EventLogger.logEvent("hdvideo", "a_hdvideo_wrong_retry", LogSettings.debugEnabled)
                    handler.resetAndReload()
                    handler.pendingTask?.cancel()
                    // Clearing the reference after the cancel leaves no old task for later calls
                    // to cancel again.
                    handler.pendingTask = null
                }
                Unit
            }
        }
    }
}
