/*
 * Handles two clicks chosen by kind. Kind 0 selects the 3x ratio on a TaskResult, and any other
 * kind toggles HD display for the current filter item in FilterResultActivity. The toggle reads
 * the item and the selected index from the activity and flips the item's HD flag for that index.
 * It then swaps the shown image between the normal and HD result paths and reapplies the filter on
 * the pager fragment that matches the current page. When no HD path exists for the index, it calls
 * runAdAction with a GradientCallback and does not switch the image.
 */
package app.result.ui

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.effects.gradient.GradientCallback
import filterui.HdPopupCancelListener
import app.helper.StencilConfigHelper
import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import kotlin.Function1

class FilterActionHandler(val target: Any, val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                p1 as AppCompatTextView
                val task = target as TaskResult
                // A locked task ignores the click, and selecting the ratio already chosen does
                // nothing, so updateSelection and the tracker run only on a real change.
                if (task.locked) {
                    return Unit
                }
                if (task.selectedRatio == task.ratio3x) {
                    return Unit
                }
                task.selectedRatio = task.ratio3x
                task.updateSelection()
                val tr = task.tracker
                // The tracker receives the label "3x", not the ratio value itself.
                tr.onScaleSelected("3x")
                return Unit
            }
            else -> {
                p1 as View
                FilterResultActivity.defaultIndex.let {
                    // When the stencil prompt is shown, the click is consumed and the HD state is
                    // left as it was.
                    if (StencilConfigHelper.showStencilIfEligible(target as FilterResultActivity)) {
                        return Unit
                    }
                    val f = target as FilterResultActivity
                    val filterImage = f.getCurrentFilterItem()
                    if (filterImage != null) {
                        val index = f.selectData.index
                        // The HD flag of the selected index sets the direction: a set flag
                        // switches back to the normal result, and a clear flag tries to switch the
                        // HD result in.
                        if (filterImage.isSelectHd(index)) {
                            f.logHdClick("change1")
                            filterImage.setSelectHd(index, false)
                            f.setFavoriteSelected(false)
                            f.updateSaveButtons(false)
                            // The path falls back to an empty string when the item, its result map
                            // or the entry for this index is missing.
                            val path = f.getCurrentFilterItem()?.resultMap?.get(index)?.resultFilePath ?: ""
                            f.setCurrentImage(path, false)
                            // Only page 0, using the left fragment, and page 1, using the right
                            // fragment, are refreshed, and the page number is passed as the first
                            // argument; a null page index, any other page or a missing fragment
                            // skips the refresh.
                            val paging = f.getCurrentPageIndex()
                            if (paging != null) {
                                val pageNumber = paging.toInt()
                                val pagerAdapter = f.getPagerAdapter()
                                if (pageNumber == 0) {
                                    val left = pagerAdapter.leftFragment
                                    if (left != null) {
                                        left.applyFilterWithIndex(0, index)
                                    }
                                } else if (pageNumber == 1) {
                                    val right = pagerAdapter.rightFragment
                                    if (right != null) {
                                        right.applyFilterWithIndex(1, index)
                                    }
                                }
                            }
                        } else {
                            // An index of -1 ends the enabling path before any lookup, while the
                            // disabling path is reached only when isSelectHd(index) returned true.
                            if (index == -1) {
                                return Unit
                            }
                            val item = f.getCurrentFilterItem()
                            if (item != null) {
                                val hdPath = item.getResultHdFilePath(index)
                                // With no HD path for this index, the image is not switched, and
                                // runAdAction is called with 28 and a GradientCallback instead.
                                if (hdPath.length == 0) {
                                    f.runAdAction(28, GradientCallback(f, 1))
                                } else {
                                    f.logHdClick("change2")
                                    filterImage.setSelectHd(index, true)
                                    f.setCurrentImage(hdPath, false)
                                    f.setFavoriteSelected(true)
                                    EventLogger.logEvent(
                                        "filters",
                                        "a_filters_view_prohd_show",
                                        AnalyticsLogger.NONE
                                    )
                                    val paging = f.getCurrentPageIndex()
                                    if (paging != null) {
                                        val pageNumber = paging.toInt()
                                        val pagerAdapter = f.getPagerAdapter()
                                        if (pageNumber == 0) {
                                            val left = pagerAdapter.leftFragment
                                            if (left != null) {
                                                left.applyFilterWithIndex(0, index)
                                            }
                                        } else if (pageNumber == 1) {
                                            val right = pagerAdapter.rightFragment
                                            if (right != null) {
                                                right.applyFilterWithIndex(1, index)
                                            }
                                        }
                                    }
                                    // The save buttons are updated with true on the on path and
                                    // false on the off path.
                                    f.updateSaveButtons(true)
                                }
                                // The cancel listener is set after either outcome of the HD path
                                // check, but only if the activity has a progress dialog at that
                                // moment.
                                f.progressDialog?.setOnCancelListener(HdPopupCancelListener())
                            }
                        }
                    }
                    return Unit
                }
            }
        }
    }
}
