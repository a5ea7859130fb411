/*
 * Runs the result screen of a photo restore session: a zoomable preview, a paged list of result
 * thumbnails, and the compare, save, restore-more and HD actions. The session's RestoreModel is
 * read once. applyEdgeToEdge wires the list and the click handlers, and registers the process
 * presenter and the animation handler as listeners on their processes. initView finishes the
 * screen when there is no model. A new restore starts in onActivityResult, and showProgressFlow
 * marks the screen busy. The ProcessView callbacks then drive the percent text, and showFinished
 * appends and persists the new result before onAnimationFinished resizes and refreshes the list.
 * progressListener holds the shown (upload path, restore path) pair that back, save and thumbnail
 * changes all read, and savedPaths lets back exit directly once that result is saved.
 */
package ai.photo.enhancer.photoclear.restore.c_result

import app.editfilter.UiEventHandler
import app.editfilter.ClickDispatcher
import app.editfilter.ActionHandler

import app.iap.ProductCatalog
import app.iap.IapRepo

import app.ui.actions.ProviderFactoryAction
import app.ui.actions.ValueSupplier
import app.ui.actions.ResultInvokeFunction
import app.ui.actions.ResultLazySupplier
import app.ui.actions.GuideRedrawRunnable

import app.enhancer.data.RestoreDataRepo

import app.model.RestoreModel
import app.model.RestoreResultModel

import app.photoeditor.view.LookupStartListener
import app.photoeditor.view.AdjustStartListener

import app.iap.callbacks.ConfigSupplier
import app.iap.callbacks.ResultSupplier

import app.actions.UnaryDispatcher
import app.actions.SecondaryUnaryDispatcher
import app.actions.ViewClickDispatcher
import app.actions.ActivityClickLambda

import app.photo.ui.DeferredUiAction

import handlers.IapActionHandler

import dimens.DimensionSupplier

import ui.listeners.ProgressController

import editor.error.BlurException

import app.enhance.TaskParams
import app.enhance.ProcessParams

import app.enhance.request.EnhanceRequest
import enhance.EnhanceException

import state.EnhanceState

import media.loader.MediaLoader

import app.widget.TooltipPopup as ResultTipPopup

import app.process3.ProcessPresenter

import animation.AnimationStateHandler
import animation.ProgressAnimatorListener

import app.restore.result.ResultActivityHolder
import app.restore.result.RestoreClickListener
import app.restore.result.GestureToggleListener
import app.restore.result.SelectPhotoCallback
import app.restore.result.ResultListHeightRunnable
import app.restore.result.ResultOverlayLayoutRunnable
import app.restore.result.ResultBannerLayoutRunnable
import app.restore.result.ImageViewBitmapRunnable
import app.restore.result.ItemLookupCallable
import app.restore.result.RestoreStepProvider
import app.restore.result.RestoreTouchHandler
import restoreui.ResultItemDecoration

import app.restore.result2.RestoreResultBanner
import app.ui2.HdFilterDialog

import app.analytics.EventLogger

import app.avatar.repo.AnalyticsLogger

import app.exif.MainHandler
import app.device.NetworkUtils
import app.device.ScreenUtils
import app.device.LanguageUtils
import utils.PrefStore
import app.device.setDebouncedClickListener

import app.util.ViewExtensions

import app.ext.localize

import app.prefs.PhotoPrefRepository

import app.helper.AppWatchHelper

import app.purchase.PurchaseManager

import clock.MonotonicClock

import log.LogUtil

import app.feedback.dialog.ImageCheckDialog

import app.pairs.StringPair

import app.ui.util.ToastHelper

import app.callbacks5.ActivityCallbackTask as ResultFollowUpRunnable

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapAIRestoreActivity
import ai.photo.enhancer.photoclear.view.GestureImageView
import ai.photo.enhancer.photoclear.view.ProgressAnimator
import ai.photo.enhancer.photoclear.SharedInstance

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.adjust.sdk.p_2
import com.adjust.sdk.z_2
import com.airbnb.lottie.LottieAnimationView
import com.applovin.impl.Z0_2
import com.ironsource.Ih

import java.util.LinkedHashSet
import java.util.Locale

import kotlin.math.roundToInt

/**
 * Acts as the adapter's callback, the restore presenter's view, the animation handler's callback
 * and the progress animator's listener, so most of the flow arrives here as overridden callbacks.
 */
