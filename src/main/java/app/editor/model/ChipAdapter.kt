/*
 * Shows aspect-ratio chips, each a label mapped to an icon drawable resource, with one chip
 * highlighted. setRatios replaces the data, moves the selection to the given label and rebinds
 * everything, while getSelectedRatio reads the label at selectedIndex. Each bind attaches a
 * ToggleClickListener holding the holder and this adapter.
 */
package app.editor.model

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import ai.photo.enhancer.photoclear.R
import app.iap.callbacks.IapRenewCallback
import app.net2.RequestBuilder

class ChipAdapter(
    val onTemplateClick: IapRenewCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A position in the key order of ratios, not a key; it falls back to 0 when no label matches.
     */
    var selectedIndex = 0

    /**
     * LinkedHashMap keeps insertion order, so adapter positions, selectedIndex and keys line up.
     */
    val ratios = LinkedHashMap<String, Int>()
    @SuppressLint("NotifyDataSetChanged")
    fun setRatios(selectRatio:String, newData:Map<String, Int>){
        ratios.clear()
        ratios.putAll(newData)
        // Example: keys 1:1, 3:4, 16:9 with selectRatio 3:4 give index 1, while an unknown label
        // gives -1 and selects position 0.
        val index = ratios.keys.indexOfFirst { it == selectRatio }
        selectedIndex = if (index >= 0) index else 0
        notifyDataSetChanged()
    }

    fun getSelectedRatio(): String? {
        // With an empty map or an index past the end, falls back to the first key of
        // RequestBuilder.aspectRatioIcons.
        return ratios.keys.elementAtOrNull(selectedIndex) ?: RequestBuilder.aspectRatioIcons.keys.first()
    }

    class ToggleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container:LinearLayoutCompat? = itemView.findViewById(R.id.ratio_container)
        val iconView: AppCompatImageView? = itemView.findViewById(R.id.ratio_icon)
        val labelView: AppCompatTextView? = itemView.findViewById(R.id.ratio_text)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ToggleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.photo_ai_editor_aspect_ratio, parent, false))
    }

    override fun getItemCount(): Int = ratios.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data= ratios.entries.elementAtOrNull(position) ?:return
        val vh = holder as ToggleViewHolder
        vh.iconView?.setImageResource(data.value)
        // The selected chip marks its container selected and tints icon and label black; every
        // other chip uses text_primary.
        if (position == selectedIndex) {
            vh.container?.isSelected = true
            vh.iconView?.imageTintList = holder.itemView.context.getColorStateList(R.color.black)
            vh.labelView?.setTextColor(holder.itemView.context.getColorStateList(R.color.black))
        } else {
            vh.container?.isSelected = false
            vh.iconView?.imageTintList = holder.itemView.context.getColorStateList(R.color.text_primary)
            vh.labelView?.setTextColor(holder.itemView.context.getColorStateList(R.color.text_primary))
        }
        vh.labelView?.text = data.key
        vh.itemView.setOnClickListener(ToggleClickListener(vh, this))
    }

}
