/*
 * Keeps one selected row index. setData replaces the rows, clamps the index and announces the
 * selection as not user-made. A tap on another row moves the selection and announces it as
 * user-made. Both paths rebind every row, so exactly the selected row shows its overlay.
 */
package adapter

import ai.photo.enhancer.photoclear.R
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.pairs.StringPair
import com.bumptech.glide.Glide

/**
 * The example result view's strip of original/result pairs: each row shows its result picture, the
 * selected row its overlay; setData selects a row for the page (not a tap), a tap selects its row.
 */
class ThumbAdapter(private val context: Context, private val listener: OnThumbSelectedListener) :
    RecyclerView.Adapter<ThumbAdapter.ThumbViewHolder>() {

    interface OnThumbSelectedListener {
        /**
         * userAction is true for taps and false when the selection comes from setData.
         */
        fun onThumbSelected(item: StringPair, position: Int, userAction: Boolean)
    }

    private val items = ArrayList<StringPair>()
    private var selected = 0

    fun setData(list: List<StringPair>, index: Int) {
        items.clear()
        items.addAll(list)
        // An index at or past the end falls back to 0: with 3 rows, index 5 selects row 0.
        selected = if (index < items.size) index else 0
        // The listener hears the selection before the rows are rebound. An empty list raises no
        // callback.
        if (items.isNotEmpty()) listener.onThumbSelected(items[selected], selected, false)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbViewHolder =
        ThumbViewHolder(LayoutInflater.from(context).inflate(R.layout.item_single_thumb_a, parent, false))

    override fun onBindViewHolder(holder: ThumbViewHolder, position: Int) {
        Glide.with(context).load(items[position].second).into(holder.thumbImage)
        // Rows whose layout has no overlay view show no selection mark.
        holder.selectionOverlay?.visibility = if (position == selected) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener {
            val at = holder.bindingAdapterPosition
            // Taps on a row with no position, or on the already selected row, are ignored, so the
            // listener hears only real changes.
            if (at == RecyclerView.NO_POSITION || at == selected) return@setOnClickListener
            selected = at
            listener.onThumbSelected(items[at], at, true)
            // A full rebind is used so that both the old row and the new row update their
            // overlays.
            notifyDataSetChanged()
        }
    }

    class ThumbViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbImage: AppCompatImageView = itemView.findViewById(R.id.image_thumb)
        /**
         * This is nullable because findViewById returns null when the layout has no v_overlay.
         */
        val selectionOverlay: View? = itemView.findViewById(R.id.v_overlay)
    }
}
