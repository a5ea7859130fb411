/*
 * Shows Tool items as icon-and-label rows with an optional badge and sends each tap to
 * onItemClick. Callers fill the public items list directly. The adapter never notifies itself of
 * changes, so the caller must call a notify method before new contents appear. matchWidth widens
 * rows to the parent, but only for rows inflated after it is set.
 */
package app.editor.tools

import ai.photo.enhancer.photoclear.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.device.setDebouncedClickListener
import app.editfilter.ViewCallbackFunction
import beautify.Tool

class ToolAdapter(
    val onItemClick: ViewCallbackFunction,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = ArrayList<Tool>()
    var matchWidth: Boolean = false

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_tool, parent, false)
        if (matchWidth) {
            val lp = view.layoutParams
            if (lp != null) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
        return ToolViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as ToolViewHolder
        val item = items[position]

        vh.icon.setImageResource(item.iconRes)
        vh.label.setText(item.titleRes)
        // Tool.data serves as a badge drawable resource, and null hides the badge. GONE is set
        // explicitly so a recycled row does not keep an earlier item's badge.
        item.data?.let {
            vh.badge.setImageResource(it)
            vh.badge.visibility = View.VISIBLE
        } ?: run {
            vh.badge.visibility = View.GONE
        }

        // The click action is rebound on each bind, so a reused holder reports the item now at its
        // position.
        vh.itemView.setDebouncedClickListener(action = { onItemClick.invoke(item) })
    }

    override fun getItemCount(): Int = items.size

    inner class ToolViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: AppCompatImageView = view.findViewById(R.id.iv_icon)
        val label: AppCompatTextView = view.findViewById(R.id.tv_label)
        val badge: AppCompatImageView = view.findViewById(R.id.iv_badge)
    }
}
