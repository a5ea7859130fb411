/*
 * Handles a tap on one crop-ratio row. It clears every option's selected flag, marks the tapped
 * option and redraws the list. It then applies the matching aspect ratio to the editor and scrolls
 * the row toward the centre.
 */
package melrono

import android.view.View
import app.media2.ScrollHelper

class CropOptionClickListener(
    private val adapter: CropRatioAdapter,
    private val option: CropRatioOption,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        val options = adapter.cropRatioOptions
        val iterator: MutableIterator<CropRatioOption?> = options.iterator()
        while (iterator.hasNext()) {
            iterator.next()!!.selected = false
        }
        this.option.selected = true
        adapter.notifyDataSetChanged()
        val listener = adapter.listener
        // ratioType indexes cropRatios directly, so it must stay within that list's nine entries.
        listener.photoEditor.setAspectRatio(CropRatioOption.cropRatios.get(this.option.ratioType))
        val menuCount = options.size
        val recyclerViewReference = adapter.listener.filterList
        if (recyclerViewReference != null) {
            ScrollHelper.scrollToItemCentered(recyclerViewReference, this.position, menuCount)
        }
    }
}
