/*
 * Adapter that lists reason items as tappable labels, styled as ticked or unticked from each
 * item's selected flag. Every bound row gets a FeedbackToggleListener holding this adapter, the
 * item and the holder. onOptionToggled redraws the affected row, and getSelectedItems or
 * selectedReasons collect the ticked items in list order. useAltStyle only changes the background
 * used for ticked labels.
 */
package app.feedback

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.iap.ActivityHolder
import app.reason.ReasonItem
import app.ui.misc.LayoutInflaterUtils

class FeedbackForm(val items: ArrayList<ReasonItem>,
                   val useAltStyle: Boolean,
                   val listener: ActivityHolder) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var expanded = true

    /** False once the report is sent: the reasons are then read-only and taps are ignored. */
    var isEnabled = true

    /** A reason was ticked or unticked: its row is redrawn in the new style. */
    fun onOptionToggled(position: Int, selected: Boolean) {
        // Positions outside 0 until itemCount, such as -1, are ignored instead of being passed to
        // notifyItemChanged.
        if (position in 0 until itemCount) notifyItemChanged(position)
    }

    /**
     * Builds a new list in the original order of items, which is empty when nothing is ticked.
     */
    fun getSelectedItems(): ArrayList<ReasonItem> {
        val selected = ArrayList<ReasonItem>()
        for (item in items) {
            if (item.selected) {
                selected.add(item)
            }
        }
        return selected
    }

    /** The ticked reasons, as the feedback report takes them. */
    fun selectedReasons(): ArrayList<ReasonItem?> = ArrayList(getSelectedItems())

    /**
     * Ticked labels get one of two backgrounds, chosen by useAltStyle, with one text colour.
     * Unticked labels get a third background and a second colour.
     */
    fun applySelectedStyle(viewId: TextView, selected: Boolean) {
        if (selected) {
            val bgId = if (useAltStyle) {
                2131231167
            } else 2131231166
            viewId.setBackgroundResource(bgId)
            viewId.setTextColor(viewId.context.resources.getColor(2131100136))
            return
        }
        viewId.setBackgroundResource(2131231168)
        viewId.setTextColor(viewId.context.resources.getColor(2131100137))
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        // The cast holds because onCreateViewHolder only ever creates OptionViewHolder, whatever
        // the view type.
        val viewHolder = holder as OptionViewHolder
        val reasonItem = items[i]
        viewHolder.label.text = reasonItem.content
        applySelectedStyle(viewHolder.label, reasonItem.selected)
        // A new listener is attached on every bind, so a recycled row refers to the item now at
        // its position and not to the one it showed before.
        viewHolder.itemView.setOnClickListener(
            FeedbackToggleListener(this, reasonItem,
                viewHolder))
    }

    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): RecyclerView.ViewHolder {
        val view = LayoutInflaterUtils.inflateView(parent, 2131558628, parent, false, "inflate(...)")
        val holder = OptionViewHolder(view)
        // label is assigned right after construction because onBindViewHolder reads it, and
        // reading the lateinit field earlier would throw.
        holder.label = view.findViewById(2131364141)
        return holder
    }

    inner class OptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var label: TextView
    }
}
