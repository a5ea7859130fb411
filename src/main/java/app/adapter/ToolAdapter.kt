package app.adapter

import ai.photo.enhancer.photoclear.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.beautify.panel.RetouchEditPanel
import app.device.setDebouncedClickListener
import beautify.Tool

/**
 * The retouch panel's tool bar: one row per tool with its icon, title and tag (Tool.data). A tap
 * opens the tool in the panel.
 */
class ToolAdapter(
    private val panel: RetouchEditPanel,
) : ListAdapter<Tool, ToolAdapter.ToolViewHolder>(DIFF) {

    /**
     * True when the bar is a grid of one row that holds every tool; the items then fill their
     * cells. Read when a holder is created.
     */
    var isGridMode: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ToolViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_retouch_tool, parent, false)
        if (isGridMode) {
            view.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        return ToolViewHolder(view)
    }

    override fun onBindViewHolder(holder: ToolViewHolder, position: Int) {
        val tool = getItem(position)
        holder.icon.setImageResource(tool.iconRes)
        holder.title.setText(tool.titleRes)
        // GONE is set explicitly because a recycled holder may still show another tool's tag.
        val tag = tool.data
        if (tag != null) {
            holder.tag.setImageResource(tag)
            holder.tag.visibility = View.VISIBLE
        } else {
            holder.tag.visibility = View.GONE
        }
        // Rebound on every bind, so a tap reports the tool now at this position.
        holder.itemView.setDebouncedClickListener(onClick = { panel.showTool(tool) })
    }

    class ToolViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: AppCompatImageView = view.findViewById(R.id.iv_icon)
        val title: AppCompatTextView = view.findViewById(R.id.tv_label)
        val tag: AppCompatImageView = view.findViewById(R.id.iv_badge)
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<Tool>() {
            override fun areItemsTheSame(oldItem: Tool, newItem: Tool): Boolean = oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: Tool, newItem: Tool): Boolean = oldItem == newItem
        }
    }
}