class RestoreResultActivity : BaseActivity(), ResultAdapter.Callback, ProcessPresenter.ProcessView<EnhanceRequest.RestoreParams>, AnimationStateHandler.AnimationCallback, ProgressAnimator.ProgressListener {
    var guideView: View? = null
    /**
     * Hidden by playIntroAnimation when the intro ends.
     */
    var introHintView: View? = null
    /** The redraw guide's view while the guide is shown; the compare animations are placed next to it. */
    @JvmField var hintView: View? = null
    /** The intro's loading view, shown with the guide and hidden by a touch or when its animation ends. */
    @JvmField var loadingView: View? = null
    /** The HD-upgrade popup, built on first show and reused. */
    var progressHelper: HdFilterDialog? = null
    /**
     * Bound by positionLottieAnimations: the before pair for left-to-right layouts, the after pair
     * for right-to-left ones. playIntroAnimation hides the same pair by the same rule.
     */
    var beforeAnimLeft: LottieAnimationView? = null
    var beforeAnimRight: LottieAnimationView? = null
    var afterAnimLeft: LottieAnimationView? = null
    var afterAnimRight: LottieAnimationView? = null
    /**
     * Created on the first showErrorDialog call and reused for every later error.
     */
    var errorDialog: ProgressController? = null
    var tipPopup: ResultTipPopup? = null
    /**
     * The back banner, built on the first back press that is not a direct exit and kept for later
     * presses.
     */
    var pickerHelper: RestoreResultBanner? = null
    /**
     * Last reported progress as a whole percent (0–100), set in onProgress. showFinished animates
     * from here to 100%.
     */
    var progressPercent = 0
    /**
     * The shown result as (upload path, restore path). Back press reads the second value to decide
     * between exiting and showing the banner, and save adds it to savedPaths.
     */
    var progressListener: StringPair? = null
    /**
     * One-shot flag: onStart clears it the first time it is set and shows the icon toast.
     */
    var showTip = false
    /**
     * True while a restore or HD run is in progress. handleBackPress does nothing then, and
     * resetProcessingState clears it.
     */
    @JvmField var isBusy = false
    /**
     * Monotonic timestamp of the current restore's start, used for the duration bucket in
     * showFinished. Both showFinished and showError clear it.
     */
    var startTime: Long? = null
    /**
     * Remembers whether the current error dialog counts as a process error, so its dismiss logs
     * the close event only in that case.
     */
    var errorShown = false
    /**
     * Each of these is read through .value and may be null, so every use below is null-checked.
     */
    val titleText = createStateFlow<AppCompatTextView>(2131364133)
    val statusText = createStateFlow<LinearLayout>(2131363017)
    val previewImage = createStateFlow<GestureImageView>(2131362413)
    @JvmField val thumbnailImage = createStateFlow<ImageView>(2131362414)
    val restoreMoreButton = createStateFlow<LinearLayout>(2131362997)
    val compareGroup = createStateFlow<View>(2131362756)
    val touchOverlay = createStateFlow<View>(2131362913)
    /**
     * Shares its id with compareView; this typed-as-View handle carries the compare click handler.
     */
    val compareToggleButton = createStateFlow<View>(2131362957)
    /** The compare button as an image view; the guide's before/after animations are placed on it. */
    @JvmField val compareView = createStateFlow<AppCompatImageView>(2131362957)
    val compareLeftLabel = createStateFlow<ImageView>(2131362683)
    val recyclerView = createStateFlow<RecyclerView>(2131363266)
    val listContainer = createStateFlow<FrameLayout>(2131362377)
    val prevArrow = createStateFlow<AppCompatImageView>(2131362563)
    val nextArrow = createStateFlow<AppCompatImageView>(2131362561)
    val actionGroup = createStateFlow<LinearLayout>(2131362912)
    val shareButton2 = createStateFlow<LinearLayout>(2131363012)
    val processingGroup = createStateFlow<View>(2131362144)
    val percentText = createStateFlow<AppCompatTextView>(2131364021)
    val progressLayout2 = createStateFlow<View>(2131364356)
    val bottomBarInner = createStateFlow<AppCompatImageView>(2131362777)
    val resultInfoText = createStateFlow<AppCompatTextView>(2131364058)
    val contentGroup = createStateFlow<Group>(2131362452)
    val saveBar = createStateFlow<Group>(2131362438)
    val advertiseGroup = createStateFlow<View>(2131362471)
    /**
     * Its listener is set to this in showProgressFlow. It is cancelled by resetProcessingState and
     * driven by onProgressStep and showFinished.
     */
    val progressController = ProgressAnimator(null)
    /**
     * Used only in onActivityResult, to start a restore from the chosen file.
     */
    val uploadManager = lazy<MediaLoader<EnhanceRequest.RestoreParams, Any>>(ConfigSupplier(this, 4) as () -> MediaLoader<EnhanceRequest.RestoreParams, Any>)
    /**
     * Added as a listener on its own process in applyEdgeToEdge. It is removed again on the direct
     * back exit and when initView finishes early.
     */
    val processPresenter = lazy<ProcessPresenter<EnhanceRequest.RestoreParams>>(ProviderFactoryAction(this, 4) as () -> ProcessPresenter<EnhanceRequest.RestoreParams>)
    val lifecycleHelper = lazy(ValueSupplier(this, 2))
    /**
     * Follows the same add/remove pairing as the presenter. Its animator also gets an update
     * listener and a linear interpolator in applyEdgeToEdge.
     */
    val animationHandler = lazy<AnimationStateHandler>(ResultSupplier(this, 2) as () -> AnimationStateHandler)
    /** The run's presenter and the progress animation's handler, as the back banner's exit detaches them. */
    val overlay: ProcessPresenter<EnhanceRequest.RestoreParams> get() = processPresenter.value
    val animatedOverlay: AnimationStateHandler get() = animationHandler.value
    val resultAdapter = lazy<ResultAdapter>(LookupStartListener(this, 2) as () -> ResultAdapter)
    /**
     * When true, playIntroAnimation and showRatingPrompt return at once, and applyEdgeToEdge
     * schedules a task one second later.
     */
    val shouldSkipLoading = lazy<Boolean>(ResultInvokeFunction(this, 1) as () -> Boolean)
    val rewardHelper = lazy(AdjustStartListener(this, 2))
    /**
     * Nullable. A null model makes initView detach the listeners and finish.
     */
    val restoreModel = lazy<RestoreModel?>(ItemLookupCallable(this))
    /**
     * Restore paths already sent to the save screen. Being a set, a path saved twice is stored
     * once. Back press exits directly when the shown path is in here.
     */
    val savedPaths = LinkedHashSet<String?>()
    /**
     * Cleared by hideProgress and set again by showRatingPrompt when its conditions hold.
     */
    var pendingAutoShow = true
    /**
     * updateArrowVisibility shows the page arrows only while this is true.
     */
    var showArrows = true
    /**
     * scrollToPage turns its scrolling off before posting the height runnable.
     */
    val layoutManager = RestoreResultActivityCustomLayoutManagerClosure(this)
    /**
     * Item size and gap for the list. n items span n·itemWidth + (n−1)·itemSpacing; for example, 4
     * items of 100 px with 10 px gaps span 430 px.
     */
    val itemWidth = lazy<Int>(DimensionSupplier(this, 4))
    val itemSpacing = lazy<Int>(ResultLazySupplier(this, 6) as () -> Int)

