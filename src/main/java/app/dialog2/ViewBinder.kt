/*
 * Builds and drives a dialog that shows one media item through several numbered states, from
 * picking, through a running save, to a ready, expanded or failed view. bindContent looks up the
 * layout's views, starts a Glide load of the item's path into the thumbnail, wires three buttons
 * to handler objects built from this binder, and then applies the current state. updateState
 * shows, hides and restyles views for that state, then picks which Lottie animation to play from
 * loadingData. refresh swaps in a new state and loadingData and runs updateState again.
 */
package app.dialog2

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.R
import app.animation.NoOpAnimatorListener
import app.db.dao.ResultActionHandler
import app.device.setDebouncedClickListener
import app.iap.IapRepo
import app.iap.ProductCatalog
import app.iap.callbacks.DrawableCenteredSpan
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import app.photoeditor.view.PhotoEditorBeautyTask
import fonts.FontResources
import app.media.model.TransformMediaModel
import app.gartavo.HdVideoController
import app.result.ui.ResultClickHandler2
import app.result.ui.ResultTabsHandler
import app.sheet.BaseDialogController
import app.util.ImageLoader
import app.util.hideAnimation
import app.util.showAnimation
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.ironsource.Gh
import contextutil.ColorUtils

/**
 * state and loadingData are var because refresh replaces them. The other constructor values stay
 * fixed for the dialog's life, and hasAccount only chooses the expanded title in state 4.
 */
