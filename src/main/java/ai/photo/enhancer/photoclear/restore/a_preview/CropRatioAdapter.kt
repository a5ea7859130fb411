/*
 * Shows the crop ratio choices as a RecyclerView list and reports the tapped one to an
 * OnRatioSelectedListener. Each row's icon and title come from CropOption tables indexed by the
 * item's selectedIndex, and its tint comes from the item's isSelected flag. Selection state lives
 * on the CropOption objects of the list passed in. A tap rewrites those flags, rebinds every row
 * and then notifies the listener.
 */
package ai.photo.enhancer.photoclear.restore.a_preview

import ai.photo.enhancer.photoclear.R
import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import crop.CropOption
import java.util.ArrayList

class CropRatioAdapter(
    val context: Context,
    val cropRatioOptions: ArrayList<CropOption>,
    val listener: OnRatioSelectedListener,
) : RecyclerView.Adapter<ViewHolder>() {

    val selectedTint: ColorStateList =
        ColorStateList.valueOf(ContextCompat.getColor(context, R.color.cr_color_2754FE))
    val unselectedTint: ColorStateList =
        ColorStateList.valueOf(ContextCompat.getColor(context, R.color.cr_color_1A1A3B))

    /**
     * Plain color int for the title text of unselected rows; selected rows use the selectedTint
     * ColorStateList for their title instead.
     */
    val unselectedColor = ResourcesCompat.getColor(context.resources, R.color.cr_color_1A1A3B, null)

    val selectedIndex = -1
    override fun getItemCount(): Int {
        return cropRatioOptions.size
    }

    interface OnRatioSelectedListener {
        fun onRatioSelected(cropOption: CropOption)
    }

    inner class RatioViewHolder(itemView: View) : ViewHolder(itemView) {
        val imageView: AppCompatImageView = itemView.findViewById(R.id.ivRatioIcon)
        val titleView: AppCompatTextView = itemView.findViewById(R.id.tvRatioTitle)
    }


    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
    ) {
        if (holder !is RatioViewHolder) return
        val item = cropRatioOptions[position]
        // selectedIndex picks the same slot in CropOption.icons and CropOption.titles, so both
        // tables need an entry for every index an item can hold.
        holder.imageView.setImageResource(CropOption.icons[item.selectedIndex])
        val title = CropOption.titles[item.selectedIndex]
        holder.titleView.run {
            setText(title)
            if (item.isSelected) {
                holder.imageView.imageTintList = selectedTint
                setTextColor(selectedTint)
            } else {
                holder.imageView.imageTintList = unselectedTint
                setTextColor(unselectedColor)
            }
        }

        // Single-choice selection: clearing every flag first leaves only this item selected.
        // notifyDataSetChanged rebinds all rows so the old selection loses its highlight, and the
        // listener hears of the item only after the flags are consistent.
        holder.itemView.setOnClickListener {
            cropRatioOptions.forEach { it.isSelected = false }
            item.isSelected = true
            notifyDataSetChanged()
            listener.onRatioSelected(item)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.photoclear_item_cropview_ratio_new, parent, false)
        return RatioViewHolder(view)
    }
}
