/*
 * Grid layout manager whose span lookup asks subclasses for each position's view type and item.
 * Type 1 fills the row only when its item has isCameraShowSingle. Types 5, 6, 7 and 9 through 12
 * always fill the row, and every other type takes one cell.
 */
package ai.photo.enhancer.photoclear.newprogress.a_album

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import app.photo.PhotoUiModel

abstract class PhotoListLayoutManager(context: Context, photoListItemCount: Int) :
    GridLayoutManager(context, photoListItemCount) {

    init {
        spanSizeLookup = object : SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val type = getItemViewType(position)
                return when (type) {
                    // 是否占满一行由该项的标记决定
                    1 -> {
                        // A missing item falls back to a single cell rather than failing.
                        val item = getItem(position) ?: return 1
                        if (item.isCameraShowSingle) spanCount else 1
                    }

                    // 占据全屏
                    5, 6, 7, 9, 10, 11, 12 -> {
                        spanCount
                    }

                    else -> 1
                }
            }
        }
    }

    abstract fun getItem(position: Int): PhotoUiModel?

    abstract fun getItemViewType(position: Int): Int

}
