/*
 * Shows a photo in a CropView with a crop frame and opens RProcess on a prepared temporary copy of
 * it. initView starts loadImageAndShowCrop on the IO dispatcher. That calls prepareImageFile to
 * copy the source into the temp directory and correct its rotation, then calls updateCropImage on
 * the UI thread to load filePath into the view. With the unlocked extra set, the source is a
 * bundled template chosen by restoreType (or an OptionDialog for type 0) and no crop frame is
 * shown; otherwise it is the image path from the intent.
 */
package ai.photo.enhancer.photoclear.restore.a_preview

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RProcess
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ai.photo.enhancer.photoclear.restore.a_preview.crop.CropView
import app.avatar.repo.AnalyticsLogger
import android.content.ContentResolver
import android.content.Intent
import android.graphics.RectF
import android.net.Uri
import android.view.View
import app.bitmap.util.correctionPicRotation
import com.airbnb.lottie.LottieAnimationView
import crop.CropOption
import crop.RestoreDialogListener
import app.preview.ActionCallback
import app.photoeditor.view.ActionRunner
import app.ui.dialog.OptionDialog
import app.photo.files.ImageFileUtils
import guard.ClickGuard as LaunchGuard
import app.core.AppHolder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.LogUtil
import app.purchase.PurchaseManager
import tracking.EventReporter
import java.io.File

class RestorePreviewActivity : BaseActivity(), CropRatioAdapter.OnRatioSelectedListener, CropView.CropListener {

    val cropView: CropView? by viewById(R.id.crop_view)
    private val loadingView: View? by viewById(R.id.loadingView)
    private val toolbarView: View? by viewById(R.id.toolbar)
    private val progressView: LottieAnimationView? by viewById(R.id.progress)
    private val bottomView: View? by viewById(R.id.ll_bottom_layout)

    /**
     * Falls back to DEFAULT_MODE (0) when the extra is absent; in unlocked mode 0 opens the option
     * dialog and 1 to 3 pick a template drawable.
     */
    private val restoreType: Int by lazy {
        intent.getIntExtra(PhotoClearAppAction.KEY_PHOTO_CLEAR_RESTORE_PHOTO_TYPE, DEFAULT_MODE)
    }

    val imagePath: String by lazy {
        intent.getStringExtra(PhotoClearAppAction.KEY_PHOTO_CLEAR_RESTORE_PHOTO_PATH) ?: ""
    }

    /**
     * Path of the prepared temp copy; it stays empty until prepareImageFile succeeds, and
     * updateCropImage and startProcessing do nothing while it is empty.
     */
    var filePath = ""

    private val isRestoreUnlock: Boolean by lazy {
        intent.getBooleanExtra(PhotoClearAppAction.KEY_PHOTO_CLEAR_RESTORE_UNLOCK, false)
    }

    /**
     * Becomes true once a fixed ratio is chosen or the crop frame changes, and a free-ratio choice
     * sets it back to false; it is read through hasCropRatio.
     */
    var isRatioSet = false

    override fun getLayoutId(): Int = R.layout.activity_restore_preview

    override fun initView() {
        setFullScreenHeight(R.id.root_layout)
        super.initView()

        cropView?.apply {
            setCropListener(this@RestorePreviewActivity)
        }

        launch(Dispatchers.IO) {
            loadImageAndShowCrop(this@RestorePreviewActivity)
        }

        setDebouncedClick(R.id.photoclear_iv_back) {
            finish()
        }

        setDebouncedClick(R.id.photoclear_tv_ok) {
            clickRestore(true)
        }
    }

    override fun initData() {
        AnalyticsLogger.logEvent("img_choose_show_all")

        val app = AppHolder.application
        if (app != null) {
            EventReporter.report(app, "imgchoose_show")
        }

        AnalyticsLogger.logFunnelEvent("a_img_choose_show_airestore")
        AnalyticsLogger.logFunnelEvent("a_img_choose_show_all")
    }