    companion object {
        /** The screen's default mode, read when its helpers are built. */
        const val DEFAULT_MODE = 0

        @JvmStatic
        fun trackViewEvent(param: String) {
            // Builds the event name from the parameter, e.g. "back" becomes
            // "a_airestore_view_back".
            val itemId = "a_airestore_view_$param"
            EventLogger.logEvent("airestore", itemId, AnalyticsLogger.LOG_DEBUG)
        }

        /** Result-page events of the restore flow, as the save and history handlers name them. */
        @JvmStatic
        fun logEvent(param: String) = trackViewEvent(param)

        // Same event as trackViewEvent under another name.
        @JvmStatic
        fun logClick(param: String) = trackViewEvent(param)

        // Same event as trackViewEvent under another name.
        @JvmStatic
        fun logAction(param: String) = trackViewEvent(param)

        @JvmStatic
        fun trackProcessShowEvents() {
            val logDebug = AnalyticsLogger.LOG_DEBUG
            EventLogger.logEvent("airestore", "a_airestore_process_show_all", logDebug)
            EventLogger.logEvent("airestore", "a_airestore_process_show_view", logDebug)
        }
    }

    /**
     * Always logs the back event first. It then stops if busy or if there is no shown pair or
     * restore path. A saved result closes the screen, and an unsaved one shows the banner with a
     * downsampled preview. The banner-shown events are logged at the end whenever the earlier
     * checks pass.
     */
    fun handleBackPress() {
        trackViewEvent("back")
        if (isBusy) return
        val selectedPair = progressListener ?: return
        val restorePath = selectedPair.second ?: return
        // Exit path: detaches the presenter and the animation handler from their processes and
        // stops the animator before finish, the same teardown initView uses.
        if (savedPaths.contains(restorePath)) {
            val presenter = processPresenter.value
            presenter.process.removeListener(presenter)
            val handler = animationHandler.value
            val animator = handler.animator
            animator.removeAllUpdateListeners()
            animator.cancel()
            handler.process.removeListener(handler)
            finish()
            return
        }
        // The banner is created and its content built only once, then reused on later presses.
        if (pickerHelper == null) {
            val holder = ResultActivityHolder(this)
            val helper = RestoreResultBanner(this, holder)
            helper.initContent()
            pickerHelper = helper
        }
        progressListener?.let { pair ->
            pickerHelper?.let { bottomBarHelper ->
                val isPremium: Boolean
                // A valid purchase type means premium. Non-premium users get setBusy(true) on the
                // banner.
                if (!ProductCatalog.isValidType(IapRepo.getInstance(this).purchaseType)) {
                    SharedInstance.InstanceProvider.getInstance()
                    isPremium = false
                } else {
                    isPremium = true
                }
                val pathA = pair.second
                bottomBarHelper.setBusy(!isPremium)
                val options = BitmapFactory.Options()
                // A bounds-only decode: only outWidth and outHeight are filled, and no pixels are
                // loaded.
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(pathA, options)
                var newHeight = bottomBarHelper.imageHeight.value
                // Keeps the banner's image height and scales the width by the image's aspect
                // ratio. For example, a 1000×2000 file with height 600 gives width 300.
                var newWidth = (newHeight.toFloat() * options.outWidth / options.outHeight).toInt()
                val maxWidth = bottomBarHelper.screenWidth.value - bottomBarHelper.horizontalMargin.value * 2
                // If that width exceeds the screen minus both margins, the width is clamped and
                // the height is recomputed from the ratio. For example, with a 1080 px screen and
                // 40 px margins the maximum is 1000, so a 3000×1000 file at height 600 (width
                // 1800) becomes 1000×333.
                if (newWidth > maxWidth) {
                    newWidth = bottomBarHelper.screenWidth.value - bottomBarHelper.horizontalMargin.value * 2
                    newHeight = (newWidth.toFloat() * options.outHeight / options.outWidth).toInt()
                }
                bottomBarHelper.imageView?.let { preview ->
                    val lp = preview.layoutParams as ConstraintLayout.LayoutParams
                    // The ratio is set together with explicit width and height, so the view keeps
                    // the file's proportions.
                    lp.dimensionRatio = "W:" + options.outWidth + ":H:" + options.outHeight
                    lp.width = newWidth
                    lp.height = newHeight
                    preview.layoutParams = lp
                }
                // Picks the largest power of two that keeps both halved dimensions at or above the
                // target. For example, 4000×3000 into 1000×750: the halves are 2000×1500, sample
                // sizes 1 and 2 pass, 4 fails, so the result is 2 and the bitmap decodes at
                // 2000×1500.
                var sampleSize = 1
                val outHeight = options.outHeight
                val outWidth = options.outWidth
                if (outHeight > newHeight || outWidth > newWidth) {
                    val halfHeight = outHeight / 2
                    val halfWidth = outWidth / 2
                    while (halfHeight / sampleSize >= newHeight && halfWidth / sampleSize >= newWidth) {
                        sampleSize *= 2
                    }
                }
                options.inJustDecodeBounds = false
                options.inSampleSize = sampleSize
                // RGB_565 uses two bytes per pixel and no alpha, which halves the bitmap's memory
                // against ARGB_8888.
                options.inPreferredConfig = Bitmap.Config.RGB_565
                val decoded = BitmapFactory.decodeFile(pathA, options)
                bottomBarHelper.imageView?.setImageBitmap(decoded)
                bottomBarHelper.show()
            }
        }
        // Logged even when the banner block above was skipped because the pair had no restore
        // path.
        trackViewEvent("backpop_show_all")
        trackViewEvent("backpop_show_" + getPlanName())
    }

