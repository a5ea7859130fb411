/*
 * Bridges filter list callbacks to the photo edit screen. applyFilter stores the picked index,
 * syncs the intensity seek bar and apply state, then commits the filter through selectFilter in a
 * coroutine. The scroll methods do nothing when the filter RecyclerView is null.
 */
package app.editfilter

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import app.media2.ScrollHelper
import kotlinx.coroutines.launch

class FilterApplier(val editActivity: PhotoEditActivity) : EditFilterAdapter.Listener {
    // 应用滤镜：记录选中位置，同步强度滑杆，并在协程中提交滤镜
    override fun applyFilter(filter: FilterWrapper, position: Int, delay: Long, immediate: Boolean) {
        editActivity.apply {
            // Kept one above the adapter position, so position 0 stores 1.
            filterIndex = position + 1
            filterApplied = true

            setOriginalFilterSelected(false)

            // Scales intensity to a percent and truncates, so 0.755 gives 75; a result of 0 turns
            // the apply state off.
            val intensity = (filter.lookupFilter.intensity * 100).toInt()
            adjustSeekBar?.setProgress(intensity)
            setApplyState(intensity != 0, false)

            launch {
                selectFilter(this@apply, filter, delay, immediate)
            }

        }
    }


    /** A filter of [count] was picked at [position]: centre it in the list. */
    override fun onFilterSelected(position: Int, count: Int) {
        editActivity.filterRecycler?.let {
            ScrollHelper.scrollToItemCentered(it, position, count)
        }
    }

    // 滚动滤镜列表
    fun scrollListBy(position: Int, offset: Int) {
        editActivity.filterRecycler?.let {
            ScrollHelper.scrollTo(it, position, offset)
        }
    }
}
