/*
 * Handles a tap on one crop-ratio row. It makes this option the only selected one, redraws the
 * whole list, and then reports the option's aspect ratio, the row position and the option count to
 * the adapter's listener.
 */
package app.photo.crop

import android.view.View
import melrono.CropRatioOption as CropOption

class CropOptionClickListener(
    private val adapter: CropRatioAdapter,
    private val option: CropOption,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // 清除其他选项的选中状态
        adapter.cropRatioOptions.forEach { it.selected = false }
        option.selected = true
        adapter.notifyDataSetChanged()

        val aspectRatio = CropOption.cropRatios[option.index]
        val size = adapter.cropRatioOptions.size
        adapter.listener.onCropRatio(aspectRatio, position, size)
    }
}