    fun saveRestoredImage() {
        // Records the shown restore path as saved before opening the share screen, so the next
        // back press exits without the banner.
        progressListener?.let { pair ->
            savedPaths.add(pair.second)
            EventLogger.logEvent("display", "display_save_airestore", AnalyticsLogger.LOG_DEBUG)
            NewResultShareActivity.Launcher.start(this, "", pair.second, 0, 14431230, null)
        }
    }

    override fun hideProgress() {
        // The intro ends: clearing the flag comes first, then the hints are hidden.
        pendingAutoShow = false
        playIntroAnimation()
    }

    /** Ends the intro: hides the hint and the intro animations. */
    fun onIntroFinished() = playIntroAnimation()

    fun playIntroAnimation() {
        // Hides the intro hint and the direction-matched animation pair that
        // positionLottieAnimations bound.
        if (shouldSkipLoading.value) return
        introHintView?.visibility = View.GONE
        if (TextUtils.getLayoutDirectionFromLocale(resources.configuration.locales[0]) == View.LAYOUT_DIRECTION_RTL) {
            afterAnimLeft?.let { ViewExtensions.hideAnimation(it) }
            afterAnimRight?.let { ViewExtensions.hideAnimation(it) }
        } else {
            beforeAnimLeft?.let { ViewExtensions.hideAnimation(it) }
            beforeAnimRight?.let { ViewExtensions.hideAnimation(it) }
        }
    }