class ViewBinder(
    activity: FragmentActivity,
    private val item: TransformMediaModel?,
    private val listener: ViewCallback,
    private var state: Int,
    private var loadingData: HdVideoController.LoadingData,
    private val showCancel: Boolean,
    private val hasAccount: Boolean
) : BaseDialogController(activity) {

    /**
     * Nothing in this class calls these methods; other code reaches the listener through callback.
     */
    interface ViewCallback {
        fun onItemSelected(item: TransformMediaModel)
        fun onRetry()
        fun onClose()
        fun onDismiss()

        /** The same as [onDismiss], under the name the result handlers call. */
        fun dismiss() = onDismiss()

        /** The dialog went away while its primary button could be used. */
        fun onEnabled() = onDismiss()

        /** The dialog went away while its primary button was disabled (a save still running). */
        fun onDisabled() = onDismiss()
    }

    /** The dialog's listener, under the name the click handlers read it by. */
    val callback: ViewCallback get() = listener

    /** The dialog's state (1 offers the media for picking) and its media, as the click handlers read them. */
    val kind: Int get() = state

    /** Whether the primary button can be used now (state 2 disables it). */
    val enabled: Boolean get() = primaryButton?.isEnabled == true
    val media: TransformMediaModel? get() = item

    /**
     * Each view reference is null until bindContent assigns it, and every use goes through ?. so a
     * missing view is skipped rather than failing.
     */
    private var thumbnailImage: ShapeableImageView? = null
    private var coverImage: ShapeableImageView? = null
    private var titleText: TextView? = null
    private var subtitleText: TextView? = null
    private var primaryButton: View? = null
    private var actionButton: View? = null
    private var retryButton: View? = null
    private var contentGroup: View? = null
    private var loadingAnimation: LottieAnimationView? = null
    private var statusText: TextView? = null
    private var hintText: TextView? = null
    private var footerView: View? = null
    private var overlayView: View? = null
    private var bannerView: View? = null

    /**
     * isCancelableOnTouchOutside returns this flag. Only state 4 sets it to true; states 1, 2, 3
     * and 5 reset it to false.
     */
    private var expanded = false

    override fun getWidthRatio(): Float = 0.872f

    override fun getLayoutId(): Int = R.layout.dialog_hd_video

    /**
     * The views must be assigned before updateState runs at the end, because every state branch
     * writes to them through these fields.
     */
    override fun bindContent(view: View) {
        coverImage = view.findViewById(R.id.coverImage)
        titleText = view.findViewById(R.id.titleText)
        contentGroup = view.findViewById(R.id.contentGroup)
        loadingAnimation = view.findViewById(R.id.loadingAnimation)
        statusText = view.findViewById(R.id.statusText)
        hintText = view.findViewById(R.id.hintText)
        thumbnailImage = view.findViewById(R.id.thumbnailImage)
        footerView = view.findViewById(R.id.footerView)
        overlayView = view.findViewById(R.id.overlayView)
        // The thumbnail load is skipped when ImageLoader.isContextAlive rejects the view's
        // context, which leaves the thumbnail empty.
        thumbnailImage?.let { target ->
            if (ImageLoader.isContextAlive(view.context)) {
                // skipMemoryCache(true) makes Glide bypass its memory cache for this path, while
                // onlyRetrieveFromCache(false) still lets it fetch from disk or from the source.
                val request = Glide.with(view.context)
                    .load(item?.path)
                    .skipMemoryCache(true)
                    .onlyRetrieveFromCache(false)
                request.into(
                    object : CustomTarget<Drawable>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            target.setImageDrawable(resource)
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                            target.setImageDrawable(null)
                        }
                    }
                )
            }
        }
        actionButton = view.findViewById(R.id.actionButton)
        // Each button's debounced listener is a separate handler object, built from this binder
        // and an integer code.
        actionButton?.setDebouncedClickListener(ResultActionHandler(this, 4))

        subtitleText = view.findViewById(R.id.subtitleText)
        primaryButton = view.findViewById(R.id.primaryButton)

        bannerView = view.findViewById(R.id.adContainerView)
        // The banner is shown here only when the stored purchase type is not a valid product.
        // States 2 to 5 hide it again, and state 1 leaves it as set here.
        if (!ProductCatalog.isValidType(IapRepo.getInstance(view.context).purchaseType)) {
            bannerView?.visibility = View.VISIBLE
        }
        primaryButton?.setDebouncedClickListener(ResultClickHandler2(this, 4))

        retryButton = view.findViewById(R.id.retryButton)
        retryButton?.setDebouncedClickListener(ResultTabsHandler(this, 3))

        // This runs after every view is found and the banner is set, so the state's choices
        // override the layout defaults.
        updateState(view.context)
        addDestroyListener(PhotoEditorBeautyTask(this, 2))
    }

    /**
     * Touches outside the dialog cancel it only while expanded is true, which means only after
     * state 4 was applied.
     */
    override fun isCancelableOnTouchOutside(): Boolean = expanded

    override fun hasWindowAnimations(): Boolean = false

    /**
     * Returns without touching any view when the context is no longer alive. Each branch sets the
     * visibility and style of the views it handles. A state outside 1 to 5 changes none of them
     * and only updates the status text and animation. For example, state 4 hides primaryButton and
     * statusText, shows retryButton and the two-line hint, and sets expanded.
     */
    fun updateState(context: Context) {
        if (!ImageLoader.isContextAlive(context)) {
            return
        }
        when (state) {
            // Picking: cover, title and content group are hidden and the primary button is
            // enabled. The thumbnail size and loader size are left as they were.
            1 -> {
                coverImage?.visibility = View.GONE
                titleText?.visibility = View.GONE
                primaryButton?.isEnabled = true
                primaryButton?.visibility = View.VISIBLE
                statusText?.visibility = View.VISIBLE
                contentGroup?.visibility = View.GONE
                retryButton?.visibility = View.GONE
                hintText?.visibility = View.GONE
                actionButton?.visibility = View.VISIBLE
                expanded = false
                subtitleText?.setTextColor(ColorUtils.getColor(context, R.color.colorPrimary))
                footerView?.visibility = View.GONE
                overlayView?.visibility = View.GONE
            }
            // Save running: primaryButton stays visible but disabled, so enabled reads false. The
            // loader grows to loader_size_large and overlayView is shown.
            2 -> {
                bannerView?.visibility = View.GONE
                coverImage?.visibility = View.VISIBLE
                titleText?.visibility = View.GONE
                subtitleText?.setTextColor(ColorUtils.getColor(context, R.color.dialog_hd_subtitle_disabled))
                loadingAnimation?.let { anim ->
                    val lp = anim.layoutParams as LinearLayoutCompat.LayoutParams
                    val size = context.resources.getDimensionPixelSize(R.dimen.loader_size_large)
                    lp.width = size
                    lp.height = size
                    anim.layoutParams = lp
                }
                subtitleText?.text = context.getString(R.string.dialog_merge_content_offer)
                primaryButton?.isEnabled = false
                primaryButton?.visibility = View.VISIBLE
                statusText?.visibility = View.VISIBLE
                hintText?.visibility = View.GONE
                expanded = false
                retryButton?.visibility = View.GONE
                actionButton?.visibility = View.VISIBLE
                contentGroup?.visibility = View.VISIBLE
                footerView?.visibility = View.GONE
                overlayView?.visibility = View.VISIBLE
            }
            // Ready: the title shows the ready string, the primary button is enabled again and the
            // loader goes back to loader_size_medium.
            3 -> {
                bannerView?.visibility = View.GONE
                coverImage?.visibility = View.VISIBLE
                titleText?.visibility = View.VISIBLE
                titleText?.text = ColorUtils.getString(context, R.string.dialog_hd_title_ready)
                primaryButton?.isEnabled = true
                primaryButton?.visibility = View.VISIBLE
                statusText?.visibility = View.VISIBLE
                retryButton?.visibility = View.GONE
                subtitleText?.text = context.getString(R.string.dialog_merge_content_offer)
                actionButton?.visibility = View.VISIBLE
                subtitleText?.setTextColor(ColorUtils.getColor(context, R.color.colorPrimary))
                contentGroup?.visibility = View.VISIBLE
                expanded = false
                hintText?.visibility = View.GONE
                footerView?.visibility = View.GONE
                overlayView?.visibility = View.GONE
                loadingAnimation?.let { anim ->
                    val lp = anim.layoutParams as LinearLayoutCompat.LayoutParams
                    val size = context.resources.getDimensionPixelSize(R.dimen.loader_size_medium)
                    lp.width = size
                    lp.height = size
                    anim.layoutParams = lp
                }
            }
            // Expanded: the primary button and status text go away, and retry and a two-line hint
            // appear. This is the only state where a touch outside cancels the dialog.
            4 -> {
                bannerView?.visibility = View.GONE
                coverImage?.visibility = View.VISIBLE
                loadingAnimation?.let { anim ->
                    val lp = anim.layoutParams as LinearLayoutCompat.LayoutParams
                    val size = context.resources.getDimensionPixelSize(R.dimen.loader_size_medium)
                    lp.width = size
                    lp.height = size
                    anim.layoutParams = lp
                }
                primaryButton?.visibility = View.GONE

                subtitleText?.setTextColor(ColorUtils.getColor(context, R.color.colorPrimary))
                contentGroup?.visibility = View.VISIBLE

                statusText?.visibility = View.GONE

                retryButton?.visibility = View.VISIBLE
                actionButton?.visibility = View.GONE

                expanded = true
                hintText?.visibility = View.VISIBLE
                hintText?.maxLines = 2
                hintText?.text = context.getString(R.string.dialog_hd_loading_content_ready)
                titleText?.visibility = View.VISIBLE
                titleText?.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    context.resources.getDimensionPixelSize(R.dimen.text_size_hd_video_large).toFloat()
                )
                thumbnailImage?.let { target ->
                    val lp = target.layoutParams as ConstraintLayout.LayoutParams
                    lp.width = context.resources.getDimensionPixelSize(R.dimen.dialog_hd_thumbnail_size)
                    lp.height = context.resources.getDimensionPixelSize(R.dimen.dialog_hd_thumbnail_size_error)
                    lp.topMargin = context.resources.getDimensionPixelSize(R.dimen.dialog_hd_title_expanded_margin_top)
                    lp.dimensionRatio = null
                    target.layoutParams = lp
                }
                // The same corner radius goes on both the thumbnail and the cover.
                val radius = context.resources.getDimensionPixelSize(R.dimen.template_item_corner).toFloat()
                thumbnailImage?.let { ImageLoader.setCornerRadius(it, radius) }
                coverImage?.let { ImageLoader.setCornerRadius(it, radius) }
                titleText?.setTextColor(ColorUtils.getColor(context, R.color.dialog_hd_title_expanded))

                if (hasAccount) {
                    titleText?.text = context.getString(R.string.dialog_hd_expanded_title_account)
                } else {
                    titleText?.text = context.getString(R.string.dialog_hd_expanded_title_subscription)
                }

                footerView?.visibility = View.GONE
                overlayView?.visibility = View.GONE
            }
            // Failed: content and cover are hidden, retry and footer are shown, and the hint is
            // kept to one line.
            5 -> {
                bannerView?.visibility = View.GONE
                coverImage?.visibility = View.GONE
                primaryButton?.visibility = View.GONE
                subtitleText?.setTextColor(ColorUtils.getColor(context, R.color.colorPrimary))
                contentGroup?.visibility = View.GONE
                statusText?.visibility = View.VISIBLE
                retryButton?.visibility = View.VISIBLE
                hintText?.visibility = View.VISIBLE
                hintText?.text = context.getString(R.string.dialog_hd_content_failed_hint)
                hintText?.maxLines = 1
                val radius = context.resources.getDimensionPixelSize(R.dimen.template_item_corner).toFloat()
                thumbnailImage?.let { ImageLoader.setCornerRadius(it, radius) }
                coverImage?.let { ImageLoader.setCornerRadius(it, radius) }
                titleText?.visibility = View.VISIBLE
                thumbnailImage?.let { target ->
                    val lp = target.layoutParams as ConstraintLayout.LayoutParams
                    lp.width = context.resources.getDimensionPixelSize(R.dimen.dialog_hd_thumbnail_size)
                    lp.height = context.resources.getDimensionPixelSize(R.dimen.dialog_hd_thumbnail_size_error)
                    lp.dimensionRatio = null
                    lp.topMargin = context.resources.getDimensionPixelSize(R.dimen.dialog_hd_title_expanded_margin_top)
                    target.layoutParams = lp
                }
                titleText?.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    context.resources.getDimensionPixelSize(R.dimen.text_size_hd_video_medium).toFloat()
                )
                titleText?.setTextColor(ColorUtils.getColor(context, R.color.dialog_hd_title_expanded))
                titleText?.let {
                    val text = ColorUtils.getString(context, R.string.dialog_hd_content_failed)
                    // The string marks one span with <b> and </b>. Both tags are stripped and the
                    // styles are applied to the text between them. Example: "ab<b>cd</b>" gives
                    // iStart 2 and a raw iEnd of 7, shifted to 4, so "cd" in "abcd" is styled.
                    val iStart: Int = text.indexOf("<b>")
                    var iEnd: Int = text.indexOf("</b>")
                    // shift by the length of the removed "<b>" tag
                    iEnd -= 3
                    var cleanedText = text
                    cleanedText = cleanedText.replace("<b>", "")
                    cleanedText = cleanedText.replace("</b>", "")
                    val spannable: Spannable = SpannableString(cleanedText)
                    // A failure in font loading or setSpan is caught here. A string without the
                    // tags, where indexOf gives -1 and setSpan rejects the range, still shows as
                    // the cleaned plain text.
                    runCatching {
                        val typeface = FontResources.getTypeface(context, R.font.comforta_bold)
                        // DrawableCenteredSpan receives the bold typeface, and a color span covers
                        // the same range.
                        val drawableSpan = DrawableCenteredSpan(typeface)
                        spannable.setSpan(drawableSpan, iStart, iEnd, 0)
                        spannable.setSpan(ForegroundColorSpan(Color.parseColor("#F6C66E")), iStart, iEnd, 0)
                    }
                    it.text = spannable
                }
                expanded = false
                actionButton?.visibility = View.GONE
                footerView?.visibility = View.VISIBLE
                overlayView?.visibility = View.GONE
            }
        }
        // This runs for every state value, including ones with no branch. The early return when
        // there is no Lottie view means animation handling needs bindContent to have run.
        statusText?.text = loadingData.loadingText
        val lottieView = loadingAnimation ?: return
        val startRes = loadingData.lottieResStart
        val loopRes = loadingData.lottieResLoop
        // The tag holds the animation currently shown, so it is not restarted needlessly
        if (loopRes != null) {
            // The tag check stops a refresh that carries the same loop resource from restarting
            // it. This holds even while a start animation from an earlier call is still playing,
            // because the tag is set to loopRes right after starting it.
            if (lottieView.tag == loopRes) {
                lottieView.tag = loopRes
                return
            }
            if (startRes != null) {
                // Play the start animation once, then switch to the looping one
                lottieView.removeAllAnimatorListeners()
                // first makes the switch to the loop happen once, so a later end event, such as
                // one from cancelling the loop, does not reload it.
                var first = true
                val listener = object : NoOpAnimatorListener() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        Handler(Looper.getMainLooper()).post(
                            Gh(1, lottieView, this)
                        )
                        if (first) {
                            first = false
                            lottieView.setAnimation(loopRes)
                            lottieView.setRepeatCount(ValueAnimator.INFINITE)
                            lottieView.showAnimation()
                        }
                    }
                }
                lottieView.addAnimatorListener(listener)
                lottieView.setAnimation(startRes)
                // A repeat count of 0 plays the start animation once, which lets onAnimationEnd
                // fire and hand over to the loop.
                lottieView.setRepeatCount(0)
                lottieView.showAnimation()
            } else {
                // With no start resource, the loop plays straight away with infinite repeats.
                lottieView.setAnimation(loopRes)
                lottieView.setRepeatCount(ValueAnimator.INFINITE)
                lottieView.showAnimation()
            }
            lottieView.tag = loopRes
            return
        }
        // Without a loop resource, the start animation plays once and is tagged, so a repeat call
        // with the same resource does not replay it. The else branch hides the view, which covers
        // a null startRes.
        if (startRes != null && lottieView.tag != startRes) {
            lottieView.setAnimation(startRes)
            lottieView.setRepeatCount(0)
            lottieView.showAnimation()
            lottieView.tag = startRes
        } else {
            lottieView.hideAnimation()
        }
    }

    /**
     * Both fields are replaced before updateState, which reads them. Passing the same state again
     * reapplies every view setting but leaves a running animation alone when its resource matches
     * the tag.
     */
    fun refresh(context: Context, state: Int, loadingData: HdVideoController.LoadingData) {
        this.state = state
        this.loadingData = loadingData
        updateState(context)
    }
}
