/*
 * Shows a row of prompt chips in a RecyclerView, led by either an "inspired_me" chip or a lone
 * "loading" chip as a placeholder header. showPrompts and showLoading build a new list and pass it
 * to updateItems, which diffs it against items and dispatches the changes. The diff treats both
 * placeholder ids as one item, so swapping them becomes a change rebound into the same holder.
 * onBindViewHolder then compares the holder's last-bound id with the new one and animates the
 * width between them. Each holder keeps its animator, last-bound id and gradient background, and
 * recycling or a bind with no transition cancels the animator and restores width and alpha.
 */
package app.editor.model

import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.view.AutoMirrorLottieView
import app.effects.gradient.GradientRoundRectDrawable
import app.model2.BrareLorTemplateBean
import ui.drawing.e
import ui.drawing.i

class ChildAdapter(
    val context: Activity,
    val darkMode: Boolean,
    val onPromptClick: (Int, BrareLorTemplateBean) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced wholesale by updateItems after it diffs the new list against the current contents.
     */
    val items = ArrayList<BrareLorTemplateBean>()
    /**
     * Fill inside the gradient stroke, chosen once from darkMode at construction and shared by
     * every background this adapter builds.
     */
    val fillColor: Int = if (darkMode)
        Color.parseColor("#E61C1C20")
    else
        Color.parseColor("#1C1C20")

    companion object {
        // Common key that both placeholder ids map to in areItemsTheSame.
        private const val KEY_HEADER = "ai_editor_prompt_header"

        @JvmStatic
        fun isPlaceholder(id: String?): Boolean {
            // Only these two ids are placeholders; any other id, including null, is a regular
            // prompt.
            return id == "inspired_me" || id == "loading"
        }
    }

    /**
     * Builds a new drawable each call: a four-color gradient stroke dp2 wide, dp16 corners and
     * fillColor in all four fill slots; onBindViewHolder caches one per holder instead of
     * rebuilding it on every bind.
     */
    fun buildGradientBackground(): GradientRoundRectDrawable {
        val drawable = GradientRoundRectDrawable(
            colors = intArrayOf(
                Color.parseColor("#FFBF49"),
                Color.parseColor("#E24CCA"),
                Color.parseColor("#724DF4"),
                Color.parseColor("#1868F7")
            ),
            fillColors = intArrayOf(fillColor, fillColor, fillColor, fillColor),
            strokeWidth = context.resources.getDimension(R.dimen.dp2),
            cornerRadius = context.resources.getDimension(R.dimen.dp16)
        )
        val direction = TextUtils.getLayoutDirectionFromLocale(context.resources.configuration.locales[0])
        // The gradient type follows the layout direction of the first configured locale, so
        // right-to-left locales get a different type value than left-to-right ones.
        drawable.gradientType = if (direction == View.LAYOUT_DIRECTION_RTL) 13 else 11
        return drawable
    }

    /**
     * Reads the adapter's items as the old list, so it is valid only until updateItems replaces
     * them.
     */
    inner class PromptDiffCallback(
        private val newItems: ArrayList<BrareLorTemplateBean>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = items.size
        override fun getNewListSize(): Int = newItems.size

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Uses BrareLorTemplateBean's equals; when it is false for a matched pair, DiffUtil
            // reports a change and that holder is rebound.
            return items[oldItemPosition] == newItems[newItemPosition]
        }

        // Both placeholder chips count as the same item, so switching between them updates in place.
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Example: old list [loading] and new list [inspired_me, a, b] both key position 0 as
            // ai_editor_prompt_header, so position 0 becomes a change and a and b become inserts.
            val oldId = if (isPlaceholder(items[oldItemPosition].id)) KEY_HEADER else items[oldItemPosition].id
            val newId = if (isPlaceholder(newItems[newItemPosition].id)) KEY_HEADER else newItems[newItemPosition].id
            return oldId == newId
        }
    }

    fun updateItems(newItems: ArrayList<BrareLorTemplateBean>) {
        // The diff must be computed before items is cleared, because the callback reads items as
        // the old list; clearing first would turn every update into pure inserts.
        val diffResult = DiffUtil.calculateDiff(PromptDiffCallback(newItems))
        items.clear()
        items.addAll(newItems)
        // AdapterListUpdateCallback forwards the computed inserts, removes, moves and changes to
        // this adapter's notifyItem calls.
        diffResult.dispatchUpdatesTo(AdapterListUpdateCallback(this))
    }

    /**
     * Always prepends a new inspired_me chip, so the list has newData.size + 1 items and an empty
     * newData still shows that one chip.
     */
    fun showPrompts(newData: List<BrareLorTemplateBean>) {
        val combined = ArrayList<BrareLorTemplateBean>()
        combined.add(
            BrareLorTemplateBean(
                id = "inspired_me",
                name = context.getString(R.string.photo_ai_editor_inspired_me),
                prompt = "",
                type = 0,
                defModel = 0,
                materialImageList = emptyList(),
                groupId = ""
            )
        )
        combined.addAll(newData)
        updateItems(combined)
    }

    /**
     * Same as showPrompts, so the inspired_me header is added here too.
     */
    fun setItems(list: List<BrareLorTemplateBean>) = showPrompts(list)

    /**
     * Replaces the whole list with one loading chip; prompts shown before are removed while the
     * header position is treated as a change.
     */
    fun showLoading() {
        updateItems(
            arrayListOf(

                BrareLorTemplateBean(
                    id = "loading",
                    name = context.getString(R.string.photo_ai_editor_inspired_me),
                    prompt = "",
                    type = 0,
                    defModel = 0,
                    materialImageList = emptyList(),
                    groupId = ""
                )
            )
        )
    }

    override fun getItemCount(): Int = items.size

    class ChildViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up as nullable, so every access below tolerates a layout that lacks one
         * of them.
         */
        val iconView: AppCompatImageView? = itemView.findViewById(R.id.rcm_prompt_icon)
        val titleView: AppCompatTextView? = itemView.findViewById(R.id.rcm_prompt_item)
        val loadingView: AutoMirrorLottieView? = itemView.findViewById(R.id.loadingView)

        /**
         * Built lazily by the placeholder branches and kept across binds, including regular-item
         * binds that set a resource background instead.
         */
        var cachedBackground: GradientRoundRectDrawable? = null
        /**
         * The width animation currently running on this holder, if any; it is cancelled before a
         * new bind settles the width.
         */
        var runningAnimator: ValueAnimator? = null
        /**
         * Id bound last time; null for a new or recycled holder, which prevents a width transition
         * on its first bind.
         */
        var boundLabel: String? = null

        fun resetAlpha() {
            iconView?.alpha = 1f
            titleView?.alpha = 1f
            loadingView?.alpha = 1f
        }

        /**
         * Returns the item to wrap-content width after an animation pinned it to a pixel value,
         * writing the layout params only when the width differs.
         */
        fun resetWidth() {
            if (itemView.layoutParams == null || itemView.layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                val lp = itemView.layoutParams as ViewGroup.LayoutParams
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
                itemView.layoutParams = lp
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ChildViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.photo_ai_editor_prompt_item,
                parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // An out-of-range position binds nothing instead of throwing.
        val model = items.getOrNull(position) ?: return
        val vh = holder as ChildViewHolder
        val oldLabel = vh.boundLabel
        val newLabel = model.id
        vh.boundLabel = newLabel

        // Read before any view changes, so this is the width the previous content left, or 0 if
        // the view was never laid out.
        val startWidth = vh.itemView.width
        // True only when the holder moves from one placeholder id to the other, such as loading to
        // inspired_me; the same placeholder rebound, or any regular item, gets no animation.
        val needTransition = oldLabel != null && newLabel != null &&
                isPlaceholder(oldLabel) &&
                isPlaceholder(newLabel) &&
                oldLabel != newLabel
        vh.titleView?.setText(model.name)

        val equalsInspiredMe = TextUtils.equals(model.id, "inspired_me")
        val iconView = vh.iconView
        val loadingView = vh.loadingView
        // Each branch sets visibility, background and click handling for every view, because the
        // holder may have shown a different kind of chip before.
        when {
            equalsInspiredMe -> {
                iconView?.visibility = View.VISIBLE
                vh.titleView?.visibility = View.VISIBLE
                loadingView?.visibility = View.GONE
                loadingView?.e()
                var background = vh.cachedBackground
                if (background == null) {
                    background = buildGradientBackground()
                    vh.cachedBackground = background
                }
                vh.itemView.background = background
                vh.itemView.setOnClickListener(ChildClickListener(this, vh, model))
            }

            TextUtils.equals(model.id, "loading") -> {
                iconView?.visibility = View.GONE
                vh.titleView?.visibility = View.GONE
                loadingView?.visibility = View.VISIBLE
                loadingView?.i()
                var background = vh.cachedBackground
                if (background == null) {
                    background = buildGradientBackground()
                    vh.cachedBackground = background
                }
                vh.itemView.background = background
                // The loading chip gets no click handler, which drops any listener left by an
                // earlier binding.
                vh.itemView.setOnClickListener(null)
            }

            else -> {
                iconView?.visibility = View.GONE
                vh.titleView?.visibility = View.VISIBLE
                loadingView?.visibility = View.GONE
                loadingView?.e()
                // Regular prompts use a resource background and leave cachedBackground untouched.
                vh.itemView.setBackgroundResource(if (darkMode) R.drawable.bg_theme_item_dark else R.drawable.bg_theme_item)
                vh.itemView.setOnClickListener(ItemActionListener(this, vh, model))
            }
        }

        // Switching between the two placeholder chips animates the width change.
        if (needTransition) {
            val isLoadingAnim = TextUtils.equals(model.id, "loading")
            vh.runningAnimator?.cancel()
            vh.runningAnimator = null

            val view = vh.itemView
            val height = view.height
            // Measures the new content at the current height with unbounded width to get its
            // natural width; an unlaid-out view of height 0 yields 0, which skips the animation.
            val endWidth = if (height > 0) {
                view.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                )
                view.measuredWidth
            } else {
                0
            }

            // Example: startWidth 0 on a fresh layout, or equal widths, leave nothing to animate,
            // so the chip snaps to wrap-content at full alpha.
            if (startWidth <= 0 || endWidth <= 0 || startWidth == endWidth) {
                vh.resetWidth()
                vh.resetAlpha()
                return
            }

            // Only the appearing content fades in: the loading view when entering loading,
            // otherwise the icon and title.
            val fadeTargets: List<View?> = if (isLoadingAnim) {
                if (loadingView != null) listOf<View>(loadingView) else emptyList()
            } else {
                listOfNotNull(iconView, vh.titleView)
            }

            for (v in fadeTargets) {
                v?.alpha = 0f
            }

            // Pins the width back to the old value so the next layout does not jump to the new
            // wrap-content width before the animator starts.
            view.layoutParams = (view.layoutParams as ViewGroup.LayoutParams).apply { width = startWidth }

            // Example: 120 px down to 48 px over 250 ms with deceleration; ItemWidthUpdateListener
            // gets the view and the faded views, and ItemAnimationEndListener restores
            // wrap-content and full alpha afterwards.
            val animator = ValueAnimator.ofInt(startWidth, endWidth)
            animator.duration = 250
            animator.interpolator = DecelerateInterpolator()
            animator.addUpdateListener(ItemWidthUpdateListener(view, fadeTargets))
            animator.addListener(ItemAnimationEndListener(vh))
            animator.start()
            vh.runningAnimator = animator
        } else {
            // With no transition, any animation from an earlier bind is stopped and the width and
            // alpha it changed are restored.
            vh.runningAnimator?.cancel()
            vh.runningAnimator = null
            vh.resetWidth()
            vh.resetAlpha()
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        val vh = holder as ChildViewHolder
        // A recycled holder may still be animating, and clearing boundLabel makes its next bind
        // act as a first bind.
        vh.runningAnimator?.cancel()
        vh.runningAnimator = null
        vh.resetWidth()
        vh.resetAlpha()
        vh.boundLabel = null
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Only a SimpleItemAnimator is adjusted. With change animations off, RecyclerView rebinds
        // a changed item in its existing holder, which the placeholder transition needs because
        // boundLabel lives on the holder.
        val itemAnimator = recyclerView.itemAnimator
        (itemAnimator as? SimpleItemAnimator)?.let { defaultItemAnimator ->
            defaultItemAnimator.supportsChangeAnimations = false
            defaultItemAnimator.addDuration = 200L
            defaultItemAnimator.removeDuration = 200L
            defaultItemAnimator.moveDuration = 200L
        }
    }

}