    /**
     * Three checks must all pass before the guide is posted: the first preference flag is unset,
     * this is not the first restore start, and the second flag is unset. The guide runnable is
     * posted two seconds later, and only if the activity is resumed. pendingAutoShow is still set
     * when it is not.
     */
    fun showRatingPrompt() {
        if (shouldSkipLoading.value) return
        if (!PrefStore.provider.getInstance(PhotoPrefRepository.providerInstance.getInstance(this).appContext).getBoolean("pb_hsrrg", false)) {
            // The count is raised in initView and in showFinished, so it exceeds one from the
            // second start onward.
            if (PhotoPrefRepository.providerInstance.getInstance(this).getRestoreStartCount() > 1) {
                val prefs = PrefStore.provider.getInstance(PhotoPrefRepository.providerInstance.getInstance(this).appContext)
                if (!prefs.getBoolean("pb_hcrrr", false)) {
                    pendingAutoShow = true
                    if (resumed) {
                        MainHandler.postDelayed(GuideRedrawRunnable(this, 3), 2000L)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // For users without a valid purchase the window is marked secure, which blocks screenshots
        // and blanks the recents thumbnail. onActivityResult clears the flag after a successful
        // purchase screen.
        if (!ProductCatalog.isValidType(IapRepo.getInstance(this).purchaseType)) {
            SharedInstance.InstanceProvider.getInstance()
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    override fun onStart() {
        super.onStart()
        // Reset before the toast, so the toast appears once per set of the flag.
        if (showTip) {
            showTip = false
            ToastHelper.showIconToast(this, getString(2131952931), 2131231557)
        }
    }

    override fun getLayoutId(): Int {
        return 2131558483
    }

    /**
     * Sets the layout manager and adapter before loading items and scrolling, so the first
     * scrollToPage finds a populated list. Listener registration on the presenter and animation
     * handler happens last.
     */
    override fun applyEdgeToEdge() {
        setFullScreenHeight(2131362393)
        super.applyEdgeToEdge()
        recyclerView.value?.layoutManager = layoutManager
        recyclerView.value?.adapter = getResultAdapter()
        recyclerView.value?.addItemDecoration(ResultItemDecoration(this))
        val data = getRestoreModel()
        // Only when the model has result data. The scroll starts at the adapter's current
        // selection and does not count as a user action.
        data?.resultData?.let { list ->
            getResultAdapter().updateItems(list)
            scrollToPage(getResultAdapter().selectedIndex, false)
        }
        setDebouncedClick(2131362568, DeferredUiAction(this, 3))
        titleText.value?.setDebouncedClickListener(UiEventHandler(this, 3))
        statusText.value?.setDebouncedClickListener(ClickDispatcher(this, 3))
        setDebouncedClick(2131362997, RestoreStepProvider(this, 0))
        previewImage.value?.gestureListener = GestureToggleListener(this)
        touchOverlay.value?.setOnTouchListener(RestoreTouchHandler(this, 0))
        compareToggleButton.value?.setDebouncedClickListener(ActionHandler(this, 2))
        setDebouncedClick(2131364139, IapActionHandler(this, 3))
        prevArrow.value?.setDebouncedClickListener(UnaryDispatcher(this, 3))
        nextArrow.value?.setDebouncedClickListener(SecondaryUnaryDispatcher(this, 2))
        actionGroup.value?.setDebouncedClickListener(ViewClickDispatcher(this, 1))
        shareButton2.value?.setDebouncedClickListener(ActivityClickLambda(this, 4))
        processingGroup.value?.setOnClickListener(RestoreClickListener())
        progressLayout2.value?.setOnClickListener(RestoreClickListener())
        showResultControls()
        if (shouldSkipLoading.value) {
            MainHandler.postDelayed(p_2(this, 1), 1000L)
        }
        // These registrations are undone in handleBackPress and initView; both sides must change
        // together.
        val controller = processPresenter.value
        controller.process.addListener(controller)
        val handler = animationHandler.value
        handler.process.addListener(handler)
        val animator = handler.animator
        animator.addUpdateListener(ProgressAnimatorListener(handler))
        // A linear interpolator makes the animator's fraction advance evenly with time, so the
        // shown percent tracks the animated value directly.
        animator.interpolator = LinearInterpolator()
    }

    override fun initView() {
        // finish() does not leave this method, so it returns right after finish().
        if (getRestoreModel() == null) {
            val presenter = processPresenter.value
            presenter.process.removeListener(presenter)
            val handler = animationHandler.value
            val animator = handler.animator
            animator.removeAllUpdateListeners()
            animator.cancel()
            handler.process.removeListener(handler)
            finish()
            return
        }
        // Empty strings stand in when the model has no first result.
        val uploadPath = getRestoreModel()?.resultData?.getOrNull(0)?.uploadFilePath ?: ""

        val restorePath = getRestoreModel()?.resultData?.getOrNull(0)?.restoreFilePath ?: ""

        progressListener = StringPair(uploadPath, restorePath)
        val cfg = PhotoPrefRepository.providerInstance.getInstance(this)
        // Raises the restore start count by one, then stores it both in the repository and in the
        // preference store under the given key.
        val count = cfg.getRestoreStartCount() + 1
        cfg.setRestoreStartCount(count)
        PrefStore.putInt(PrefStore.provider.getInstance(cfg.appContext), "pi_rrst", count)
        PhotoPrefRepository.providerInstance.getInstance(this).setIsShowTry(14431230)
        trackViewEvent("show_all")
        trackViewEvent("show_img")
        EventLogger.logEvent("display", "display_quit_airestore", AnalyticsLogger.LOG_DEBUG)
    }

    fun resetProgress() {
        // Only the stored percent is reset, not the animator.
        progressPercent = 0
    }

    override fun onReset() {
    }

    override fun onProgress(progress: Float) {
        // The incoming progress is a fraction. For example, 0.437 shows as 44% in the text, while
        // the stored percent truncates to 43.
        updatePercentText(progress)
        progressPercent = (progress * 100).toInt()
    }

    override fun onProgressUpdate(progress: Float) {
        updatePercentText(progress)
    }

    override fun onProgressStep(from: Int, to: Int, duration: Long) {
        // Whole percents become fractions for the animator, e.g. 30→70 animates from 0.3 to 0.7.
        progressController.animateTo(from / 100f, to / 100f, duration)
    }

    /**
     * An HD run failure. The error dialog is shown without the error-view event (shouldCheck
     * false), and the failure is reported with the exception's code, or −1 for other exception
     * types.
     */
    override fun onFailure(error: Throwable) {
        resetProcessingState()
        showErrorDialog(ProgressController.factory.toErrorCode(error), false)
        val code = when (error) {
            is BlurException -> error.code
            is EnhanceException -> error.code
            else -> -1
        }
        val statusLabel = AppWatchHelper.statusLabel(code)
        AppWatchHelper.reportProcessFail(AppWatchHelper.toStatusCode(code), "Enhance", statusLabel)
    }

    override fun onModelUpdate(changed: Boolean, model: TaskParams<EnhanceRequest.HdParams>) {
    }

    /**
     * An HD run success. The first result's value becomes the selected item's HD path, and its
     * name becomes the stored path. The item is marked ready, the model is persisted, and the list
     * is redrawn.
     */
    override fun onModelReady(model: TaskParams<EnhanceRequest.HdParams>) {
        EventLogger.logEvent("process", "process_done_airestore_hd", AnalyticsLogger.LOG_DEBUG)
        EventLogger.logEvent("process", "process_done_all", AnalyticsLogger.LOG_DEBUG)
        AppWatchHelper.uploadProcessSuccess("Enhance")
        PurchaseManager.reportUsage(PurchaseManager.instanceProvider.getInstance(), 1)
        trackViewEvent("hd_show")
        // Without a first result or a value, this resets the processing state and returns without
        // refreshing the list.
        val item = model.resultDataList.getOrNull(0) ?: return resetProcessingState()
        val value = item.value ?: return resetProcessingState()
        // Only the adapter's selected item is updated. With no selection nothing is marked, but
        // the processing state is still reset.
        getResultAdapter().selectedItem?.let {
            it.hdFilePath = value
            it.hdS3Path = item.name
            it.hdReady = true
        }
        getRestoreModel()?.let { restore ->
            RestoreDataRepo.getInstance(this).updateRestoreModel(restore)
        }
        resetProcessingState()
        getResultAdapter().notifyDataSetChanged()
    }

    /**
     * A restore failure. Only EnhanceException codes are classified and reported; any other error
     * goes straight to the error dialog with shouldCheck true.
     */
    override fun showError(error: Throwable) {
        startTime = null
        resetProcessingState()
        val param = if (error is EnhanceException) error else null
        if (param != null) {
            val code = param.code
            val statusLabel = AppWatchHelper.statusLabel(code)
            AppWatchHelper.reportProcessFail(AppWatchHelper.toStatusCode(code), "AI restore", statusLabel)
            AnalyticsLogger.logAiRestore("a_airestore_process_wrong_all")
            val label = when {
                // No network takes precedence over any code. Codes 120, 121, 210, 213, 220 and 223
                // count as server errors.
                !NetworkUtils.isNetworkConnected(this) -> "network"
                code == 120 || code == 121 || code == 210 || code == 213 || code == 220 || code == 223 -> "server"
                code == 228 -> "nude"
                else -> "wrong"
            }
            AnalyticsLogger.logAiRestore("a_airestore_process_wrong_$label")
            // Code 228 opens the image check dialog in place of the error dialog, and its callback
            // lets the user select another photo.
            if (code == 228) {
                AnalyticsLogger.logAiRestore("a_airestore_process_wrongpop_all")
                AnalyticsLogger.logAiRestore("a_airestore_process_wrongpop_nude_view")
                ImageCheckDialog.Factory.create(this, SelectPhotoCallback(this), 113).show()
            } else {
                showErrorDialog(ProgressController.factory.toErrorCode(error), true)
            }
        } else {
            showErrorDialog(ProgressController.factory.toErrorCode(error), true)
        }
    }

    override fun updateModel(model: ProcessParams<*>) {
    }

    /**
     * A restore success. The bar animates from the last reported percent to 100% over 1.5 s, and
     * the restore start count is raised again. The new result is appended and saved. The list
     * itself is refreshed later in onAnimationFinished.
     */
    override fun showFinished(model: ProcessParams<EnhanceRequest.RestoreParams>) {
        AppWatchHelper.uploadProcessSuccess("AI restore")
        PurchaseManager.reportUsage(PurchaseManager.instanceProvider.getInstance(), 9)
        progressController.animateTo(progressPercent / 100f, 1.0f, 1500L)
        val cfg = PhotoPrefRepository.providerInstance.getInstance(this)
        val count = cfg.getRestoreStartCount() + 1
        cfg.setRestoreStartCount(count)
        PrefStore.putInt(PrefStore.provider.getInstance(cfg.appContext), "pi_rrst", count)
        AnalyticsLogger.logAiRestore("a_airestore_process_done_all")
        AnalyticsLogger.logAiRestore("a_airestore_process_done_view")
        startTime?.let { start ->
            // elapsed time in steps of ten seconds
            val elapsed = (MonotonicClock.nextTimestamp() - start) / 1000L / 10L
            val bucket = if (elapsed > 10L) "long" else elapsed.toString()
            AnalyticsLogger.logAiRestore("a_airestore_process_time_$bucket")
        }
        // Cleared so a later finish without a new start logs no duration.
        startTime = null
        trackViewEvent("show_all")
        trackViewEvent("show_view")
        val extra = model.extra
        val item = RestoreResultModel(
            model.outputDirName.toString(),
            model.resultDirName.toString(),
            model.tag ?: "",
            extra?.awsRelativePath.toString(),
            extra?.extra.toString()
        )
        // Without a model the result is built but neither added nor saved.
        getRestoreModel()?.let { restore ->
            restore.addResult(item)
            RestoreDataRepo.getInstance(this).updateRestoreModel(restore)
        }
    }

    override fun onPathChanged(pathPair: StringPair, selected: Boolean, fromUser: Boolean) {
        // Thumbnail events are logged only for user actions. scrollToPage passes false so its
        // programmatic selection does not log them.
        if (fromUser) {
            trackViewEvent("thumbnail_all")
            trackViewEvent("thumbnail_" + getPlanName())
        }
        // The preview and thumbnail reload only when the pair differs by equality. Both loads are
        // posted to their views so they run on the view's queue.
        if (progressListener != pathPair) {
            progressListener = pathPair
            previewImage.value?.let { preview ->
                preview.post(z_2(2, preview, pathPair))
            }
            thumbnailImage.value?.let { thumbnail ->
                thumbnail.post(ImageViewBitmapRunnable(this, thumbnail, pathPair))
            }
        }
        // The compare label's selection is updated every time, even when the pair is unchanged.
        compareLeftLabel.value?.isSelected = selected
    }

    fun resetProcessingState() {
        // The exact undo of showProgressFlow: it cancels the animator, clears busy, hides the
        // processing views and re-enables the status control.
        progressController.cancel()
        isBusy = false
        processingGroup.value?.visibility = View.GONE
        statusText.value?.isEnabled = true
        progressLayout2.value?.visibility = View.GONE
    }

    fun showProgressFlow() {
        // The animator's callbacks (onProgress, onProgressUpdate, onProgressStep) reach this
        // activity only after this assignment.
        progressController.listener = this
        isBusy = true
        processingGroup.value?.visibility = View.VISIBLE
        statusText.value?.isEnabled = false
        progressLayout2.value?.visibility = View.VISIBLE
    }

    /** Shows the running-restore state (busy, progress shown), as the HD and redraw starts call it. */
    fun showProcessingState() = showProgressFlow()

    fun getResultAdapter(): ResultAdapter = resultAdapter.value

    /**
     * Returns "pro" for a valid purchase type and "free" otherwise. Used as the suffix of several
     * events.
     */
    fun getPlanName(): String {
        val curCount = IapRepo.getInstance(this).purchaseType
        return if (ProductCatalog.isValidType(curCount)) "pro" else "free"
    }

    fun getRestoreModel(): RestoreModel? = restoreModel.value

    /** The plan name that the screen's events end with. */
    fun getLogSuffix(): String = getPlanName()

    /** The back banner's save: saves the shown result as the save button does. */
    fun saveAll() = saveRestoredImage()

    /**
     * The list has two pages: page 0 shows the first min(size, perPage) items, and page 1 shows
     * the rest. For example, with 6 items and perPage 4, page 0 holds 4 and page 1 holds 2. A user
     * scroll first moves the selection and reports the new pair to the callback with fromUser
     * false.
     */
    fun scrollToPage(page: Int, fromUser: Boolean) {
        val c = listContainer.value ?: return
        val rv = recyclerView.value ?: return
        if (fromUser) {
            val adapter = getResultAdapter()
            adapter.selectedIndex = page
            adapter.selectedItem?.let {
                val pair = ResultAdapter.toPathPair(it)
                adapter.callback.onPathChanged(pair, it.hdReady, false)
            }
        }
        val adapter = getResultAdapter()
        val items = adapter.items
        val perPage = adapter.perPage
        val targetCount = when (page) {
            0 -> minOf(items.size, perPage)
            1 -> maxOf(0, items.size - perPage)
            else -> 0
        }
        // The span of the page's items. For example, 2 items of 100 px with 10 px gaps give 210.
        val cardWidth = (targetCount - 1) * itemSpacing.value + itemWidth.value * targetCount
        val height = c.height
        // Page 1 passes a limit of at most 4 items. Every other page passes 0.
        val limit = if (page != 0 && page == 1) minOf(4, getResultAdapter().items.size) else 0
        // Scrolling is turned off before the posted runnable runs against the measured container
        // height.
        layoutManager.scrollEnabled = false
        rv.post(ResultListHeightRunnable(height, cardWidth, c, page, this, limit))
    }

    fun updateArrowVisibility() {
        val items = getResultAdapter().items
        // Arrows appear only with more than 4 items: next on page 0 and previous on page 1.
        // Otherwise both are hidden.
        if (items.size > 4 && showArrows) {
            prevArrow.value?.visibility = if (getResultAdapter().selectedIndex == 1) View.VISIBLE else View.GONE
            nextArrow.value?.visibility = if (getResultAdapter().selectedIndex == 0) View.VISIBLE else View.GONE
        } else {
            prevArrow.value?.visibility = View.GONE
            nextArrow.value?.visibility = View.GONE
        }
    }

    /**
     * Switches to the result layout: the title, save bar and progress views are hidden, the
     * content is shown, the controls are enabled and the bottom bar is tinted. A task is scheduled
     * one second later.
     */
    fun showResultControls() {
        titleText.value?.visibility = View.GONE
        statusText.value?.isEnabled = true
        saveBar.value?.visibility = View.GONE
        contentGroup.value?.visibility = View.VISIBLE
        progressLayout2.value?.visibility = View.GONE
        shareButton2.value?.isEnabled = true
        bottomBarInner.value?.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(this, 2131100930)
        )
        resultInfoText.value?.setTextColor(ContextCompat.getColor(this, 2131100930))
        MainHandler.postDelayed(Z0_2(this, 2), 1000L)
    }

    /**
     * Places the compare animations on the target's center. In right-to-left locales the after
     * pair is bound and x is mirrored from the screen's right edge; otherwise the before pair is
     * bound. The offsets are fractions of one dimension resource. Any failure is logged and
     * swallowed, and a null target does nothing.
     */
    fun positionLottieAnimations(targetView: AppCompatImageView?, overlayView: View?) {
        if (LanguageUtils.isRtlLocale(this)) {
            if (targetView != null) {
                try {
                    afterAnimLeft = findViewById(2131362870)
                    afterAnimRight = findViewById(2131362871)
                    val location = IntArray(2)
                    targetView.getLocationOnScreen(location)
                    val x = if (LanguageUtils.isRtlLocale(this)) {
                        ScreenUtils.getScreenWidthPx(this).toFloat() - (targetView.width / 2.0f + location[0])
                    } else {
                        targetView.width / 2.0f + location[0]
                    }
                    val y = targetView.height / 2.0f + location[1]
                    val xScale = if (LanguageUtils.isRtlLocale(this)) 0.45f else 0.55f
                    val leftOffset = resources.getDimensionPixelSize(2131165503) * xScale
                    val yScale = resources.getDimensionPixelSize(2131165503) * 90.0f / 88.0f * 0.31f
                    // For example, in the left-to-right case with a 200 px dimension and a center
                    // at (500, 800): left = 500 − 59 = 441 and top = 800 − 58.3, which rounds to
                    // 742.
                    val left = (x - leftOffset).roundToInt()
                    val top = (y - yScale).roundToInt()
                    afterAnimLeft?.post(ResultOverlayLayoutRunnable(left, top, this, overlayView))
                } catch (e: Throwable) {
                    LogUtil.logError("frasrga", e)
                }
            }
        } else if (targetView != null) {
            try {
                beforeAnimLeft = findViewById(2131362860)
                beforeAnimRight = findViewById(2131362861)
                val location = IntArray(2)
                targetView.getLocationOnScreen(location)
                val x = if (LanguageUtils.isRtlLocale(this)) {
                    ScreenUtils.getScreenWidthPx(this).toFloat() - (targetView.width / 2.0f + location[0])
                } else {
                    targetView.width / 2.0f + location[0]
                }
                val y = targetView.height / 2.0f + location[1]
                val xScale = if (LanguageUtils.isRtlLocale(this)) 0.70500004f else 0.295f
                val leftOffset = resources.getDimensionPixelSize(2131165503) * xScale
                val yScale = resources.getDimensionPixelSize(2131165503) * 90.0f / 88.0f * 0.285f
                val left = (x - leftOffset).roundToInt()
                val top = (y - yScale).roundToInt()
                beforeAnimLeft?.post(ResultBannerLayoutRunnable(left, top, this, overlayView))
            } catch (e: Throwable) {
                LogUtil.logError("fraslga", e)
            }
        }
    }

    fun updatePercentText(progress: Float) {
        val overlay = processingGroup.value
        // Updates only while the processing overlay is visible, so late callbacks after a reset
        // change nothing.
        if (overlay != null && overlay.visibility == View.VISIBLE) {
            val multiplied = progress * 100
            // Right-to-left locales format with the US locale to keep ASCII digits before localize
            // runs. For example, 0.456 becomes "46", then "46%" before it is placed in the string
            // resource.
            val formatted = if (TextUtils.getLayoutDirectionFromLocale(resources.configuration.locales[0]) == View.LAYOUT_DIRECTION_RTL) {
                String.format(Locale.US, "%.0f", multiplied)
            } else {
                String.format("%.0f", multiplied)
            }
            val percent = localize(this, formatted + "%")
            percentText.value?.text = getString(2131952262, percent)
        }
    }

    fun showErrorDialog(code: Int, shouldCheck: Boolean) {
        // Overwritten on every call, so the shared dismiss listener logs the close event only when
        // the latest error was shown with shouldCheck true.
        errorShown = shouldCheck
        if (shouldCheck) {
            EventLogger.logEvent("process", "process_error_show_airestore_view", AnalyticsLogger.LOG_DEBUG)
        }
        if (errorDialog == null) {
            errorDialog = ProgressController.factory.create(
                this,
                listener = object : ProgressController.DismissListener {
                    override fun onAction() {}

                    override fun onDismiss() {
                        if (errorShown) {
                            EventLogger.logEvent("process", "process_close_airestore_view", AnalyticsLogger.LOG_DEBUG)
                        }
                    }
                }
            )
        }
        // The same dialog instance is shown for each new error code.
        errorDialog?.show(code, true)
    }

    override fun onEvent(action: String, event: String) {
        EventLogger.logEvent(action, event, AnalyticsLogger.LOG_DEBUG)
    }

    /**
     * Logs exactly as onEvent does, under a name that is not an override.
     */
    fun onEvent2(action: String, event: String) {
        EventLogger.logEvent(action, event, AnalyticsLogger.LOG_DEBUG)
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 1001 is the restore preview: a matching result code with a non-empty path starts a
        // restore. 1002 and 1003 are the purchase screens: success restores the controls and lifts
        // the secure flag, and 1003 also saves the shown result.
        when (requestCode) {
            1001 -> {
                if (resultCode == 1001) {
                    val path = data?.getStringExtra("restore_preview_path")
                    if (path != null && path.isNotEmpty()) {
                        // The new restore writes into the session's existing directory, so its
                        // result joins the same model.
                        uploadManager.value.startEnhance(
                            this,
                            EnhanceState.SourceMedia.FilePath(path),
                            EnhanceRequest.RestoreParams(""),
                            getRestoreModel()?.fileDirName
                        )
                        showProgressFlow()
                        trackProcessShowEvents()
                        // Set after the progress state is shown. showFinished measures the
                        // duration from here.
                        startTime = MonotonicClock.nextTimestamp()
                    }
                }
            }
            1002 -> {
                if (resultCode == 200) {
                    showResultControls()
                    window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
                }
            }
            1003 -> {
                if (resultCode == 200) {
                    showResultControls()
                    window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
                }
                if (resultCode == 200) {
                    saveRestoredImage()
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        handleBackPress()
    }

    /**
     * After the run's animation, the list is sized to the last page. With more than 4 results it
     * moves to page 1 and shows the extra items. For example, 6 results give page 1 with 2
     * visible, and a 210 px height at 100 px items and 10 px gaps.
     */
    override fun onAnimationFinished() {
        getRestoreModel()?.let { model ->
            val resultData = model.resultData
            val page = if (resultData.size > 4) 1 else 0
            val visibleCount = if (page == 0) minOf(resultData.size, 4) else resultData.size - 4
            listContainer.value?.let { container ->
                val listHeight = (visibleCount - 1) * itemSpacing.value + itemWidth.value * visibleCount
                val layoutParams = container.layoutParams as ViewGroup.LayoutParams
                layoutParams.height = listHeight
                container.layoutParams = layoutParams
                container.requestLayout()
                getResultAdapter().updateItems(resultData)
                scrollToPage(page, false)
                // At exactly eight results, restore-more and the action group are disabled and
                // dimmed to 0.4. A follow-up task is scheduled after 500 ms unless its preference
                // flag is already set.
                if (resultData.size == 8) {
                    restoreMoreButton.value?.isEnabled = false
                    restoreMoreButton.value?.alpha = 0.4f
                    actionGroup.value?.isEnabled = false
                    actionGroup.value?.alpha = 0.4f
                    val cfg = PhotoPrefRepository.providerInstance.getInstance(this)
                    if (!PrefStore.provider.getInstance(cfg.appContext).getBoolean("pb_hsrestore_sg", false)) {
                        MainHandler.postDelayed(Ih(this, 1), 500L)
                    }
                }
            }
        }
        // The processing state resets even when there is no model, and the follow-up task always
        // runs one second later.
        resetProcessingState()
        MainHandler.postDelayed(ResultFollowUpRunnable(this, 3), 1000L)
    }

    override fun onThumbnailClick() {
        trackViewEvent("thumbnail_all")
        trackViewEvent("thumbnail_" + getPlanName())
        // Opens the restore purchase screen with request code 1002. Its success comes back through
        // onActivityResult.
        IapAIRestoreActivity.Launcher.startRestore(this, 67, 1002, 41)
    }

    override fun setBusy(busy: Boolean) {
        // Lets callers such as the back banner mark the screen busy, which blocks handleBackPress
        // until cleared.
        isBusy = busy
    }

}
