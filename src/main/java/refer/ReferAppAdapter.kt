package refer

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.pages.b_main.SettingActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.entrance.dialog.PromoManager
import app.photo.ui2.ActivityHolder

/**
 * The settings page's "share with friends" list: one row per app (icon, name, text); a tap shares
 * the app's store link through that app, or any app that takes it when it is not installed.
 */
class ReferAppAdapter(
    private val activity: SettingActivity,
    private val holder: ActivityHolder
) : ListAdapter<ReferAppAdapter.Item, ReferAppAdapter.ItemHolder>(DIFF) {

    data class Item(
        val type: Int,
        val iconRes: Int,
        val descRes: Int,
        val titleRes: Int,
        val installed: Boolean
    )

    class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: AppCompatImageView? = view.findViewById(R.id.iv_refer_icon)
        val title: AppCompatTextView? = view.findViewById(R.id.tv_refer_title)
        val desc: AppCompatTextView? = view.findViewById(R.id.tv_refer_desc)
    }

    /** Whether the settings screen's edit (select) mode is on; toggled from its edit icon. */
    var isSelectMode: Boolean = false

    /** The rows now shown. */
    val items: List<Item> get() = currentList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder =
        ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_refer_app, parent, false))

    override fun onBindViewHolder(viewHolder: ItemHolder, position: Int) {
        val item = getItem(position)
        viewHolder.icon?.setImageResource(item.iconRes)
        viewHolder.title?.setText(item.titleRes)
        viewHolder.desc?.setText(item.descRes)
        viewHolder.itemView.setOnClickListener {
            val link = "https://play.google.com/store/apps/details?id=" + holder.activity.packageName
            PromoManager.open(holder.activity, item.type, link)
        }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<Item>() {
            override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean = oldItem.type == newItem.type
            override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean = oldItem == newItem
        }
    }
}
