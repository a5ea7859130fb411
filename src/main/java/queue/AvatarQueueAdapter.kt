/*
 * Adapter that shows a processing queue row and grouped avatar rows from UiState items, picking
 * the holder by each item's type. The queue row shows a status, a done/total count and an
 * elapsed-time clock. The clock's last value is kept on the adapter, so a rebind picks up from it.
 * Avatar rows load up to five local image files. Each slot keeps its path in the view tag and uses
 * AvatarLoadListener to swap a Lottie placeholder for the image. Clicks go to the TaskCallback
 * with the bound item, the holder and ClickAction.VIEW.
 */
package queue

import ai.photo.enhancer.photoclear.R

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.device.setDebouncedClickListener
import app.facestyle.FaceStyleProcessingHelper
import app.iap2.TaskCallback
import app.result.ui2.ClickAction
import app.util.drawablesRtlAware
import app.util.hide
import app.util.loadFile
import app.util.loadUrl
import app.util.showAnimation
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import contextutil.drawableOf
import java.io.File
import java.util.Locale
import log.Logger
import model.UiState

class AvatarQueueAdapter(
    private val clickListener: TaskCallback
) : ListAdapter<UiState, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * Written by every setElapsedTime call and read first when a queue row binds, so a recycled or
     * rebound row does not fall back to zero.
     */
    var lastElapsedTime: Long? = null
    /**
     * Set to the queue row that was bound most recently, so outside code can reach the live row,
     * for example to call setElapsedTime.
     */
    var currentHolder: QueueViewHolder? = null

    override fun getItemViewType(position: Int): Int {
        // Type 1 is the queue row and type 2 the avatar group; a null item falls back to 2.
        return getItem(position)?.type ?: 2
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder made in onCreateViewHolder extends BaseViewHolder, so this cast covers all
        // three view types.
        val h = holder as BaseViewHolder
        getItem(position)?.let { h.bind(it) }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // viewType comes from getItemViewType, so it is the item's type field.
        return when (viewType) {
            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_avatar_queue, parent, false)
                QueueViewHolder(view)
            }

            2 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_avatar_group, parent, false)
                AvatarViewHolder(view)
            }

            else -> {
                // 兜底占位 View
                EmptyViewHolder(View(parent.context))
            }
        }
    }

    /**
     * Common parent that lets onBindViewHolder call bind without knowing which kind of row it
     * holds.
     */
    abstract class BaseViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        abstract fun bind(data: UiState)
    }

    private class EmptyViewHolder(view: View) : BaseViewHolder(view) {
        override fun bind(data: UiState) {}
    }

    inner class QueueViewHolder(itemView: View) : BaseViewHolder(itemView) {

        private val coverImage: ImageView =
            itemView.findViewById(R.id.imageView)

        private val stateText: TextView =
            itemView.findViewById(R.id.textView)

        private val timeText: TextView =
            itemView.findViewById(R.id.timeText)

        private val clickTarget: View =
            itemView.findViewById(R.id.rootView)

        private val resetLottie: LottieAnimationView =
            itemView.findViewById(R.id.reset_lottie_view)
        val avatarPlaceholder: LottieAnimationView =
            itemView.findViewById(R.id.avatar_lottie_view)

        private val ivReset: View =
            itemView.findViewById(R.id.ivReset)
        private val vMask: View =
            itemView.findViewById(R.id.vMask)

        val bg1: View =
            itemView.findViewById(R.id.ivRoundFaceStyleBg1)

        val bg2: View =
            itemView.findViewById(R.id.ivRoundFaceStyleBg2)

        /**
         * Cached copy of data.state; it is compared with stateText.tag to skip redrawing a status
         * that has not changed.
         */
        private var state = 1

        private val progressText: TextView =
            itemView.findViewById(R.id.tvProgressCount)

        private val viewLine: View =
            itemView.findViewById(R.id.viewLine)

        private val ivProcessCheck: View =
            itemView.findViewById(R.id.ivProcessCheck)

        private val tvProcessCheck: TextView =
            itemView.findViewById(R.id.tvProcessCheck)

        private fun setProcessCheckVisible(visible: Boolean) {
            ivProcessCheck.visibility = if (visible) View.VISIBLE else View.GONE
            tvProcessCheck.visibility = if (visible) View.VISIBLE else View.GONE
        }

        override fun bind(data: UiState) {
            currentHolder = this
            // Order of choice: the adapter's last value, then
            // FaceStyleProcessingHelper.cachedTimeMs, then 0.
            val initialTime =
                lastElapsedTime
                    ?: FaceStyleProcessingHelper.cachedTimeMs
                    ?: 0L

            setElapsedTime(initialTime)
            // With a cover, the placeholder plays and bg1/bg2 stay hidden until CoverLoadListener
            // shows them on success. A null or empty path only hides the placeholder.
            data.coverPath?.takeIf { it.isNotEmpty() }?.let { path ->
                avatarPlaceholder.showAnimation()
                bg1.isVisible = false
                bg2.isVisible = false
                Logger.logWithTag("AvatarQueueAdapter", "setCoverPath: $path")
                coverImage.loadUrl(
                    path, CenterCrop(),
                    listener = CoverLoadListener(this@QueueViewHolder)
                )
            } ?: avatarPlaceholder.hide()
            state = data.state
            // The lambda captures this bind's data, so a click reports the item that was bound
            // most recently.
            clickTarget.setDebouncedClickListener {
                clickListener.onClick(data, this@QueueViewHolder, ClickAction.VIEW)
            }
            // The tag holds the last state that was drawn. A state outside 1 to 4 changes no text
            // or icon, but it is still stored in the tag.
            if (stateText.tag != state) {
                val context = itemView.context
                when (state) {
                    // States 1 and 2 both show as completed.
                    1, 2 -> {
                        stateText.drawablesRtlAware(
                            start = context.drawableOf(R.drawable.ic_avatar_queue_done),
                        )
                        stateText.text = ContextCompat.getString(context, R.string.ai_avatar_state_completed)
                        resetLottie.hide()
                    }

                    3 -> {
                        stateText.drawablesRtlAware(
                            start = context.drawableOf(R.drawable.ic_avatar_queue_processing),
                        )
                        stateText.text = ContextCompat.getString(context, R.string.ai_avatar_state_processing)
                        resetLottie.hide()
                    }

                    4 -> {
                        stateText.drawablesRtlAware(
                            start = context.drawableOf(R.drawable.ic_avatar_queue_processing),
                        )
                        stateText.text = ContextCompat.getString(context, R.string.ai_avatar_state_resetting)
                        resetLottie.showAnimation()
                    }
                }
                stateText.tag = state
            }
            // This runs after the state block, so for processState 0, 1 or 2 its resetLottie
            // choice overrides the one made above. For example, state 4 with processState 0 ends
            // with the animation hidden.
            when (data.processState) {
                0 -> {
                    ivReset.isVisible = false
                    vMask.isVisible = false
                    resetLottie.hide()
                }

                1 -> {
                    ivReset.isVisible = true
                    vMask.isVisible = true
                    resetLottie.hide()
                }

                2 -> {
                    ivReset.isVisible = false
                    vMask.isVisible = true
                    resetLottie.showAnimation()
                }
            }
            // For example, doneCount 3 and totalCount 10 show "3/10".
            progressText.text = String.format("%s/%s", data.doneCount, data.totalCount)
            // With nothing done yet, the divider and the check mark are hidden.
            if (data.doneCount == 0) {
                viewLine.isVisible = false
                setProcessCheckVisible(false)
            } else {
                viewLine.isVisible = true
                setProcessCheckVisible(true)
            }
        }

        fun setElapsedTime(elapsedTimeMs: Long) {
            // Example: 3725000 ms gives 3725 s, so hours 1, minutes 125 / 60 = 2 and seconds 5,
            // shown as "01:02:05". Hours of 100 or more print with extra digits, because %02d only
            // sets a minimum width.
            val totalSeconds = elapsedTimeMs / 1000
            val hours = totalSeconds / 3600
            val minutes = (totalSeconds % 3600) / 60
            val seconds = totalSeconds % 60

            // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
            val timeString = String.format(
                Locale.ENGLISH,
                "%02d:%02d:%02d",
                hours,
                minutes,
                seconds
            )
            timeText.text = timeString
            // Stored so the next bind of any queue row starts from this value.
            lastElapsedTime = elapsedTimeMs
        }
    }

    /**
     * Grouped row: a large cover plus two middle and two end avatar slots, each paired with its
     * own Lottie placeholder.
     */
    inner class AvatarViewHolder(itemView: View) :
        BaseViewHolder(itemView) {

        private val coverImage: ImageView =
            itemView.findViewById(R.id.imageView)

        private val middleAvatar: ImageView =
            itemView.findViewById(R.id.ivMiddleAvatar)

        private val middle2Avatar: ImageView =
            itemView.findViewById(R.id.ivMiddle2Avatar)

        private val endAvatar: ImageView =
            itemView.findViewById(R.id.ivEndAvatar)

        private val endAvatar2: ImageView =
            itemView.findViewById(R.id.ivEndAvatar2)


        private val clickTarget: View =
            itemView.findViewById(R.id.rootView)

        private val ivAvatarNew: View =
            itemView.findViewById(R.id.ivAvatarNewTag)

        private val maxAvatarLottieView: LottieAnimationView =
            itemView.findViewById(R.id.max_avatar_lottie_view)

        private val middleAvatarLottieView: LottieAnimationView =
            itemView.findViewById(R.id.middle_avatar_lottie_view)

        private val middle2AvatarLottieView: LottieAnimationView =
            itemView.findViewById(R.id.middle2_avatar_lottie_view)

        private val endAvatarLottieView: LottieAnimationView =
            itemView.findViewById(R.id.end_avatar_lottie_view)

        private val endAvatar2LottieView: LottieAnimationView =
            itemView.findViewById(R.id.end_avatar2_lottie_view)

        private val nameText: TextView =
            itemView.findViewById(R.id.avatar_name)

        override fun bind(data: UiState) {
            loadAvatar(data.coverPath, coverImage, maxAvatarLottieView)
            val middleList = data.middleAvatars
            // getOrNull turns a missing entry into null, which loadAvatar treats as an empty slot
            // and hides.
            loadAvatar(middleList.getOrNull(0), middleAvatar, middleAvatarLottieView)
            loadAvatar(middleList.getOrNull(1), middle2Avatar, middle2AvatarLottieView)
            val endList = data.endAvatars
            loadAvatar(endList.getOrNull(0), endAvatar, endAvatarLottieView)
            loadAvatar(endList.getOrNull(1), endAvatar2, endAvatar2LottieView)
            clickTarget.setDebouncedClickListener {
                clickListener.onClick(data, this@AvatarViewHolder, ClickAction.VIEW)
            }
            nameText.text = data.name
            // ivAvatarNew appears only when the item is flagged as new.
            ivAvatarNew.visibility = if (data.isNew) View.VISIBLE else View.GONE
        }

        private fun loadAvatar(
            path: String?,
            imageView: ImageView,
            lottie: LottieAnimationView
        ) {
            // Clearing the tag makes the next non-empty path load again. It also makes
            // AvatarLoadListener ignore a result that arrives late for this view.
            if (path.isNullOrEmpty()) {
                imageView.tag = null
                imageView.isVisible = false
                lottie.hide()
                return
            }
            // The same path as the last load skips the reload, so rebinding an unchanged row does
            // not restart the placeholder or fetch the file again.
            if (imageView.tag == path) return
            imageView.isVisible = true
            // The tag is set before loading, because AvatarLoadListener shows the image only while
            // the tag is non-null.
            imageView.tag = path
            lottie.showAnimation()
            imageView.loadFile(
                File(path),
                CenterCrop(),
                listener = AvatarLoadListener(imageView, this@AvatarViewHolder, lottie),
            )
        }
    }

    companion object {
        /**
         * Items count as the same when their type matches, so DiffUtil pairs rows by type alone
         * and then uses equality to decide whether to rebind.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<UiState>() {

            override fun areItemsTheSame(oldItem: UiState, newItem: UiState): Boolean {
                return oldItem.type == newItem.type
            }

            override fun areContentsTheSame(
                oldItem: UiState,
                newItem: UiState
            ): Boolean {
                return newItem == oldItem
            }
        }
    }
}
