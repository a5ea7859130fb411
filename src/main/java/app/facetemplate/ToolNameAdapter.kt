/*
 * Shows a list of AI tool entries, each with an icon, a name and hot, new or ad badges. Callers
 * fill the items list directly. Every bind attaches a fresh ToolNameClickHandler built from the
 * holder and its entry, and each holder carries the AdapterRefHolder given to this adapter.
 */
package app.facetemplate

import ai.photo.enhancer.photoclear.R
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.home.AiToolsEntity

class ToolNameAdapter(private val itemListener: AdapterRefHolder) :
    RecyclerView.Adapter<ToolNameAdapter.ToolNameViewHolder>() {

    internal val items = ArrayList<AiToolsEntity>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ToolNameViewHolder, position: Int) {
        holder.run {
            // A position past the end returns from run and leaves the row as it was last bound.
            val toolItem = items.getOrNull(position) ?: return
            // The text appearance is applied on every bind, before the optional pixel size below
            // overrides it.
            nameText.setTextAppearance(R.style.FontRegular7_16)
            nameText.includeFontPadding = false
            icon.setImageResource(toolItem.iconRes)
            // iconType 2 shows the hot badge and 3 shows the new badge; any other value shows
            // neither.
            hotBadge.isVisible = toolItem.iconType == 2
            // The ad badge is made invisible rather than gone, so it keeps its layout space, while
            // the hot and new badges collapse.
            adBadge.isInvisible = !toolItem.isAdType
            newBadge.isVisible = toolItem.iconType == 3
            nameText.isSelected = true
            // maxLine is an integer resource id that is resolved here, not a line count itself.
            nameText.maxLines = itemView.context.resources.getInteger(toolItem.maxLine)
            nameText.text = itemView.context.getString(toolItem.nameRes)
            // textSize is taken as pixels; when it is null, the size from the text appearance
            // stays.
            toolItem.textSize?.also {
                nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX,it.toFloat())
            }
            itemView.setOnClickListener(ToolNameClickHandler(holder, toolItem))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ToolNameViewHolder {
        return ToolNameViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_layout_tool_name, parent, false), itemListener)
    }


    /**
     * The listener is held only so that click handlers built with this holder can reach it.
     */
    class ToolNameViewHolder(itemView: View, val listener: AdapterRefHolder) :
        RecyclerView.ViewHolder(itemView) {
        val icon = itemView.findViewById<ImageView>(R.id.icon)
        val hotBadge = itemView.findViewById<View>(R.id.hot_badge)
        val newBadge = itemView.findViewById<View>(R.id.new_badge)
        val adBadge = itemView.findViewById<View>(R.id.ad_badge)
        val nameText = itemView.findViewById<AppCompatTextView>(R.id.name)
    }
}
