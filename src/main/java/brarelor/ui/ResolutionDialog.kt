/*
 * Bottom sheet where the user picks a model, an aspect-ratio chip and a 1K or 2K resolution before
 * confirming. setupListeners binds the views, adapters and debounced click handlers; bindPageInfo
 * then fills them from the cached models and the incoming page info, and updateResolutionButtons
 * sets which resolution buttons are enabled and selected from the chosen model's prices. On show,
 * if a stored preference flag is false, it attaches a touch listener to the list and posts a task
 * for 400 ms later. clearPendingCallbacks undoes both, along with any animator and scroll
 * listener, and runs on dismiss and from the animation-end listener.
 */
package brarelor.ui

import ai.photo.enhancer.photoclear.R

import android.animation.AnimatorSet
import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.media3.effect.t0_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.brarelor.callbacks.ModelSelectionCallback
import app.avatar.repo.ModelCache
import app.device.PreferenceKeys
import app.device.setDebouncedClickListener
import app.editor.model.ChipAdapter
import app.editor.model.TemplateAdapter
import app.effects.gradient.GridSpacingDecoration
import app.iap.callbacks.IapRenewCallback as ChipClickHandler
import app.iap.callbacks.TemplateClickHandler
import app.model2.BrareLorModelBean
import app.net2.RequestBuilder
import app.photo.actions.ClickHandlerFunction
import app.points.BrareLorPageInfo as PageInfo
import app.prefs.PhotoPrefRepository
import app.sheet.BaseBottomSheetDialog
import app.ui.action.ButtonClickHandler
import app.ui.action.ResultActionClickHandler
import app.ui.action.ResultDialogClickAction
import avatar.queue.DeferredAction
import contextutil.ColorUtils

