package portraitdialog

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.home.UserProcessImage
import app.sheet.BaseBottomSheetDialog
import com.bumptech.glide.Glide

/**
 * Common body of the portrait result's bottom sheets: a preview, the face pictures, the unlock
 * buttons (watch an ad, reward gift, replace face, pro) and a loading state shown while an ad
 * loads. Subclasses say what each button does. [notifyDismiss] false closes the sheet without
 * telling the listener (the screen closed it itself).
 */
abstract class PortraitSheetDialog(val hostActivity: AiPortraitResultActivity) : BaseBottomSheetDialog(hostActivity) {
    var notifyDismiss = true
    var isNormalStyle = false

    private var content: View? = null

    /** The sheet's content root (read-only: Dialog already has setContentView). */
    val contentView: View? get() = content
    var errorView: TextView? = null
    var titleView: TextView? = null
    var previewView: ImageView? = null
    var resultView: ImageView? = null
    var facesView: LinearLayout? = null
    var loadingGroup: View? = null
    var progressGroup: View? = null
    var buttonGroup: View? = null
    var unlockGroup: View? = null
    var proGroup: View? = null
    var proButton: TextView? = null
    var watchAdButton: TextView? = null
    var giftButton: TextView? = null
    var replaceButton: TextView? = null
    var exitButton: TextView? = null
    var closeButton: ImageView? = null

    override fun getLayoutRes(): Int = R.layout.nres_portrait_sheet

    override fun setupListeners() {
        content = findViewById(R.id.nres_sheet_content)
        errorView = findViewById(R.id.nres_sheet_error)
        titleView = findViewById(R.id.nres_sheet_title)
        previewView = findViewById(R.id.nres_sheet_preview)
        resultView = findViewById(R.id.nres_sheet_result)
        facesView = findViewById(R.id.nres_sheet_faces)
        loadingGroup = findViewById(R.id.nres_sheet_loading)
        progressGroup = findViewById(R.id.nres_sheet_progress)
        buttonGroup = findViewById(R.id.nres_sheet_buttons)
        unlockGroup = findViewById(R.id.nres_sheet_unlock)
        proGroup = findViewById(R.id.nres_sheet_pro_group)
        proButton = findViewById(R.id.nres_sheet_pro)
        watchAdButton = findViewById(R.id.nres_sheet_watch_ad)
        giftButton = findViewById(R.id.nres_sheet_gift)
        replaceButton = findViewById(R.id.nres_sheet_replace)
        exitButton = findViewById(R.id.nres_sheet_exit)
        closeButton = findViewById(R.id.nres_sheet_close)

        closeButton?.setOnClickListener { onCloseClicked(); dismiss() }
        watchAdButton?.setOnClickListener { onWatchAdClicked() }
        giftButton?.setOnClickListener { onGiftClicked() }
        replaceButton?.setOnClickListener { onReplaceClicked() }
        proButton?.setOnClickListener { onProClicked() }
        exitButton?.setOnClickListener { onExitClicked() }
        setOnDismissListener {
            if (notifyDismiss) onDismissed()
            notifyDismiss = true
        }
        configureButtons()
        resetButtons()
    }

    /** Hides the buttons a sheet does not offer; all are shown by default. */
    protected open fun configureButtons() {}

    protected open fun onCloseClicked() {}
    protected open fun onWatchAdClicked() {}
    protected open fun onGiftClicked() {}
    protected open fun onReplaceClicked() {}
    protected open fun onProClicked() {}
    protected open fun onExitClicked() {}
    protected open fun onDismissed() {}

    /** The pro entry shows only in pro style (and never to VIP users, who need no unlock). */
    fun setProStyle(pro: Boolean) {
        val show = if (pro && !hostActivity.isVipUser()) View.VISIBLE else View.GONE
        proGroup?.visibility = show
        proButton?.visibility = show
    }

    /** Back to the choice buttons after a load ended or failed. */
    fun resetButtons() {
        loadingGroup?.visibility = View.GONE
        progressGroup?.visibility = View.GONE
        errorView?.visibility = View.GONE
        buttonGroup?.visibility = View.VISIBLE
        unlockGroup?.visibility = View.VISIBLE
    }

    /** An ad is loading: the buttons give way to the progress indicator. */
    fun showLoading() {
        buttonGroup?.visibility = View.GONE
        unlockGroup?.visibility = View.GONE
        progressGroup?.visibility = View.VISIBLE
        loadingGroup?.visibility = View.VISIBLE
    }

    fun showProcessingState() = showLoading()

    /** The ad wait ended (loaded, failed or timed out): the buttons come back. */
    fun showResultState() = resetButtons()

    /** Re-reads the user's state, e.g. after a purchase: VIP users lose the pro entry. */
    open fun refresh() {
        if (hostActivity.isVipUser()) setProStyle(false)
        resetButtons()
    }

    /** The template's face pictures followed by the user's own face crops, as small round thumbnails. */
    fun bindFaces(faceImages: List<String>, images: List<UserProcessImage>) {
        val container = facesView ?: return
        container.removeAllViews()
        val size = (48 * container.resources.displayMetrics.density).toInt()
        val paths = faceImages + images.map { it.faceCropPath }
        for (path in paths) {
            val view = ImageView(container.context)
            view.layoutParams = LinearLayout.LayoutParams(size, size).apply { marginEnd = size / 6 }
            view.scaleType = ImageView.ScaleType.CENTER_CROP
            Glide.with(hostActivity).load(path).circleCrop().into(view)
            container.addView(view)
        }
    }

    /** Shows the preview picture and, when given, the result next to it. */
    fun showPictures(previewPath: String?, resultPath: String?) {
        previewView?.let { Glide.with(hostActivity).load(previewPath).centerCrop().into(it) }
        val result = resultView ?: return
        if (resultPath.isNullOrEmpty()) {
            result.visibility = View.GONE
        } else {
            result.visibility = View.VISIBLE
            Glide.with(hostActivity).load(resultPath).centerCrop().into(result)
        }
    }
}
