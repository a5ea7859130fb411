package app.restore.result2

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity
import android.view.View
import app.device.setDebouncedClickListener
import app.restore.result.ResultActivityHolder
import app.sheet.BaseBottomSheetDialog
import com.google.android.material.imageview.ShapeableImageView

/**
 * Bottom sheet on the restore result screen. Photo and share taps go to actions held on
 * ResultActivityHolder, not to the listener passed in.
 */
class RestoreResultBanner(activity: RestoreResultActivity, val listener: ResultActivityHolder) :
    BaseBottomSheetDialog(activity) {

    var imageView: ShapeableImageView? = null

    /** The preview's height; its width follows the photo's aspect ratio. */
    val imageHeight = lazy { activity.resources.getDimensionPixelSize(R.dimen.dp_336) }

    /** The screen width, which caps the preview's width less both margins. */
    val screenWidth = lazy { activity.resources.displayMetrics.widthPixels }

    /** The margin kept on each side of the preview. */
    val horizontalMargin = lazy { activity.resources.getDimensionPixelSize(R.dimen.dp_16) }

    /**
     * Read only on first tap, so the holder's actions need not exist when the sheet is built.
     */
    private val lazyPreviewAction = lazy { listener.previewActionLazy }

    private val lazyShareAction = lazy { listener.shareActionLazy }

    private val lazyRetryAction = lazy { listener.retryActionLazy }

    /** Set for users without a plan (the screen's back press sets it before showing the sheet). */
    @JvmField var isBusy = false

    fun setBusy(busy: Boolean) {
        isBusy = busy
    }

    override fun getLayoutRes(): Int {
        return R.layout.layout_bottom_sheet_result_banner
    }

    override fun setupViews() {
    }

    override fun setupListeners() {
        // Cached so callers can load the result image after the sheet's views are bound.
        imageView = findViewById(R.id.image_view)

        // Each view is optional in the layout; a missing id leaves that tap unbound.
        findViewById<View>(R.id.layout_photo)?.setDebouncedClickListener {
            lazyPreviewAction.value.invoke(it)
        }

        findViewById<View>(R.id.button_share)?.setDebouncedClickListener {
            lazyShareAction.value.invoke(it)
        }
    }

}
