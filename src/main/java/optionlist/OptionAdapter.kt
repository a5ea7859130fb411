/*
 * Binds each skin option as a row built in code and relies on ListAdapter diffing, so a newly
 * submitted list rebinds only the rows whose state changed. A tap writes the skin id into the
 * panel's faceIndex, then refreshes the face box and updates params, in that order.
 */
package optionlist

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.beautify.panel.AutoOrManualBeautifyPanel
import beautify.BeautifySkinState

/**
 * The skin options of the beautify panel. Tapping an option makes it the panel's current option,
 * redraws the list with it selected and applies it.
 */
class OptionAdapter(private val panel: AutoOrManualBeautifyPanel) :
    ListAdapter<BeautifySkinState, OptionAdapter.OptionHolder>(DIFF_CALLBACK) {

    class OptionHolder(root: LinearLayout, val image: ImageView, val name: TextView) : RecyclerView.ViewHolder(root)

    /**
     * Rows are built without XML: a full-width vertical LinearLayout holding the image above a
     * centered name.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionHolder {
        val context = parent.context
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        }
        val image = ImageView(context)
        val name = TextView(context).apply { gravity = Gravity.CENTER }
        root.addView(image)
        root.addView(name)
        return OptionHolder(root, image, name)
    }

    override fun onBindViewHolder(holder: OptionHolder, position: Int) {
        val item = getItem(position)
        val skin = item.skin
        val imgRes = skin.imgRes
        // A null image resource hides the image with GONE, so the name moves up into its space.
        if (imgRes != null) {
            holder.image.setImageResource(imgRes)
            holder.image.visibility = View.VISIBLE
        } else {
            holder.image.visibility = View.GONE
        }
        // Zero means no name; the text is cleared so a recycled row does not keep an earlier
        // option's name.
        if (skin.nameRes != 0) holder.name.setText(skin.nameRes) else holder.name.text = ""
        holder.itemView.isSelected = item.isSelected
        // The listener is set anew on each bind so it captures this row's skin, not a recycled
        // row's.
        holder.itemView.setOnClickListener {
            // Tapping the current option again changes nothing.
            if (panel.faceIndex != skin.id) {
                panel.faceIndex = skin.id
                panel.refreshFaceBox()
                panel.updateParams(true, false)
            }
        }
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<BeautifySkinState>() {
            override fun areItemsTheSame(oldItem: BeautifySkinState, newItem: BeautifySkinState): Boolean =
                oldItem.skin.id == newItem.skin.id

            // Contents compare the whole state with equals, and a row rebinds only when that
            // comparison fails.
            override fun areContentsTheSame(oldItem: BeautifySkinState, newItem: BeautifySkinState): Boolean =
                oldItem == newItem
        }
    }
}
