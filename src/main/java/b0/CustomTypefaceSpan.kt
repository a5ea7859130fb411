package b0

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import y9.ShareTarget

/**
 * The result share page's row of share targets: the apps that take a picture (ACTION_SEND,
 * image/ *); a tap tells the [listener]. The third argument is the page again (its owner).
 */
class CustomTypefaceSpan(context: Context, private val listener: ShareTargetListener, owner: Any?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface ShareTargetListener {
        fun onShareTargetSelected(target: ShareTarget)
    }

    val targets: List<ShareTarget> = context.packageManager
        .queryIntentActivities(Intent(Intent.ACTION_SEND).setType("image/*"), 0)
        .map { ShareTarget(it.loadLabel(context.packageManager).toString(), it.activityInfo.packageName, it.activityInfo.name) }

    override fun getItemCount(): Int = targets.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(24, 24, 24, 24) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val target = targets[position]
        (holder.itemView as TextView).text = target.label
        holder.itemView.setOnClickListener { listener.onShareTargetSelected(target) }
    }
}
