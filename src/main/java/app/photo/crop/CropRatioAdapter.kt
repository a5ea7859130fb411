/*
 * Lists the crop-ratio options, each shown with an icon, a label and a selected or unselected
 * look. Each bound row gets a CropOptionClickListener that changes the selected flags in
 * cropRatioOptions and calls back through listener. A full rebind after that draws the new
 * selection, because onBindViewHolder takes the look only from each option's selected flag.
 */
package app.photo.crop

import ai.photo.enhancer.photoclear.R
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import cropmodel.AspectRatio
import melrono.CropRatioOption as CropOption

/**
 * CropRatioAdapter 是一个 RecyclerView.Adapter，
 * 用来展示裁剪比例选项列表。
 *
 * @param context 展示列表的上下文（通常是一个 Activity）
 * @param cropRatioOptions 可选的裁剪比例列表
 * @param listener 回调接口，用于通知选中状态变化
 */
class CropRatioAdapter(
    private val context: Context,
    val cropRatioOptions: ArrayList<CropOption>,
    val listener: Listener
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /** The screen that takes the picked crop shape (the photo editor's ActivityRef, the result editor's CropRatioClick). */
    interface Listener {
        fun onCropRatio(aspectRatio: AspectRatio, position: Int, count: Int)
    }

    /**
     * 选中项的颜色（白色）
     */
    private val selectedColor = Color.WHITE

    /**
     * 未选中项的颜色
     */
    private val unselectedColor = context.resources.getColor(R.color.C79797B, null)

    override fun getItemCount(): Int = cropRatioOptions.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is CropRatioViewHolder) return

        val cropRatio = cropRatioOptions[position]
        val type = cropRatio.spanCount
        val index = cropRatio.index

        // spanCount picks the icon source. Values 11 and 12 use fixed drawables. Value 10 and
        // every other value both use lightIcons at the option's index, so only 11 and 12 differ
        // from the default.
        when (type) {
            10 -> holder.icon.setImageResource(
                CropOption.lightIcons.get(index)
            )
            11 -> holder.icon.setImageResource(
                R.drawable.shape_crop_aspect_ratio_h
            )
            12 -> holder.icon.setImageResource(
                R.drawable.shape_crop_aspect_ratio_v
            )
            else -> holder.icon.setImageResource(CropOption.lightIcons.get(index))
        }

        // The label comes from labelIds at the same index as the icon, so index has to be valid
        // for both lookups.
        holder.label.setText(CropOption.labelIds.get(index))

        if (cropRatio.selected) {
            holder.root.setBackgroundResource(R.drawable.bg_tool_item_select)
            holder.label.setTextColor(selectedColor)
        } else {
            holder.root.setBackgroundResource(R.drawable.bg_tool_item_unselect)
            holder.label.setTextColor(unselectedColor)
        }

        // A new click listener is made on every bind and holds the position from that bind. The
        // click triggers notifyDataSetChanged, which rebinds every row, so the stored positions
        // stay current.
        holder.clickArea.setOnClickListener(CropOptionClickListener(this, cropRatio, position))
    }

    /**
     * 创建 ViewHolder，负责给出每个条目显示的控件
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflates with the adapter's context instead of the parent's, passing parent only for
        // layout params; attachToRoot is false, so RecyclerView adds the view itself.
        val view = LayoutInflater.from(context).inflate(R.layout.list_crop_ratio, parent, false)
        return CropRatioViewHolder(view)
    }


    class CropRatioViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        val root: View = itemView.findViewById(R.id.root)
        val icon: AppCompatImageView = itemView.findViewById(R.id.icon)
        val label: AppCompatTextView = itemView.findViewById(R.id.label)
        val clickArea: View = itemView.findViewById(R.id.clickArea)
    }
}