    fun clickRestore(isButtonClick: Boolean) {
        // Without the unlocked flag the process page is not opened here. A button tap goes through
        // the quota or upgrade prompt, whose callback reloads the image and then runs
        // ActionRunner, while a non-button call only reloads the image.
        if (!isRestoreUnlocked()) {
            if (isButtonClick) {
                PurchaseManager.instanceProvider.getInstance().showQuotaOrUpgrade(this, 33, ActionCallback {
                    launch(Dispatchers.Main) {
                        this@RestorePreviewActivity.launch {
                            loadImageAndShowCrop(this@RestorePreviewActivity)
                            ActionRunner(this@RestorePreviewActivity, 3)()
                        }
                    }
                })
            } else {
                launch(Dispatchers.Main) {
                    this@RestorePreviewActivity.launch {
                        loadImageAndShowCrop(this@RestorePreviewActivity)
                    }
                }
            }
        } else {
            val path = filePath
            val pageFrom = restoreType
            // Skip the launch while the guard blocks navigation
            if (!LaunchGuard.isFastClick(this)) {
                val intent = Intent(this, RProcess::class.java)
                intent.putExtra("es_fp", path)
                intent.putExtra("ei_em", 14431230)
                intent.putExtra("eb_iep", true)
                intent.putExtra("eb_ifp", true)
                intent.putExtra("ei_eppo", pageFrom)
                startActivityForResult(intent, 3000)
            }
        }
    }

    fun finishWithResult() {
        // Detaching the listener first stops the crop view from calling back into this activity
        // while it finishes.
        cropView?.cropListener = null
        finish()
    }

    fun getResourceUri(resourceId: Int): Uri {
        val resourcePackageName = resources.getResourcePackageName(resourceId)
        val resourceTypeName = resources.getResourceTypeName(resourceId)
        val resourceEntryName = resources.getResourceEntryName(resourceId)
        return Uri.parse("android.resource://$resourcePackageName/$resourceTypeName/$resourceEntryName")
    }

    fun updateCropImage() {
        // With no prepared file nothing changes, including the progress view.
        if (filePath.isEmpty()) return
        cropView?.apply {
            sourcePath = filePath
            loadImage()
            invalidate()
            progressView?.visibility = View.GONE
            // The crop frame shows only for the user's own photo, not for templates.
            cropView?.showCropUI = !isRestoreUnlocked()
        }
    }

