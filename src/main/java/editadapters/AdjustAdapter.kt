package editadapters

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import android.graphics.Typeface
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The editor's adjust panel: contrast (1001), brightness (1002) and detail (1003). One is selected
 * at a time; the panel's slider edits the selected one and its value comes back through
 * [listener].
 */
class AdjustAdapter(
    private val activity: PhotoEditActivity,
    var listener: Listener?,
) : RecyclerView.Adapter<AdjustAdapter.Holder>() {
    interface Listener {
        fun onAdjustProgressUpdate(type: Int, progress: Int)
    }

    class Item(val type: Int, val titleRes: Int, var progress: Int = 0, var selected: Boolean = false)

    class Holder(val title: TextView) : RecyclerView.ViewHolder(title)

    val items = arrayListOf(
        Item(1001, R.string.nres_adjust_contrast),
        Item(1002, R.string.nres_adjust_brightness),
        Item(1003, R.string.nres_adjust_detail),
    )

    /** Type of the selected item; 1001 until another is chosen. */
    var selectedType = 1001
        private set

    /** Selects the item of [type] and puts the slider at its value. */
    fun select(type: Int) {
        selectedType = type
        for (item in items) item.selected = item.type == type
        items.firstOrNull { it.selected }?.let { activity.adjustSeekBar?.setProgress(it.progress) }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val density = parent.resources.displayMetrics.density
        val title = TextView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (48 * density).toInt())
            gravity = Gravity.CENTER
        }
        return Holder(title)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.title.setText(item.titleRes)
        holder.title.setTypeface(null, if (item.selected) Typeface.BOLD else Typeface.NORMAL)
        holder.title.alpha = if (item.selected) 1f else 0.6f
        holder.title.setOnClickListener {
            val index = holder.bindingAdapterPosition
            if (index != RecyclerView.NO_POSITION) select(items[index].type)
        }
    }
}
