package editadapters

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import editor.step.StepType

/**
 * The editor's tool row: crop, adjust, filters, and retouch when the editor was opened for AI
 * retouch (process type 14731230). A tap opens that tool's panel through [listener]. While retouch
 * mode is on, the other tools are dimmed.
 */
class ToolsAdapter(
    private val activity: PhotoEditActivity,
    private val listener: Listener,
) : RecyclerView.Adapter<ToolsAdapter.Holder>() {
    interface Listener {
        fun onEditOptionClick(editType: StepType)
    }

    class Item(val type: StepType, val titleRes: Int, val retouchMode: Boolean) {
        companion object {
            /** The same tool, marked for retouch mode on or off. */
            @JvmStatic
            fun withRetouchMode(item: Item, enabled: Boolean): Item = Item(item.type, item.titleRes, enabled)
        }
    }

    class Holder(val title: TextView) : RecyclerView.ViewHolder(title)

    val items: ArrayList<Item> = ArrayList<Item>().apply {
        add(Item(StepType.CROP, R.string.nres_tool_crop, false))
        add(Item(StepType.ADJUST, 2131951660, false))
        add(Item(StepType.LOOKUP, 2131951948, false))
        if (activity.entryType == RETOUCH_PROCESS_TYPE) add(Item(StepType.RETOUCH, 2131952651, false))
    }

    /** Grid rows stretch their cells to the row; the scrolling list keeps them content-wide. */
    var gridMode = false

    /** Whether the retouch tool is offered. */
    val retouchEnabled: Boolean get() = items.any { it.type == StepType.RETOUCH }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val density = parent.resources.displayMetrics.density
        val width = if (gridMode) ViewGroup.LayoutParams.MATCH_PARENT else (72 * density).toInt()
        val title = TextView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(width, (56 * density).toInt())
            gravity = Gravity.CENTER
        }
        return Holder(title)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.title.setText(item.titleRes)
        holder.title.alpha = if (item.retouchMode && item.type != StepType.RETOUCH) 0.4f else 1f
        holder.title.setOnClickListener {
            val index = holder.bindingAdapterPosition
            if (index != RecyclerView.NO_POSITION) listener.onEditOptionClick(items[index].type)
        }
    }

    companion object {
        const val RETOUCH_PROCESS_TYPE = 14731230

        /** Tools in one horizontally scrolling row when they don't fit; otherwise a one-row grid. */
        @JvmField
        var compactLayout = true
    }
}