    suspend fun prepareImageFile() {
        try {
            val dir = ImageFileUtils.getTempDir(this)
            if (isRestoreUnlocked()) {
                // A restoreType outside 1 to 3 returns and leaves filePath as it was.
                val uri = when (restoreType) {
                    1 -> getResourceUri(R.drawable.template_blur_2)
                    2 -> getResourceUri(R.drawable.template_blur_3)
                    3 -> getResourceUri(R.drawable.template_blur_4)
                    else -> return
                }
                filePath = ImageFileUtils.generateUriFile(this, uri, dir)
            } else {
                if (imagePath.isEmpty()) return
                if (!ImageFileUtils.isSupportedImage(this, imagePath)) return

                // A string with a scheme, such as a content or file URI, is used unchanged, while
                // a bare path such as /sdcard/a.jpg has no scheme and is wrapped with
                // Uri.fromFile.
                val uri = Uri.parse(imagePath)?.let { parsedUri ->
                    when {
                        !parsedUri.scheme.isNullOrEmpty() ||
                                parsedUri.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE -> {
                            Uri.parse(imagePath)
                        }
                        else -> null
                    }
                } ?: Uri.fromFile(File(imagePath))

                filePath = ImageFileUtils.generateUriFile(this, uri, dir)
            }
            // Rotation correction runs on the IO dispatcher whatever the caller's dispatcher is,
            // since clickRestore reaches here from the main one.
            withContext(Dispatchers.IO) {
                correctionPicRotation(filePath)
            }
        } catch (e: Throwable) {
            // Cancellation is rethrown so the coroutine still stops. Any other failure is logged
            // and the spinner is hidden on the UI thread, leaving filePath as it was.
            if (e is CancellationException) throw e
            LogUtil.e("rpaifp", e)
            runOnUiThread {
                progressView?.visibility = View.GONE
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 100 with result 200 retries clickRestore as a non-button call. Request code
        // 3000 is RProcess: result 380 just finishes, and 400 hands its result and data back to
        // the caller before finishing. Every pair is also passed on to the superclass.
        if (requestCode == 100) {
            when (resultCode) {
                200 -> {
                    clickRestore(false)
                }
            }
        } else if (requestCode == 3000) {
            when (resultCode) {
                380 -> {
                    finishWithResult()
                }
                400 -> {
                    setResult(resultCode, data)
                    finishWithResult()
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRatioSelected(cropOption: CropOption) {
        val ratios = CropOption.ratios
        val index = cropOption.selectedIndex
        // Any ratio other than CropOption.freeRatio counts as a chosen ratio, and selectedIndex
        // indexes CropOption.ratios the same way the adapter uses it for icons and titles.
        isRatioSet = ratios[index] != CropOption.freeRatio
        cropView?.setAspectRatio(ratios[index])
    }

    override fun onCropRectChanged(rect: RectF) {
        // Any change of the frame counts as a set crop, even under the free ratio.
        isRatioSet = true
    }

    override fun onError(e: java.lang.Exception) {
        LogUtil.e("praoce", e)
    }

    fun isRestoreUnlocked(): Boolean = isRestoreUnlock

    /** Example pictures show no crop frame, so no crop-ratio event is logged for them. */
    fun shouldSkipCropEvent(): Boolean = isRestoreUnlocked()

    val hasCropRatio: Boolean get() = isRatioSet

    /** Opens the restore process page for the prepared file (the purchase check is the caller's). */
    fun startProcessing(fromButton: Boolean) {
        // Returns before anything launches if no file is prepared yet or the click guard reports a
        // fast repeat; the extras match those clickRestore sends.
        if (filePath.isEmpty() || LaunchGuard.isFastClick(this)) return
        val intent = Intent(this, RProcess::class.java)
        intent.putExtra("es_fp", filePath)
        intent.putExtra("ei_em", 14431230)
        intent.putExtra("eb_iep", true)
        intent.putExtra("eb_ifp", true)
        intent.putExtra("ei_eppo", restoreType)
        startActivityForResult(intent, 3000)
    }

    override fun onBackPressed() {
        finishWithResult()
    }

    companion object {

        const val DEFAULT_MODE = 0

        suspend fun loadImageAndShowCrop(activity: RestorePreviewActivity) {
            // Runs on a background dispatcher when started from initView, so every view change is
            // posted with runOnUiThread.
            if (!activity.isRestoreUnlocked()) {
                activity.prepareImageFile()

                activity.runOnUiThread {
                    activity.updateCropImage()
                }
                return
            }

            activity.runOnUiThread {
                activity.cropView?.showCropUI = false
            }

            when {
                // Unlocked mode 0 prepares no file here; the dialog and its RestoreDialogListener
                // take over from this point.
                activity.restoreType == DEFAULT_MODE -> {
                    activity.runOnUiThread {
                        OptionDialog(activity, RestoreDialogListener(activity)).apply {
                            initContent()
                        }.show()
                    }
                }

                else -> {
                    activity.runOnUiThread {
                        // The spinner is shown before the copy and hidden again by updateCropImage
                        // or by the failure path of prepareImageFile.
                        activity.progressView?.visibility = View.VISIBLE
                    }

                    activity.prepareImageFile()

                    activity.runOnUiThread {
                        activity.updateCropImage()
                    }
                }
            }
        }
    }
}
