/*
 * Lists the apps that can receive a shared image, with a fixed "more" entry at position 0 followed
 * by one row per app. The constructor starts a coroutine on the activity's scope that queries the
 * package manager on the IO dispatcher, then replaces shareItems on Main and notifies. Until that
 * finishes, only the "more" entry shows. Taps go to the activity: onShareMoreClick for the first
 * row and onShareAppClick with the row's AppInfo for the rest. Six listed packages get bundled
 * rounded icons, and other apps show the icon the system supplies.
 */
package app.photo.actions

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.appinfo.AppInfo
import app.device.ScreenUtils
import app.device.setDebouncedClickListener
import com.bumptech.glide.Glide
import imaging.CornerRadiusTransform
import imaging.SkipMemoryCacheOption
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShareAppsAdapter(
    val context: NewResultShareActivity,
    coroutineScope: NewResultShareActivity,
    val listener: NewResultShareActivity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val shareItems = ArrayList<AppInfo>()
    /**
     * Packages that get a bundled icon in onBindViewHolder, where the when maps each one to its
     * drawable.
     */
    val packageNames = arrayListOf("com.instagram.android", "com.whatsapp", "com.facebook.katana", "org.telegram.messenger", "com.twitter.android", "com.facebook.orca")

    init {
        // Loads the apps that can receive a shared image
        coroutineScope.launch(Dispatchers.Main) {
            // The query, along with loadLabel and loadIcon for every match, runs off the main
            // thread.
            val apps = withContext(Dispatchers.IO) {
                val packageManager = context.packageManager
                val intent = Intent(Intent.ACTION_SEND).setType("image/*")
                packageManager.queryIntentActivities(intent, 0).map {
                    AppInfo(
                        it.loadLabel(packageManager).toString(),
                        it.activityInfo.name,
                        it.loadIcon(packageManager),
                        it.activityInfo.packageName
                    )
                }
            }
            // clear followed by addAll replaces the whole list on the main thread, and
            // notifyDataSetChanged rebinds every row.
            shareItems.clear()
            shareItems.addAll(apps)
            notifyDataSetChanged()
        }
    }

    class ShareViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: AppCompatTextView = itemView.findViewById(R.id.more_label_txt)
        val iconView: AppCompatImageView = itemView.findViewById(R.id.more_icon)
    }

    // The first position is the "more" entry
    override fun getItemCount(): Int = shareItems.size + 1

    /**
     * Type 1 marks the "more" entry at position 0 and type 2 every app row. Both use the same
     * layout and holder.
     */
    override fun getItemViewType(position: Int): Int = if (position == 0) 1 else 2

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is ShareViewHolder) return
        when (getItemViewType(position)) {
            1 -> {
                holder.titleView.text = context.getString(R.string.result_page_share_more)
                // The bundled drawable is loaded through Glide with a 16 dp corner radius
                // transform.
                Glide.with(context).load(R.drawable.result_share_more).transform(SkipMemoryCacheOption(), CornerRadiusTransform(ScreenUtils.dpToPx(context, 16.0f))).into(holder.iconView)
                holder.itemView.setDebouncedClickListener { listener.onShareMoreClick() }
            }

            else -> {
                // Skips the "more" entry, so position 3 reads shareItems[2]. A missing item
                // returns with the row left as it was.
                val item = shareItems.getOrNull(position - 1) ?: return
                val pkgName = item.appPackage
                // Every name in packageNames has a drawable in the when below, and an iconRes of 0
                // falls back to the system icon.
                if (packageNames.contains(pkgName)) {
                    val iconRes = when (item.appPackage) {
                        "org.telegram.messenger" -> R.drawable.result_share_telegram
                        "com.whatsapp" -> R.drawable.result_share_whatsapp
                        "com.instagram.android" -> R.drawable.result_share_instagram
                        "com.facebook.katana" -> R.drawable.result_share_facebook
                        "com.facebook.orca" -> R.drawable.result_share_messenger
                        "com.twitter.android" -> R.drawable.result_share_x
                        else -> 0
                    }
                    if (iconRes != 0) {
                        Glide.with(context).load(iconRes).transform(SkipMemoryCacheOption(), CornerRadiusTransform(ScreenUtils.dpToPx(context, 16.0f))).into(holder.iconView)
                    } else {
                        // A null appIcon leaves the image view unchanged.
                        item.appIcon?.let { holder.iconView.setImageDrawable(it) }
                    }
                    holder.titleView.text = item.appName
                } else {
                    holder.titleView.text = item.appName
                    item.appIcon?.let { holder.iconView.setImageDrawable(it) }
                }
                // Each row's click handler holds that row's own AppInfo.
                holder.itemView.setDebouncedClickListener { listener.onShareAppClick(item) }
            }
        }
    }

    /**
     * Inflates the same layout for both view types; viewType is not read.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = ShareViewHolder(LayoutInflater.from(context).inflate(R.layout.photo_result_share_more_item, parent, false))

}
