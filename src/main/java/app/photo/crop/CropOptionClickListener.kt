package app.photo.crop

import android.view.View
import app.media2.ScrollHelper
import melrono.CropRatioOption as CropOption

class CropOptionClickListener(
    private val adapter: CropRatioAdapter,
    private val option: CropOption,
    private val position: Int
) : View.OnClickListener {

    /**
     * Only one option may be selected. All options are cleared first and then this one is marked,
     * so the whole list is rebound.
     */
    override fun onClick(v: View?) {
        // 清除其他选项的选中状态
        adapter.cropRatioOptions.forEach { it.selected = false }
        option.selected = true
        adapter.notifyDataSetChanged()

        val activity = adapter.listener.activity
        // option.index selects both the ratio and its icon and title, so all these CropOption
        // arrays must stay in the same order.
        val aspectRatio = CropOption.cropRatios[option.index]
        activity.photoEditor.setAspectRatio(aspectRatio)
        val size = adapter.cropRatioOptions.size
        // If the crop list view is null, the ratio is still applied but no scroll happens.
        ScrollHelper.scrollToItemCentered(activity.cropRecycler ?: return, position, size)
    }
}