class ResolutionDialog(
    activity: Activity,
    val onOkClick: ModelSelectionCallback,
) : BaseBottomSheetDialog(activity) {

    override fun getLayoutRes(): Int {
        return R.layout.editor_multi_select_success_dialog1
    }

    override fun setupViews() {
        sheetBehavior().skipCollapsed = true
    }

    companion object {
        const val DEFAULT_STATE = 0
    }

    var closeButton: View? = null
    var listRecycler: RecyclerView? = null
    var option1KView: androidx.appcompat.widget.AppCompatTextView? = null
    var option2KView: androidx.appcompat.widget.AppCompatTextView? = null
    var chipRecycler: RecyclerView? = null
    var confirmButton: androidx.appcompat.widget.AppCompatTextView? = null
    var scrollHintView: View? = null
    var currentPage: BrareLorModelBean? = null
    var animator: AnimatorSet? = null

    /**
     * Stays empty until updateResolutionButtons runs with a non-null page; after that it always
     * holds "1K" or "2K".
     */
    var selectedResolution: String = ""

    /**
     * Like animator, these are torn down only in clearPendingCallbacks, which detaches each from
     * listRecycler and nulls it; show fills touchListener and pendingShowTask.
     */
    var scrollListener: DialogScrollListener? = null
    var touchListener: TouchDismissListener? = null
    var pendingShowTask: DeferredAction? = null

    /**
     * Both adapters exist before any view is bound; setupListeners attaches them and bindPageInfo
     * fills them.
     */
    val pageAdapter = TemplateAdapter(TemplateClickHandler(this, 1))

    val chipAdapter = ChipAdapter(ChipClickHandler(this, 1))

    override fun setupListeners() {
        setCanceledOnTouchOutside(true)
        closeButton = findViewById(R.id.iv_close_dialog)
        listRecycler = findViewById(R.id.rv_avatar_list)
        option1KView = findViewById(R.id.tv_1k_btn)
        option2KView = findViewById(R.id.tv_2k_btn)
        chipRecycler = findViewById(R.id.l_chip_container)
        confirmButton = findViewById(R.id.tv_complete_button)
        scrollHintView = findViewById(R.id.ll_scroll_hint)

        listRecycler?.let { recycler ->
            recycler.layoutManager = LinearLayoutManager(recycler.context, RecyclerView.VERTICAL, false)
            recycler.adapter = pageAdapter
            val spacing = recycler.resources.getDimensionPixelSize(R.dimen.screen_margin)
            recycler.addItemDecoration(
                GridSpacingDecoration(
                    spacing,
                    true,
                    spacing,
                )
            )
            recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                    // The hint stays hidden only while scrolling down at the bottom: dy = 12 with
                    // no room below hides it, while an upward scroll (dy = -5) or dy = 0 shows it
                    // again.
                    super.onScrolled(rv, dx, dy)
                    // Hide the scroll hint once the list has been scrolled down to its end
                    scrollHintView?.let { view ->
                        view.isVisible = !(dy > 0 && !rv.canScrollVertically(1))
                    }
                }
            })
        }

        chipRecycler?.let { rv ->
            rv.layoutManager = LinearLayoutManager(rv.context, RecyclerView.HORIZONTAL, false)
            rv.adapter = chipAdapter
            val spacing = rv.resources.getDimensionPixelSize(R.dimen.screen_margin)
            rv.addItemDecoration(
                GridSpacingDecoration(
                    spacing,
                    true,
                    rv.resources.getDimensionPixelSize(R.dimen.padding_16)
                )
            )
        }

        closeButton?.setDebouncedClickListener(onClick = ButtonClickHandler(this, 2))

        option1KView?.setDebouncedClickListener(onClick = ResultActionClickHandler(this, 2))

        option2KView?.setDebouncedClickListener(onClick = ResultDialogClickAction(this, 4))

        confirmButton?.setDebouncedClickListener(onClick = ClickHandlerFunction(this, 2))
    }

    /**
     * Also requires the dialog to be showing, which is why show checks it only after super.show().
     */
    fun isActivityAlive(): Boolean {
        return !activity.isFinishing && !activity.isDestroyed && isShowing
    }

    override fun dismiss() {
        // Runs first so that the delayed task cannot fire and the list listeners are detached once
        // the dialog is gone.
        clearPendingCallbacks()
        super.dismiss()
    }

    fun clearPendingCallbacks() {
        pendingShowTask?.let { rv -> listRecycler?.removeCallbacks(rv) }
        pendingShowTask = null
        animator?.let { rv ->
            animator = null
            rv.cancel()
        }
        scrollListener?.let { rv -> listRecycler?.removeOnScrollListener(rv) }
        scrollListener = null
        touchListener?.let { rv -> listRecycler?.removeOnItemTouchListener(rv) }
        touchListener = null
    }

    override fun show() {
        super.show()
        val recycler = listRecycler ?: return
        if (!isActivityAlive()) return
        val prefRepo = PhotoPrefRepository.getInstance(activity)
        // The flag is read from the preference store only while the cached value is null; after
        // the first read the cached value is used.
        if (prefRepo.isVideoPlayed == null) {
            prefRepo.isVideoPlayed = t0_2.a(
                PreferenceKeys.store,
                prefRepo.context,
                "pb_hsaemsg",
                false
            )
        }
        val isPlayed = prefRepo.isVideoPlayed ?: false
        if (!isPlayed) {
            // Clears first so that a second show does not stack another touch listener or posted
            // task.
            clearPendingCallbacks()

            val touchListener = TouchDismissListener(this)
            recycler.addOnItemTouchListener(touchListener)
            this.touchListener = touchListener

            val showTask = DeferredAction(this, recycler)
            // Posted on the same view that clearPendingCallbacks calls removeCallbacks on, so
            // dismissing within the 400 ms cancels it.
            recycler.postDelayed(showTask, 400)
            pendingShowTask = showTask
        }
    }

    fun bindPageInfo(pageInfo: PageInfo) {
        // Falls back to the first cached model when no id matches; currentPage is null only when
        // the cache is null or empty.
        var selectedPage = ModelCache.getModels()?.firstOrNull { it.id == pageInfo.modelId }
        if (selectedPage == null) {
            selectedPage = ModelCache.getModels()?.firstOrNull()
        }
        currentPage = selectedPage
        val templates = ModelCache.getModels() ?: emptyList()
        pageAdapter.applyTemplates(templates, pageInfo.modelId)
        updateResolutionButtons(pageInfo.resolution, currentPage)
        // Only ratio keys that have an icon in RequestBuilder.aspectRatioIcons become chips: keys
        // a, b and c with icons for a and c give two chips.
        val aspectRatioMap = currentPage?.ratio?.filterKeys { key ->
            key in RequestBuilder.aspectRatioIcons.keys
        } ?: emptyMap()
        chipAdapter.setRatios(pageInfo.ratio, aspectRatioMap)
        chipAdapter.notifyDataSetChanged()
    }

    fun updateResolutionButtons(resolution: String, page: BrareLorModelBean?) {
        // A null page leaves the buttons and selectedResolution unchanged; a missing price counts
        // as 0.
        val page = page ?: return
        val oneKPrice = page.oneK ?: 0
        val twoKPrice = page.twoK ?: 0

        // With both prices positive, only a resolution of exactly "2K" selects 2K; any other
        // value, such as "4K" or "", selects 1K.
        if (oneKPrice > 0 && twoKPrice > 0) {
            option1KView?.isEnabled = true
            option2KView?.isEnabled = true
            if (resolution == "2K") {
                selectedResolution = resolution
                option1KView?.isSelected = false
                option2KView?.isSelected = true
                option1KView?.setTextColor(ColorUtils.getColor(context, R.color.text_0860B5_cc))
                option2KView?.setTextColor(ColorUtils.getColor(context, R.color.white))
                return
            }
            selectedResolution = "1K"
            option1KView?.isSelected = true
            option2KView?.isSelected = false
            option1KView?.setTextColor(ColorUtils.getColor(context, R.color.white))
            option2KView?.setTextColor(ColorUtils.getColor(context, R.color.text_0860B5_cc))
        } else if (twoKPrice > 0) {
            option1KView?.isEnabled = false
            option2KView?.isEnabled = true
            option1KView?.isSelected = false
            option2KView?.isSelected = true
            option1KView?.setTextColor(ColorUtils.getColor(context, R.color.text_white_50))
            option2KView?.setTextColor(ColorUtils.getColor(context, R.color.white))
            selectedResolution = "2K"
        } else {
            option1KView?.isEnabled = true
            option2KView?.isEnabled = false
            option1KView?.isSelected = true
            option2KView?.isSelected = false
            option1KView?.setTextColor(ColorUtils.getColor(context, R.color.white))
            option2KView?.setTextColor(ColorUtils.getColor(context, R.color.text_white_50))
            selectedResolution = "1K"
        }
    }
}
