/*
 * Binds guide video cards into a list that looks endless: a non-empty model list reports
 * Int.MAX_VALUE items, and each position folds back onto the models by modulo. A full bind fills
 * the display view from the model and starts a background load under the activity's lifecycle
 * scope. Partial binds, keyed by a string payload, rebind the card or launch the update or
 * share-success job. The snap listener sends the nt_ss and nt_sc payloads, and autoPlay sets how
 * each bind drives the loading animation.
 */
package app.video.task

import ai.photo.enhancer.photoclear.video.a_list.AiDalnoVelListActivity
import ai.photo.enhancer.photoclear.video.view.AiDalnoVelDisplayView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.video.guide.bindViewCoroutine
import app.video.guide.GuideItemAction
import app.video.guide.shareSuccessJob
import app.video.guide.updateTimesJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.model2.VideoModel
import androidx.lifecycle.lifecycleScope
import app.device.setDebouncedClickListener

class GuideVideoAdapter(
    private val activity: AiDalnoVelListActivity,
    private val listener: GuideActivityHolder,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater = LayoutInflater.from(activity)
    val models = ArrayList<VideoModel>()

    /** The screen holder, as the item actions reach the activity through it. */
    val host: GuideActivityHolder get() = listener

    /** Whether the guide highlight is still drawn over the cards; cleared once it is dismissed. */
    var highlighted = true
    /**
     * Read on every bind, full or partial, and passed to the loading animation.
     */
    var autoPlay: Boolean = false

    /** Replaces the shown models with [list] and redraws the endless list. */
    fun resetData(list: List<VideoModel>) {
        models.clear()
        models.addAll(list)
        // Whole-set notify, since any of the Int.MAX_VALUE positions may now map to a different
        // model.
        notifyDataSetChanged()
    }

    /**
     * Empty models give zero items, so no bind runs its modulo with a size of zero.
     */
    override fun getItemCount(): Int {
        return if (models.size > 0) {
            Int.MAX_VALUE
        } else {
            0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return GuideViewHolder(
            inflater.inflate(2131558663, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val guideHolder = holder as GuideVideoAdapter.GuideViewHolder
        // -1 is MATCH_PARENT, so each card fills the list's height.
        guideHolder.itemRoot.layoutParams.height = -1
        val size = models.size
        // Wrap the position in the endless list back to an index in the models
        val model = models[((holder.getBindingAdapterPosition() - Int.MAX_VALUE / 2) % size + size) % size]
        val currentAutoPlay = autoPlay
        val playListener = GuidePlayListener(this, guideHolder, model)
        val displayView = guideHolder.displayView
        val guideActivity = activity
        // The play listener is already built, but no view is touched once the activity is
        // finishing or destroyed.
        if (guideActivity.isFinishing || guideActivity.isDestroyed) {
            return
        }
        displayView.videoModel = model
        displayView.playerHolder = playListener
        displayView.updateLoadingAnimation(guideActivity, currentAutoPlay)
        displayView.showCover()
        val likeIcon = displayView.likeIcon
        if (likeIcon != null) {
            likeIcon.setImageResource(if (model.useOfficialAuthorIcon) 2131231843 else 2131231575)
        }
        val likeCountText = displayView.likeCountText
        if (likeCountText != null) {
            likeCountText.setText(model.authorText)
        }
        val commentCountText = displayView.commentCountText
        if (commentCountText != null) {
            commentCountText.setText(model.guideContentText)
        }
        val shareCountText = displayView.shareCountText
        if (shareCountText != null) {
            // The share count view gets a debounced click carrying action code 0, the play
            // listener and the model, not a text.
            shareCountText.setDebouncedClickListener(action = GuideItemAction(0, playListener, model))
        }
        displayView.updateLikeCount(guideActivity)
        // The IO job runs in the activity's lifecycleScope, so it is cancelled when the activity
        // is destroyed.
        guideActivity.lifecycleScope.launch(Dispatchers.IO) { bindViewCoroutine(guideActivity, model, displayView) }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: kotlin.collections.List<Any>) {
        val guideHolder = holder as GuideVideoAdapter.GuideViewHolder
        // With no payload, the base class falls through to the full bind above.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(guideHolder, position, payloads)
            return
        }
        val size = models.size
        // Same fold as the full bind.
        val model = models[((holder.getBindingAdapterPosition() - Int.MAX_VALUE / 2) % size + size) % size]
        val currentAutoPlay = autoPlay
        val displayView = guideHolder.displayView
        val guideActivity = activity
        displayView.updateLoadingAnimation(guideActivity, currentAutoPlay)
        // Only the first payload is read. An unknown one still refreshes the loading animation and
        // like count.
        if (payloads.get(0) == "nt_ss") {
            // nt_ss arrives when the centered index changes. The view is reset to its cover, then
            // rebound.
            displayView.showCover()
            displayView.bind(guideActivity, model)
        } else if (payloads.get(0) == "nt_sc") {
            // nt_sc, sent when the snap lands on the same index, rebinds only a detached view.
            if (displayView.isDetachedFromWindow) {
                displayView.bind(guideActivity, model)
            }
        } else if (payloads.get(0) == "nt_st") {
            if (displayView.isDetachedFromWindow) {
                displayView.bind(guideActivity, model)
            } else {
                // Unlike nt_ss and nt_sc, this path checks the activity state before launching its
                // job.
                if (!guideActivity.isFinishing && !guideActivity.isDestroyed) {
                    displayView.videoModel = model
                    guideActivity.lifecycleScope.launch(Dispatchers.IO) { updateTimesJob(guideActivity, model, displayView) }
                }
            }
        } else if (payloads.get(0) == "nt_ssg") {
            // nothing to do for this payload
        } else if (payloads.get(0) == "nt_sss") {
            if (!guideActivity.isFinishing && !guideActivity.isDestroyed) {
                displayView.videoModel = model
                guideActivity.lifecycleScope.launch(Dispatchers.IO) { shareSuccessJob(guideActivity, model, displayView) }
            }
        }
        // Every payload path ends by refreshing the like count.
        displayView.updateLikeCount(guideActivity)
    }

    /**
     * Declared inner, so each holder keeps a reference to the adapter. The display view is looked
     * up once per holder.
     */
    inner class GuideViewHolder(val itemRoot: View) : RecyclerView.ViewHolder(itemRoot) {
        @JvmField val displayView: AiDalnoVelDisplayView = itemRoot.findViewById<AiDalnoVelDisplayView>(2131364348)

    }
}
