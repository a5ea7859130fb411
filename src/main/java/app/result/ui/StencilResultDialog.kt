/*
 * Bottom sheet that shows a stencil next to its original photo, first as processing and then as a
 * preview, and forwards its buttons to a StencilActionListener. Mode 0 shows the stencil badge.
 * Mode 1 resizes the thumbnail to a square, switches to the portrait badge and hides the original
 * image. setupListeners looks up the views, and the show methods toggle visibility groups:
 * showFirstGroup and showSecondGroup swap two sets, while showStencilLoading and
 * showStencilPreview load both images through Glide and then show the dialog.
 */
package app.result.ui

import ai.photo.enhancer.photoclear.SharedInstance as AprilWallsRepo
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import app.config2.defaultRes
import app.device.ScreenUtils
import app.device.setDebouncedClickListener
import app.editfilter.ViewCallback
import app.sheet.BaseBottomSheetDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.signature.ObjectKey

class StencilResultDialog(
    override val activity: BaseActivity,
    private val mode: Int,
    val listener: StencilActionListener
) : BaseBottomSheetDialog(activity) {

    private var topImage: AppCompatImageView? = null
    private var stencilImage: AppCompatImageView? = null
    private var originalImage: AppCompatImageView? = null
    private var loadingView: View? = null
    private var thumbnailImage: AppCompatImageView? = null
    private var titleText: AppCompatTextView? = null
    private var subtitleText: AppCompatTextView? = null

    private var firstGroup: Group? = null
    private var secondGroup: Group? = null
    private var thirdGroup: Group? = null
    private var dividerView: View? = null

    private var resultGroup: Group? = null
    private var alternateGroup: Group? = null

    /**
     * Set only by showStencilLoading; nothing in this class clears it.
     */
    var isStencilBusy = false
    /**
     * Starts true and is set again on every show; other code clears it through shown.
     */
    private var isShowing = true

    /** The flag [show] sets, under the name the screens' deferred dismiss clears it by. */
    var shown: Boolean
        get() = isShowing
        set(value) { isShowing = value }

    public override fun getLayoutRes(): Int =
        R.layout.dialog_stencil_result

    override fun setupViews() {
        // With dragging off, a swipe cannot dismiss the sheet, so it closes through the close
        // button, back, or code.
        behavior.isDraggable = false
    }

    override fun setupListeners() {
        topImage = findViewById(R.id.topImage)
        stencilImage = findViewById(R.id.stencilImage)
        originalImage = findViewById(R.id.originalImage)
        loadingView = findViewById(R.id.loadingView)
        thumbnailImage = findViewById(R.id.thumbnailImage)
        titleText = findViewById(R.id.titleText)
        subtitleText = findViewById(R.id.subtitleText)
        firstGroup = findViewById(R.id.firstGroup)
        secondGroup = findViewById(R.id.secondGroup)
        thirdGroup = findViewById(R.id.thirdGroup)
        dividerView = findViewById(R.id.divider)

        val resultRootContainer = findViewById<AppCompatTextView?>(R.id.resultRootContainer)


        resultGroup = findViewById(R.id.resultGroup)
        alternateGroup = findViewById(R.id.alternateGroup)

        // Any mode other than 0 and 1 leaves the thumbnail as the layout defines it.
        when (mode) {
            0 -> thumbnailImage?.setImageResource(R.drawable.bg_stencil_badge_selected)
            1 -> {
                // The qb_px_24 dimension resource is converted to whole pixels and used for both
                // width and height.
                val sizePx = context.resources.getDimensionPixelSize(R.dimen.qb_px_24)
                val imageView = thumbnailImage
                if (imageView != null) {
                    val layoutParams: ViewGroup.LayoutParams = imageView.getLayoutParams()
                    layoutParams.width = sizePx
                    layoutParams.height = sizePx
                    thumbnailImage!!.setLayoutParams(layoutParams)
                }

                thumbnailImage?.setImageResource(R.drawable.bg_portrait_badge)

                originalImage?.setVisibility(View.GONE)
            }
        }

        // Unlike the other buttons, close uses a plain click listener, so it is not debounced.
        findViewById<View?>(R.id.closeButton)?.setOnClickListener(StencilCloseClickHandler(this, 0))

        findViewById<View?>(R.id.viewTitle)?.setDebouncedClickListener(action = ViewClickHandler(this, 0))

        findViewById<View?>(R.id.shareButton)?.setDebouncedClickListener(
            action = ShareAppClickHandler(this, 0)
        )

        // ToggleClickHandler receives only this dialog, while the other handlers also get kind 0
        // or 1.
        findViewById<View?>(R.id.topAction)?.setDebouncedClickListener(action = ToggleClickHandler(this))

        findViewById<View?>(R.id.thumbnailButton)?.setDebouncedClickListener(
            action = ViewCallback(this, 1)
        )

        // The dismiss handler receives this dialog, so it can read shown and isStencilBusy.
        setOnDismissListener(StencilDismissHandler(this))
    }

    override fun onBackPressed() {
        // The base handling runs first, and the listener hears onBack afterwards.
        super.onBackPressed()
        listener.onBack()
    }

    /**
     * This is the exact inverse of showSecondGroup, which hides these five views or shows them.
     */
    fun showFirstGroup() {
        firstGroup?.setVisibility(View.VISIBLE)
        subtitleText?.setVisibility(View.VISIBLE)
        secondGroup?.setVisibility(View.GONE)
        resultGroup?.setVisibility(View.VISIBLE)
        alternateGroup?.setVisibility(View.GONE)
    }

    fun showSecondGroup() {
        firstGroup?.setVisibility(View.GONE)
        subtitleText?.setVisibility(View.GONE)
        secondGroup?.setVisibility(View.VISIBLE)
        resultGroup?.setVisibility(View.GONE)
        alternateGroup?.setVisibility(View.VISIBLE)
    }

    /** The waiting state while a retake counts down: the second group replaces the choices. */
    fun showProcessingState() = showSecondGroup()

    override fun show() {
        super.show()
        isShowing = true
    }

    /**
     * Unlike showStencilPreview, this marks the dialog busy, hides the third group and the
     * subtitle, sets the processing title, and does not keep the screen on.
     */
    fun showStencilLoading(stencilPath: String, originalPath: String) {
        isStencilBusy = true

        loadingView?.setVisibility(View.VISIBLE)
        dividerView?.setVisibility(View.GONE)
        firstGroup?.setVisibility(View.VISIBLE)
        thirdGroup?.setVisibility(View.GONE)
        secondGroup?.setVisibility(View.GONE)
        resultGroup?.setVisibility(View.VISIBLE)
        alternateGroup?.setVisibility(View.GONE)
        subtitleText?.setVisibility(View.GONE)
        titleText?.setText(activity.getString(R.string.stencil_result_dialog_processing))

        // The stencil gets 23dp corners and the original 29dp, both after the shared CenterCrop.
        stencilImage?.let { imageView ->
            Glide.with(activity).load(stencilPath)
                .transform(CenterCrop(), RoundedCorners(ScreenUtils.dpToPx(activity, 23.0f)))
                .into(imageView)
        }

        originalImage?.let { imageView ->
            Glide.with(activity).load(originalPath)
                .transform(CenterCrop(), RoundedCorners(ScreenUtils.dpToPx(activity, 29.0f)))
                .into(imageView)
        }

        // show comes last, so the sheet opens only after its groups and title are set, while the
        // Glide loads may still be running.
        show()
    }

    /**
     * Keeps the screen on while the preview is visible and shows the subtitle. The stencil request
     * is signed with defaultRes, so a change in that value makes a new cache key and forces a
     * reload over a cached image at the same path.
     */
    fun showStencilPreview(stencilPath: String, originalPath: String) {
        AprilWallsRepo.getInstance()
        setKeepScreenOn(true)

        loadingView?.setVisibility(View.VISIBLE)
        dividerView?.setVisibility(View.GONE)
        secondGroup?.setVisibility(View.GONE)
        firstGroup?.setVisibility(View.VISIBLE)
        alternateGroup?.setVisibility(View.GONE)
        resultGroup?.setVisibility(View.VISIBLE)
        subtitleText?.setVisibility(View.VISIBLE)

        stencilImage?.let { imageView ->
            Glide.with(activity).load(stencilPath)
                .transform(CenterCrop(), RoundedCorners(ScreenUtils.dpToPx(activity, 23.0f)))
                .signature(ObjectKey(defaultRes))
                .into(imageView)
        }

        originalImage?.let { imageView ->
            Glide.with(activity).load(originalPath)
                .transform(CenterCrop(), RoundedCorners(ScreenUtils.dpToPx(activity, 29.0f)))
                .into(imageView)
        }

        show()
    }

    /**
     * Receives the dialog's button actions; the click handler objects call these methods, and
     * onBackPressed calls onBack.
     */
    interface StencilActionListener {
        fun onCheckedChanged(checked: Boolean)

        fun onSave()

        fun onShare()

        fun onRetake()

        fun onBack()

        /** The thumbnail click (ViewCallback kind 1): the save that no other button of the dialog reaches. */
        fun onClick() = onSave()
    }
}
