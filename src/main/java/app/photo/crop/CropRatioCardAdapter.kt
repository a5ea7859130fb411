/*
 * Reuses EditFilterAdapter's list, binding and filter callbacks for the photo editor screen. Only
 * the row layout and holder change, so a selected row is drawn as a card with a stroke. The editor
 * core comes from photoEditor, and null is passed when there is no editor.
 */
package app.photo.crop

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.cache.EPhotoEditor as PhotoEditor
import app.editfilter.EditFilterAdapter
import app.editfilter.FilterApplier
import app.editfilter.FilterWrapper as FilterItem
import com.google.android.material.card.MaterialCardView

class CropRatioCardAdapter(
    private val context: PhotoEditActivity,
    list: ArrayList<FilterItem>,
    photoEditor: PhotoEditor?,
    listener: FilterApplier
): EditFilterAdapter(context, list, photoEditor?.editorCore, listener) {

    /**
     * 创建 ViewHolder，负责给出每个条目显示的控件
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.list_edit_filter, parent, false)
        return CropRatioCardViewHolder(view)
    }

    class CropRatioCardViewHolder(itemView: View) : FilterViewHolder(itemView) {

        val card = itemView.findViewById<MaterialCardView>(R.id.card)

        /**
         * 根据选中状态切换卡片描边和背景色
         */
        override fun setSelectedState(selected: Boolean) {
            // Inside with(nameView), setBackgroundColor acts on the name view, not the card. The
            // stroke colour is set only when selected; a width of 0 hides the stroke when
            // unselected, so the colour is never reset.
            with(nameView) {
                if (selected) {
                    card.strokeWidth = itemView.context.resources.getDimensionPixelSize(
                        R.dimen.dimen_2
                    )
                    card.strokeColor = itemView.context.getColor(R.color.C00CE96)
                    setBackgroundColor(Color.WHITE)
                } else {
                    card.strokeWidth = 0
                    setBackgroundColor(Color.TRANSPARENT)
                }
            }
        }
    }
}
