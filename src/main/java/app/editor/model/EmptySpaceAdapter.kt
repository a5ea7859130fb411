/*
 * Provides a RecyclerView with spacer rows inflated from one layout, each sized on bind to its
 * parent's height.
 */
package app.editor.model

import ai.photo.enhancer.photoclear.R

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class EmptySpaceAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class SpacerHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        /**
         * Inflating with the parent but without attaching gives the spacer RecyclerView layout
         * params, which onBindViewHolder then edits.
         */
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_full_height_spacer, parent, false)
        return SpacerHolder(v)
    }

    override fun getItemCount(): Int = 0

    // Stretches the spacer to the full height of the list.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val parentHeight = (holder.itemView.parent as? View)?.height ?: 0
        // Before the parent is laid out its height is 0, so the spacer keeps its inflated height.
        if (parentHeight > 0) {
            val lp = holder.itemView.layoutParams
            lp.height = parentHeight
            holder.itemView.layoutParams = lp
        }
    }
}
