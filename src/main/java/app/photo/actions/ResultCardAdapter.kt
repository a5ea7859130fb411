/*
 * A RecyclerView adapter that shows tool cards from cardItems, each with a title, a badge icon and
 * an arrow. A tap on a card goes to the result-share activity's onToolClick. cardItems is a public
 * list, also exposed as dataList, and nothing in this adapter calls notify after the list changes.
 */
package app.photo.actions

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.device.setDebouncedClickListener
import app.home.AiToolsEntity
import app.ui.misc.LayoutInflaterUtils

class ResultCardAdapter(
    val listener: NewResultShareActivity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val cardItems = ArrayList<AiToolsEntity>()
    val dataList: ArrayList<AiToolsEntity> get() = cardItems

    class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: AppCompatTextView = itemView.findViewById(R.id.why_tool_title)
        val iconView: AppCompatImageView = itemView.findViewById(R.id.photo_result_card_icon)
        val arrowView: AppCompatImageView = itemView.findViewById(R.id.photo_result_card_action_arrow)
    }

    override fun getItemCount(): Int = cardItems.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of other types and positions outside the list are ignored rather than throwing.
        if (holder !is CardViewHolder || position < 0 || position >= cardItems.size) return
        val item = cardItems[position]
        // maxLine is an integer resource id, which is resolved to the title's line limit.
        holder.titleView.setMaxLines(holder.itemView.context.resources.getInteger(item.maxLine))
        holder.titleView.text = holder.itemView.context.getString(item.nameRes)
        // The arrow image comes from the item's iconRes, while iconView holds the badge.
        val arrowRes = item.iconRes
        holder.arrowView.setImageResource(arrowRes)
        holder.itemView.setDebouncedClickListener { listener.onToolClick(item) }
        val tag = holder.iconView
        // For the badge, iconType 2 shows the hot icon, 3 shows the new icon, and any other value
        // hides it (0 is VISIBLE, 8 is GONE).
        when (item.iconType) {
            2 -> {
                tag.setImageResource(R.drawable.ic_hot)
                tag.setVisibility(0)
            }

            3 -> {
                tag.setImageResource(R.drawable.ic_new)
                tag.setVisibility(0)
            }

            else -> tag.setVisibility(8)
        }
        // toolsType 7 overrides that badge with the VIP icon, even when iconType hid it.
        if (item.toolsType == 7) {
            tag.setImageResource(R.drawable.ic_vip_24)
            tag.setVisibility(0)
        }
        // For toolsType 8 on a right-to-left locale (layout direction 1), the arrow is mirrored
        // and the method returns. Every other case resets scaleX to 1, because a recycled holder
        // may still hold a mirrored arrow.
        if (item.toolsType == 8) {
            val ctx = holder.itemView.context
            val rtl = TextUtils.getLayoutDirectionFromLocale(ctx.resources.getConfiguration().getLocales().get(0)) == 1
            // Mirror the icon for right-to-left locales
            if (rtl) {
                holder.arrowView.setScaleX(-1.0f)
                return
            }
        }
        holder.arrowView.setScaleX(1.0f)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = CardViewHolder(LayoutInflaterUtils.inflateView(parent, R.layout.item_why_tool, parent, false, "inflate(...)"))

}
