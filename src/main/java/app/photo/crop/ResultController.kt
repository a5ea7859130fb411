/*
 * Holds one row per processing tool on the result screen. Each row is bound to a thumbnail, a
 * title, a status icon or progress animation, an action badge and a selection border. The screen
 * fills the rows through setData and then drives them by process type. Lookups match on
 * processType and return quietly when no row matches. Each change posts a string payload, so the
 * payload bind refreshes only the affected part of a row. The selected index and the pro flag are
 * adapter state shared by every row's bind.
 */
package app.photo.crop

import ai.photo.enhancer.photoclear.R

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultCShowActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.avatar.repo.RemoteConfig
import app.helper.SubscriptionHelper
import app.device.setDebouncedClickListener
import app.pairs.StringPair
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * The same activity is passed twice. As context it serves inflation, Glide and resources; as
 * listener it receives row clicks.
 */
class ResultController(
    private val context: ResultCShowActivity,
    private val listener: ResultCShowActivity,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Mutable row state. Path, state and taskId are changed in place and then announced with a
     * payload.
     */
    data class ResultTool(
        val processType: Int,
        val toolName: String,
        val defaultIcon: Int,
        var photoPath: StringPair?,
        var processState: TaskStatus,
        /** 处于 DefaultStatus 时清零 */
        var taskId: String = "",
    ) {
        val type: Int get() = processType
        val status: TaskStatus get() = processState
    }

    /** A row as the result screen builds its list. */
    class ToolItem(val type: Int, val name: String, val icon: Int, val path: StringPair?, val status: TaskStatus)

    /**
     * Rows in display order, so indexes here are adapter positions. The list is public and
     * mutable, but only the methods below notify the view.
     */
    val tools = ArrayList<ResultTool>()

    /**
     * Index into tools of the bordered row. Assigning it directly notifies nothing; selectTool and
     * setData do the rebinding.
     */
    var selectedIndex = 0

    /**
     * Gates the badges in bindActionIcon. It is written by setData, refreshPro and unlockPro.
     */
    private var proUnlocked = false
    /**
     * Read once when the adapter is built, so a later config change reaches the badges only in a
     * new adapter.
     */
    private val experimentGroup = RemoteConfig.instance.getConfig().experimentGroup

    /**
     * Null when the list is empty or selectedIndex lies outside its range.
     */
    fun getSelectedTool(): ResultTool? = if (selectedIndex in tools.indices) tools[selectedIndex] else null

    fun findToolByType(type: Int) = tools.find { it.processType == type }

    val items: List<ResultTool> get() = tools

    /** Replaces the rows; the row of selectedType (else the first) is selected. */
    fun setData(list: List<ToolItem>, isPro: Boolean, selectedType: Int) {
        tools.clear()
        list.mapTo(tools) { ResultTool(it.type, it.name, it.icon, it.path, it.status) }
        proUnlocked = isPro
        // indexOfFirst gives -1 for a missing type, which is raised to 0. With types [3, 5] and
        // selectedType 9, row 0 is selected. With an empty list the index is still 0 and
        // getSelectedTool returns null.
        selectedIndex = tools.indexOfFirst { it.processType == selectedType }.coerceAtLeast(0)
        notifyDataSetChanged()
    }

    /**
     * Forwarders under the screen's names: updateStatus, getSelectedItem, updatePath and findItem
     * only call the methods they wrap.
     */
    fun updateStatus(processType: Int, processState: TaskStatus) = setProcessState(processType, processState)

    fun getSelectedItem(): ResultTool? = getSelectedTool()

    fun updatePath(processType: Int, photoPath: StringPair) = setPhotoPath(processType, photoPath)

    fun findItem(processType: Int) = findToolByType(processType)

    /** The first row becomes the given tool with its finished result. */
    fun replaceFirstItem(processType: Int, toolName: String, photoPath: StringPair) {
        if (tools.isEmpty()) return
        // Keeps the old row's default icon, marks the row successful and leaves taskId at its
        // empty default. No payload is passed, so the row gets a full bind, including its title.
        tools[0] = ResultTool(processType, toolName, tools[0].defaultIcon, photoPath, TaskStatus.SuccessStatus)
        notifyItemChanged(0)
    }

    /** Re-reads the purchase state and rebinds the pro-dependent icons. */
    fun refreshPro() {
        // Unlike unlockPro, this asks SubscriptionHelper, so it can also turn the flag off again.
        // Every row gets the pro payload, which rebinds only its action icon.
        proUnlocked = SubscriptionHelper.isPremiumUser()
        notifyItemRangeChanged(0, tools.size, PAYLOADS_NOTIFY_PRO)
    }

    fun setPhotoPath(processType: Int, photoPath: StringPair) {
        val index = tools.indexOfFirst { it.processType == processType }
        if (index < 0) return
        // A new path always marks the row successful. The image payload then rebinds status, badge
        // and thumbnail together.
        tools[index].photoPath = photoPath
        tools[index].processState = TaskStatus.SuccessStatus
        notifyItemChanged(index, PAYLOADS_NOTIFY_IMAGE)
    }

    fun setProcessState(processType: Int, processState: TaskStatus) {
        val index = tools.indexOfFirst { it.processType == processType }
        if (index < 0) return
        tools[index].processState = processState
        notifyItemChanged(index, PAYLOADS_NOTIFY_STATUS)
    }

    fun selectTool(processType: Int) {
        val index = tools.indexOfFirst { it.processType == processType }
        // Choosing the already selected row or an unknown type does nothing. Otherwise every row
        // is notified, because both the old and the new row must update their border.
        if (index < 0 || index == selectedIndex) return
        selectedIndex = index
        notifyItemRangeChanged(0, tools.size, PAYLOADS_NOTIFY_SELECTION)
    }

    fun setTaskId(processType: Int, taskId: String) {
        val index = tools.indexOfFirst { it.processType == processType }
        if (index < 0) return
        // No notify here, because taskId is not shown in the row. A later DefaultStatus bind
        // resets it.
        tools[index].taskId = taskId
    }

    fun unlockPro() {
        proUnlocked = true
        notifyItemRangeChanged(0, tools.size, PAYLOADS_NOTIFY_PRO)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_item_result_tool, parent, false)
        return ToolViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val toolViewHolder = holder as ToolViewHolder
        // The base implementation runs the full two-argument bind first, so each payload branch
        // below reapplies one part after it.
        super.onBindViewHolder(toolViewHolder, position, payloads)
        if (payloads.isEmpty()) return
        // Only the first payload is read. If RecyclerView merges several changes for one row, the
        // others get no branch of their own here.
        val payload = payloads[0]
        val item = tools[position]
        when (payload) {
            PAYLOADS_NOTIFY_STATUS -> {
                bindProcessState(toolViewHolder, item)
            }

            PAYLOADS_NOTIFY_PRO -> {
                bindActionIcon(toolViewHolder, item)
            }

            PAYLOADS_NOTIFY_SELECTION -> {
                if (selectedIndex == position) {
                    toolViewHolder.selectionBorder?.visibility = View.VISIBLE
                } else {
                    toolViewHolder.selectionBorder?.visibility = View.GONE
                }
            }

            PAYLOADS_NOTIFY_IMAGE -> {
                bindProcessState(toolViewHolder, item)
                bindActionIcon(toolViewHolder, item)

                Glide.with(context)
                    .load(item.photoPath?.second)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(
                        CenterCrop(),
                        RoundedCorners(context.resources.getDimensionPixelSize(R.dimen.dp16))
                    )
                    .into(toolViewHolder.thumbnail)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val toolViewHolder = holder as ToolViewHolder
        val item = tools[position]
        toolViewHolder.titleText?.text = item.toolName

        bindProcessState(toolViewHolder, item)

        bindActionIcon(toolViewHolder, item)

        // Center-crops, then rounds the corners with the dp16 dimension as radius. The image
        // loaded is the second element of the path pair.
        Glide.with(context)
            .load(item.photoPath?.second)
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transform(
                CenterCrop(),
                RoundedCorners(context.resources.getDimensionPixelSize(R.dimen.dp16))
            )
            .into(toolViewHolder.thumbnail)

        if (selectedIndex == position) {
            toolViewHolder.selectionBorder?.visibility = View.VISIBLE
        } else {
            toolViewHolder.selectionBorder?.visibility = View.GONE
        }

        // Reports to the listener the position the row had when it was bound.
        holder.itemView.setDebouncedClickListener {
            listener.onResultToolClick(position)
        }
    }

    override fun getItemCount(): Int = tools.size

    /**
     * Maps the row's state to the icon and the Lottie progress view. Only ProcessingStatus plays
     * the animation; every other state hides and cancels it.
     */
    private fun bindProcessState(holder: ToolViewHolder, item: ResultTool) {
        when (item.processState) {
            is TaskStatus.DefaultStatus -> {
                holder.iconView?.setImageResource(item.defaultIcon)
                holder.iconView?.visibility = View.VISIBLE
                holder.progressView?.visibility = View.GONE
                holder.progressView?.cancelAnimation()
                item.taskId = ""
            }

            is TaskStatus.ProcessingStatus -> {
                holder.iconView?.visibility = View.GONE
                holder.progressView?.visibility = View.VISIBLE
                holder.progressView?.playAnimation()
            }

            is TaskStatus.ErrorStatus -> {
                holder.iconView?.setImageResource(R.drawable.icon_card_error)
                holder.iconView?.visibility = View.VISIBLE
                holder.progressView?.visibility = View.GONE
                holder.progressView?.cancelAnimation()
            }

            is TaskStatus.SuccessStatus -> {
                holder.iconView?.setImageResource(item.defaultIcon)
                holder.iconView?.visibility = View.GONE
                holder.progressView?.visibility = View.GONE
                holder.progressView?.cancelAnimation()
            }
        }
    }

    private fun bindActionIcon(holder: ToolViewHolder, item: ResultTool) {
        // The badge image depends only on whether a result path exists. A null or blank path picks
        // the unselected drawable; any other text picks the selected one.
        if (item.photoPath?.second.isNullOrBlank()) {
            holder.actionIcon?.setImageResource(R.drawable.icon_card_unselect)
        } else {
            holder.actionIcon?.setImageResource(R.drawable.icon_card_selected)
        }

        // Visibility is chosen per process type. For the first two listed types the badge shows
        // only when all four hold: the remote experiment group matches, pro is not unlocked,
        // ResultCShowActivity reports no free quota, and the row has no result path. Once
        // setPhotoPath stores a path, the badge hides.
        when (item.processType) {
            14531230,
            14631230, -> {
                val visible =
                    experimentGroup == "2"
                            && proUnlocked.not()
                            && ResultCShowActivity.hasFreeQuota(item.processType, context).not()
                            && item.photoPath?.second.isNullOrBlank()
                holder.actionIcon?.visibility = if (visible) View.VISIBLE else View.GONE
            }

            // For this type the badge follows the pro flag alone, regardless of quota or result.
            14431230 -> {
                val visible = proUnlocked.not()
                holder.actionIcon?.visibility = if (visible) View.VISIBLE else View.GONE
            }

            else -> {
                holder.actionIcon?.visibility = View.GONE
            }
        }
    }

    /**
     * Views are looked up once per inflated row. All but the thumbnail are nullable, and calls on
     * them are skipped with ?. when they are absent.
     */
    private class ToolViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail: AppCompatImageView = view.findViewById(R.id.item_thumbnail)
        val selectionBorder: View? = view.findViewById(R.id.item_selection_border)
        val titleText: AppCompatTextView? = view.findViewById(R.id.item_title_text)
        val iconView: AppCompatImageView? = view.findViewById(R.id.item_icon_view)
        val actionIcon: AppCompatImageView? = view.findViewById(R.id.item_action_icon)
        val progressView: LottieAnimationView? = view.findViewById(R.id.item_progress_view)
    }

    /**
     * Payload keys, matched by equality in the payload bind; each one names the part of a row to
     * refresh.
     */
    companion object {
        private const val PAYLOADS_NOTIFY_PRO = "payloads_notify_pro"
        private const val PAYLOADS_NOTIFY_SELECTION = "payloads_notify_selection"
        private const val PAYLOADS_NOTIFY_IMAGE = "payloads_notify_image"
        private const val PAYLOADS_NOTIFY_STATUS = "payloads_notify_status"
    }
}
