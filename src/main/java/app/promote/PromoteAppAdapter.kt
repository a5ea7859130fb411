/*
 * Lists other apps on the settings screen, each with an icon, a title, a description, a badge and
 * a button. The button reads open or get, depending on whether the app is installed. The caller
 * fills promoteApps and sets isExpanded: the list shows 2 rows when collapsed and 5 when expanded.
 * Button taps go to PromoteAppClickListener, which reaches the activity through listener.
 */
package app.promote

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.pages.b_main.SettingActivity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import app.device.ScreenUtils

import app.photo.ui2.ActivityHolder

class PromoteAppAdapter(val context: SettingActivity, val listener: ActivityHolder) : RecyclerView.Adapter<PromoteAppAdapter.PromoteAppViewHolder>() {
    val promoteApps: ArrayList<PromoteApp> = ArrayList()

    var iconSize = ScreenUtils.dpToPx(context, 54f)

    var isExpanded: Boolean = false

    override fun getItemCount(): Int {
        // The count ignores promoteApps.size. Once the list is non-empty, it must hold at least 5
        // entries when expanded, or 2 when collapsed, for the lookup in onBindViewHolder to stay
        // in range.
        return if (isExpanded) 5 else 2
    }

    override fun onBindViewHolder(holder: PromoteAppViewHolder, position: Int) {
        // With an empty list, rows stay unbound and show only what the inflated layout holds.
        if (promoteApps.size != 0) {
            val promoteApp: PromoteApp = promoteApps[position]
            holder.iconView.setImageResource(promoteApp.icon)

            val hasInstalled = promoteApp.hasInstalled
            // The badge shows only for apps that are not installed.
            holder.badge.visibility = if (!hasInstalled) View.VISIBLE else View.GONE

            holder.titleView.setText(promoteApp.title)
            holder.tipsView.setText(promoteApp.tips)

            val buttonTextResource = if (hasInstalled) R.string.app_open_2 else R.string.app_get_2
            val actionButton = holder.actionButton
            actionButton.setText(buttonTextResource)
            actionButton.post(PromoteAppPostRunnable(0, actionButton, this))

            val buttonBackground: Int = if (hasInstalled) R.drawable.btn_promote_app_open else R.drawable.btn_promote_app_download
            actionButton.setBackgroundResource(buttonBackground)
            // A new listener is made on each bind, so a recycled row acts on the app it currently
            // shows.
            actionButton.setOnClickListener(PromoteAppClickListener(promoteApp, this))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromoteAppViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_promote_app, parent, false)
        return PromoteAppViewHolder(itemView)
    }

    class PromoteAppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: AppCompatImageView = itemView.findViewById(R.id.iv_promote_app_icon)
        val badge: AppCompatImageView = itemView.findViewById(R.id.iv_promote_app_tag)
        val titleView: AppCompatTextView = itemView.findViewById(R.id.tv_promote_app_title)
        val tipsView: AppCompatTextView = itemView.findViewById(R.id.tv_promote_app_desc)
        val actionButton: AppCompatTextView = itemView.findViewById(R.id.tv_promote_app_download)
    }

    /**
     * priority doubles as the index that Checks turns into the app's package name and analytics
     * label. icon, title and tips are resource ids.
     */
    data class PromoteApp(
        val priority: Int,
        val icon: Int,
        val title: Int,
        val tips: Int,
        val hasInstalled: Boolean
    )
}
