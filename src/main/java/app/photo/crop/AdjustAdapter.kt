/*
 * Shows the adjustment tools in a RecyclerView and tracks which one is selected. Each adapter
 * builds its own copies of defaultItems, so isSelected and progress can change without touching
 * the shared companion list. Tapping an unselected row clears the other rows, marks the tapped one
 * through selectAdjustType and passes its saved progress to the listener. The host can also call
 * selectAdjustType directly, where 1000 clears the selection. Rows are redrawn with
 * notifyItemChanged on the old and new positions, and onBindViewHolder takes each row's look from
 * that item's flags alone.
 */
package app.photo.crop

import ai.photo.enhancer.photoclear.R
import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.device.setDebouncedClickListener
import contextutil.ColorUtils

class AdjustAdapter(private val context: Context, private val listener: AdjustListener?): RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * The item currently marked selected, or null. It is kept in step with selectedPosition so the
     * old row can be redrawn when the selection moves.
     */
    var selectedItem: AdjustItem? = null

    /**
     * Row of selectedItem. It is reset to 0 when the selection is cleared, so the next change of
     * selection also redraws row 0.
     */
    var selectedPosition: Int = 0

    private val selectedTint = ColorStateList.valueOf(ColorUtils.getColor(context, R.color.C00CE96))

    private val unselectedTint = ColorStateList.valueOf(ColorUtils.getColor(context, R.color.C79797B))

    private val selectedColor = ColorUtils.getColor(context, R.color.C00CE96)
    private val unselectedColor =ColorUtils.getColor(context, R.color.tool_title_unselected)

    // 1000 表示没有选中任何调整项
    private var selectedType: Int = 1000


    /**
     * Moves the selection to the first item whose adjustType matches. The old item is unmarked and
     * its row redrawn first. The new row is not redrawn here; the click handler calls
     * notifyItemChanged for it afterwards. If no item matches, selectedItem becomes null and
     * indexOf sets selectedPosition to -1.
     */
    fun selectAdjustType(adjustType: Int) {
        this.selectedType = adjustType
        if (adjustType == 1000) {
            selectedItem?.isSelected = false
            notifyItemChanged(selectedPosition)
            selectedItem = null
            selectedPosition = 0
            return
        } else {
            selectedItem?.isSelected = false
            notifyItemChanged(selectedPosition)

            selectedItem = items.firstOrNull {
                it.adjustType == adjustType
            }

            selectedItem?.isSelected = true
            // indexOf compares with AdjustItem.equals, which compares values, so it returns the
            // first item equal to selectedItem.
            selectedPosition = items.indexOf(selectedItem)
        }
    }

    val items: MutableList<AdjustItem> = defaultItems.map {
        AdjustItem(
            iconResId = it.iconResId,
            titleResId = it.titleResId,
            adjustType = it.adjustType,
            progress = it.progress, isSelected = it.isSelected
        )
    }.toMutableList()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is AdjustViewHolder) {
            return
        }

        val item = items[position]
        holder.icon.setImageResource(item.iconResId)
        holder.icon.setBackgroundResource(
            if (item.isSelected) {
                R.drawable.bg_adjust_item_select
            } else {
                R.drawable.bg_tool_item_unselect
            }
        )
        holder.title.setText(item.titleResId)
        holder.title.setTextColor(if (item.isSelected) selectedColor else unselectedColor)
        // A progress of 0 hides the indicator. INVISIBLE keeps its space, so a row has the same
        // size whether or not it has been adjusted.
        if (item.progress == 0) {
            holder.indicator.visibility = View.INVISIBLE
        } else {
            holder.indicator.visibility = View.VISIBLE
            holder.indicator.backgroundTintList = if (item.isSelected) selectedTint else unselectedTint
        }

        // A new listener is set on every bind and captures this row's item, so a tap after a
        // rebind acts on the current data.
        setDebouncedClickListener(holder.icon, action = {
            if (!item.isSelected) {
                items.forEachIndexed { index, other ->
                    if (other.adjustType != item.adjustType) {
                        if (other.isSelected) {
                            other.isSelected = false
                            notifyItemChanged(index)
                        }
                    } else {
                        // selectedItem and selectedPosition are set to the tapped row before
                        // selectAdjustType runs. selectAdjustType then unmarks this same item,
                        // finds it again by type and marks it back, which leaves exactly this row
                        // selected.
                        other.isSelected = true
                        selectedItem = other
                        selectedPosition = index
                        selectAdjustType(item.adjustType)
                        notifyItemChanged(index)
                    }
                }

                // Sends the tapped item's saved progress. For an item still at its default this is
                // 0.
                listener?.onProgressChanged(item.progress)
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.list_result_adjust, parent, false)
        return AdjustViewHolder(view)
    }

    companion object {

        val defaultItems = listOf<AdjustItem>(
            AdjustItem(
                iconResId = R.drawable.ico_preview_brightness,
                titleResId = R.string.str_bretness,
                adjustType = 1001,
                progress = 0,
                isSelected = false
            ),
            AdjustItem(
                iconResId = R.drawable.ico_preview_contrast,
                titleResId = R.string.str_contrast,
                adjustType = 1002,
                progress = 0,
                isSelected = false
            ),
            AdjustItem(
                iconResId = R.drawable.ico_preview_saturation,
                titleResId = R.string.str_saturation,
                adjustType = 1003,
                progress = 0,
                isSelected = false
            )
        )

    }

    class AdjustViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val icon: AppCompatImageView = view.findViewById(R.id.iv_adjust_icon)
        val title: AppCompatTextView = view.findViewById(R.id.title)
        val indicator: View = view.findViewById(R.id.indicator)
    }

    /**
     * Mutable state of one adjustment row. equals and hashCode use all five fields, including
     * isSelected and progress, so an item's hash changes whenever either of those is set.
     */
    class AdjustItem(
        @DrawableRes val iconResId: Int,
        @StringRes val titleResId: Int,
        val adjustType: Int,
        var progress: Int,
        var isSelected: Boolean
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is AdjustItem) {
                return false
            }
            return iconResId == other.iconResId &&
                titleResId == other.titleResId &&
                adjustType == other.adjustType &&
                isSelected == other.isSelected &&
                progress == other.progress
        }

        /**
         * Combines the fields with a factor of 31, in the same order as equals, so equal items
         * have equal hashes.
         */
        override fun hashCode(): Int {
            var result = iconResId.hashCode()
            result = result * 31 + titleResId.hashCode()
            result = result * 31 + adjustType.hashCode()
            result = result * 31 + isSelected.hashCode()
            result = result * 31 + progress.hashCode()
            return result
        }

        override fun toString(): String =
            "ResultAdjustHolder(iconResId=$iconResId, titleResId=$titleResId, adjustType=$adjustType, isSelected=$isSelected, progress=$progress)"
    }

    /**
     * Host callbacks. This adapter calls only onProgressChanged.
     */
    interface AdjustListener {

        fun onAdjustChanged(adjustType: Int, progress: Int)

        fun onProgressChanged(progress: Int)
    }
}
