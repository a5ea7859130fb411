package app.fonts

import ai.photo.enhancer.photoclear.R

import android.graphics.Typeface
import android.text.Layout
import android.text.TextPaint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import pelderen.ImageHolder
import kotlin.math.ceil
import kotlin.math.max
import fonts.FontResources

class FontListAdapter(
        val items: List<FontItem>,
        val listener: ImageHolder?
) : RecyclerView.Adapter<FontListAdapter.ItemViewHolder>() {
    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.fontLabel)
    }
    var selectedTypeface: Typeface? = null
    var normalTypeface: Typeface? = null
    var measurePaint: TextPaint? = null
    val enabled = true
    val widthCache = mutableMapOf<String, Int>()

    fun loadTypefaces(view: TextView) {
        if (selectedTypeface == null) {
            selectedTypeface = FontResources.loadFont(view.context, 2131296261)
        }
        if (normalTypeface == null) {
            normalTypeface = FontResources.loadFont(view.context, 2131296259)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        holder.titleView.apply {
            setText(item.label)
            val isSelectedNow = item.selected
            setSelected(isSelectedNow)
            loadTypefaces(this)
            typeface = if (isSelectedNow) selectedTypeface else normalTypeface
            loadTypefaces(this)
            val label = item.label
            // Minimum width fits the label in either typeface
            holder.titleView.minWidth = widthCache.getOrPut(label) {
                val paint = measurePaint.let {
                    it ?: TextPaint(getPaint()).also {
                        measurePaint = it
                    }
                }
                paint.setTypeface(selectedTypeface)
                val selectedWidth = ceil(Layout.getDesiredWidth(label, paint)).toInt()
                paint.setTypeface(normalTypeface)
                val normalWidth = ceil(Layout.getDesiredWidth(label, paint)).toInt()
                max(selectedWidth, normalWidth).plus(paddingLeft).plus(paddingRight)
            }
        }
        holder.itemView.setOnClickListener(ItemClickListener(this@FontListAdapter, item, holder))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.emoji_viewpager_font_item, parent, false)

        return ItemViewHolder(view)
    }
}
