package ai.photo.enhancer.photoclear.newprogress.d_result

import ai.photo.enhancer.photoclear.ActivityDialogTags
import ai.photo.enhancer.photoclear.AdPolicy as AdConfig
import ai.photo.enhancer.photoclear.AdLoadingDialog
import ai.photo.enhancer.photoclear.AdPolicy
import ai.photo.enhancer.photoclear.AdTimeoutTimer
import app.photo.crop.AdjustAdapter
import ai.photo.enhancer.photoclear.AdjustItemClick
import app.filter2.FilterList as AdjustStepManager
import app.analytics.EventLogger as AnalyticsTracker
import ai.photo.enhancer.photoclear.AnimationEndCallback
import app.editfilter.AnimationEndListener
import ai.photo.enhancer.photoclear.AppFlags
import app.prefs.PhotoPrefRepository as AppPreferences
import ai.photo.enhancer.photoclear.ApplicationScope
import ai.photo.enhancer.photoclear.BackClick
import ai.photo.enhancer.photoclear.BannerAdListener
import adsys.BannerAds
import cache.BitmapCacheManager
import ai.photo.enhancer.photoclear.BubbleBounceInterpolator
import ai.photo.enhancer.photoclear.BubbleFadeUpdateListener
import ai.photo.enhancer.photoclear.BubbleHideListener
import ai.photo.enhancer.photoclear.BubbleUpdateListener
import ai.photo.enhancer.photoclear.CaptureFlagInitializer
import ai.photo.enhancer.photoclear.ClickThrottle
import androidx.core.content.ContextCompat as ColorCompat
import ai.photo.enhancer.photoclear.CoroutineDispatchers
import app.iap2.CrashReporter
import ai.photo.enhancer.photoclear.CropOptionClick
import app.photo.crop.CropRatioAdapter
import ai.photo.enhancer.photoclear.CropRatioClick
import melrono.CropRatioItemDecoration as CropRatioDecoration
import melrono.CropRatioOption as CropRatioItem
import app.model3.ItemList as CurveStepManager
import ai.photo.enhancer.photoclear.DateTag
import logging.DebugLog
import app.share.ShareAppConstants as DefaultPriorityApps
import ai.photo.enhancer.photoclear.DeferredInitializer
import app.device.ScreenUtils as DensityUtils
import ai.photo.enhancer.photoclear.DisabledTintInitializer
import ai.photo.enhancer.photoclear.DiscountBannerState
import app.model.BeautifyModel as DualResultTask
import app.enhancer.data.BeautifyDataRepo as DualResultTaskRepository
import ai.photo.enhancer.photoclear.EditCloseClick
import ai.photo.enhancer.photoclear.EditDiffTouchListener
import editor.step.StepType as EditMode
import app.editor.tools.EditOptionAdapter
import ai.photo.enhancer.photoclear.EditOptionClick
import ai.photo.enhancer.photoclear.EditPanelCallback
import ai.photo.enhancer.photoclear.EditPanelHiddenCallback
import ai.photo.enhancer.photoclear.EditSaveClick
import editor.step.EditHistory as EditStepManager
import ai.photo.enhancer.photoclear.EditingDiffTouchListener
import ai.photo.enhancer.photoclear.EditingUndoClick
import ai.photo.enhancer.photoclear.EditorLoadJob
import ai.photo.enhancer.photoclear.EditorPaths
import ai.photo.enhancer.photoclear.EditorStateJob
import ai.photo.enhancer.photoclear.EnabledTintInitializer
import ai.photo.enhancer.photoclear.EnhanceModeBaseClick
import ai.photo.enhancer.photoclear.EnhanceModeHighClick
import app.model.EnhanceTask
import app.enhancer.data.EnhancerDataRepo as EnhanceTaskRepository
import app.analytics.EventLogger
import exif.ExifReader
import ai.photo.enhancer.photoclear.ExitEditModeJob
import adsys.IapCloseInterstitial as ExitFullScreenAd
import adsys.InterstitialAds as ExitInterstitialAd
import ai.photo.enhancer.photoclear.ExitSaveDialog
import ai.photo.enhancer.photoclear.FeatureFlagInitializer
import app.editfilter.FilterAdapter
import ai.photo.enhancer.photoclear.FilterClickListener
import app.editfilter.FilterWrapper as FilterItem
import ai.photo.enhancer.photoclear.FilterOriginalClick
import ai.photo.enhancer.photoclear.FilterScrollListener
import editui.FilterSpacingDecoration
import ai.photo.enhancer.photoclear.FlipClick
import androidx.core.content.res.ResourcesCompat as FontCompat
import ai.photo.enhancer.photoclear.FormatDecoder
import ai.photo.enhancer.photoclear.FourPartConcat
import ai.photo.enhancer.photoclear.HideDiscountRunnable
import app.template.list.ItemListProvider as HslStepManager
import ai.photo.enhancer.photoclear.IapBannerClick
import app.billing.callbacks.ProductCallbacks as IapErrorListener
import app.iap2.BillingException as IapException
import app.iap.IapRepo as IapManager
import app.helper.SubscriptionHelper as IapProducts
import purchase.PurchaseListener as IapPurchaseListener
import ai.photo.enhancer.photoclear.IapStateListener
import ai.photo.enhancer.photoclear.ImageSources
import ai.photo.enhancer.photoclear.LogDecoder
import ai.photo.enhancer.photoclear.LogNameBuilder
import ai.photo.enhancer.photoclear.LogNameConcat
import ai.photo.enhancer.photoclear.LogNameDecoder
import ai.photo.enhancer.photoclear.LookupFilters
import ai.photo.enhancer.photoclear.MirrorClick
import ai.photo.enhancer.photoclear.NetworkState
import ai.photo.enhancer.photoclear.OpenEditPanelRunnable
import app.security.SignatureVerifier as PageInitNotifier
import app.security.SignatureVerifier as PageInitRecorder
import app.editor2.PageHistory as PartStepManager
import ai.photo.enhancer.photoclear.PendingPathCache
import ai.photo.enhancer.photoclear.PerspectiveHorizontalClick
import ai.photo.enhancer.photoclear.PerspectiveOptionClick
import ai.photo.enhancer.photoclear.PerspectiveVerticalClick
import editor.action.EditorCore as PhotoEditor
import ai.photo.enhancer.photoclear.PrefixConcat
import ai.photo.enhancer.photoclear.PrefsEditor
import app.appinfo.AppInfo as PriorityApp
import app.share.ShareRepo as PriorityAppManager
import ai.photo.enhancer.photoclear.PriorityAppSyncJob
import ai.photo.enhancer.photoclear.ProductTypeExt
import ai.photo.enhancer.photoclear.ProductTypeInitializer
import app.album.ui.ProcessTypes as ProductTypes
import ai.photo.enhancer.photoclear.ProgressObserveJob
import ai.photo.enhancer.photoclear.PromoDialog
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RScrollRulerView
import app.avatar.repo.RemoteConfig
import ai.photo.enhancer.photoclear.ResumeChecker
import ai.photo.enhancer.photoclear.RetentionDialog
import ai.photo.enhancer.photoclear.RetentionDialogListener
import ai.photo.enhancer.photoclear.RewardAdListener
import adsys.RewardAds
import ai.photo.enhancer.photoclear.RewardDialogListener
import ai.photo.enhancer.photoclear.RotateLeftClick
import ai.photo.enhancer.photoclear.RotateOptionClick
import ai.photo.enhancer.photoclear.RotateRightClick
import uiutils.Layouts as RtlHelper
import ai.photo.enhancer.photoclear.SaveClick
import app.security.SignatureVerifier as SaveCompleteNotifier
import ai.photo.enhancer.photoclear.SaveResultJob
import app.security.SignatureVerifier as SaveStatsRecorder
import ai.photo.enhancer.photoclear.SeekBarProgressListener
import editui.SeekBarRange as SeekBarRangeConfig
import ai.photo.enhancer.photoclear.SharedInstance as SharedDefaults
import ai.photo.enhancer.photoclear.SharedDefaultsHolder
import ai.photo.enhancer.photoclear.ShowEditOptionRunnable
import app.model.ColorizeModel as SingleResultTask
import app.enhancer.data.ColorizeDataRepo as SingleResultTaskRepository
import ai.photo.enhancer.photoclear.StartNextAnimatorListener
import ai.photo.enhancer.photoclear.StepRedoClick
import ai.photo.enhancer.photoclear.StepUndoClick
import app.request.StringDecoder
import ai.photo.enhancer.photoclear.StringReplacer
import ai.photo.enhancer.photoclear.UiHandler
import kotlin.Pair as ValuePair
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ai.photo.enhancer.photoclear.newprogress.b_preview.NetworkTipDialog as NetworkErrorDialog
import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import ai.photo.enhancer.photoclear.newprogress.d_edit.bar.DecoratedCenterSeekBar
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapFreeTrialExplainActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapStateDialog as PurchaseStatusDialog

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.image.SuperImageView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanbetec.photoeditor.view.PhotoEditorView

import kotlinx.coroutines.launch

import java.io.File

open class ResultEditActivity : Hilt_ResultEditActivity(), RewardAdListener, IapPurchaseListener, IapStateListener,
    IapErrorListener, RewardDialogListener, BannerAdListener {

    var proTagView: View? = null
    var enhanceTask: EnhanceTask? = null
    var videoInfo: SingleResultTask? = null
    var imageInfo: DualResultTask? = null
    var adapter: EditOptionAdapter? = null
    var waitingForReward = false
    var groupResultProduct: Group? = null
    var editorPending = false
    var isBatch = false
    var countDownTimer: AdTimeoutTimer? = null
    var networkDialog: NetworkErrorDialog? = null
    var exitDialog: ExitSaveDialog? = null
    var previewDialog: PromoDialog? = null
    var adDialog: AdLoadingDialog? = null
    var retentionDialog: RetentionDialog? = null
    var discountShown = false
    var pendingReprocess = false
    var savedStep = 0
    var pendingExit = false
    var iapSource = 0
    var iapErrorReported = false
    var iapScene: String? = null
    var exitCanceled = false
    var freeTrialPending = false
    var editorManager: PhotoEditor? = null
    var editorManagerAlt: PhotoEditor? = null
    lateinit var editor: PhotoEditor
    var filterAdapter: FilterAdapter? = null
    var ratioAdapter: AdjustAdapter? = null
    var thumbnailAdapter: CropRatioAdapter? = null
    var currentType = 0
    var editorPathsData: EditorPaths? = null

    private val tv1x: AppCompatTextView? by bindView(R.id.tv_1x)
    private val tv3x: AppCompatTextView? by bindView(R.id.tv_3x)
    private val viewBottomBanner: View? by bindView(R.id.view_bottom_banner)
    private val adLayout: LinearLayout? by bindView(R.id.ll_ad_layout)
    private val iapBannerLayout: View? by bindView(R.id.cl_iap_banner)
    val proDiscountImage: AppCompatImageView? by bindView(R.id.iv_pro_discount)
    val editOptionsRecycler: RecyclerView? by bindView(R.id.rcv_edit_options)
    val get3xEffectView: View? by bindView(R.id.view_get_3X_effect)
    val bubble3xTextView: AppCompatTextView? by bindView(R.id.tv_3x_bubble)
    private val topBarLayout: View? by bindView(R.id.cl_top_bar)
    val photoEditorView: PhotoEditorView? by bindView(R.id.view_photo_editor)
    val originalImageView: SuperImageView? by bindView(R.id.siv_original)
    val editOptionLayout: View? by bindView(R.id.ll_edit_option)
    private val editingPanelLayout: View? by bindView(R.id.cl_editing_panel)
    private val editFilterView: View? by bindView(R.id.view_edit_filter)
    private val adjustRecycler: RecyclerView? by bindView(R.id.rcv_adjust)
    val cropRatioRecycler: RecyclerView? by bindView(R.id.rcv_crop_ratio)
    private val editRotateView: View? by bindView(R.id.view_edit_rotate)
    private val editPerspectiveView: View? by bindView(R.id.view_edit_perspective)
    val stepUndoButton: AppCompatImageView? by bindView(R.id.iv_edit_step_undo)
    val stepRedoButton: AppCompatImageView? by bindView(R.id.iv_edit_step_redo)
    private val editingTitleView: View? by bindView(R.id.tv_editing_title)
    private val cropTitleView: View? by bindView(R.id.view_crop_title)
    val cropOptionView: CropOptionTextView? by bindView(R.id.view_crop_option)
    val rotateOptionView: CropOptionTextView? by bindView(R.id.view_rotate_option)
    val perspectiveOptionView: CropOptionTextView? by bindView(R.id.view_perspective_option)
    val editingUndoButton: AppCompatImageView? by bindView(R.id.iv_editing_undo)
    val scrollRulerView: RScrollRulerView? by bindView(R.id.view_scroll_ruler)
    val progressSeekBarView: DecoratedCenterSeekBar? by bindView(R.id.view_progress_seekbar)
    val editingDiffButton: AppCompatImageView? by bindView(R.id.iv_editing_diff)
    private val toolbarLayout: View? by bindView(R.id.cl_toolbar)
    val filterRecycler: RecyclerView? by bindView(R.id.rcv_filter)
    private val filterOriginalSelectedView: View? by bindView(R.id.view_filter_original_selected)
    private val filterOriginalText: AppCompatTextView? by bindView(R.id.tv_filter_original)
    private val filterOriginalImage: AppCompatImageView? by bindView(R.id.iv_filter_original)
    val filterGradientStartView: View? by bindView(R.id.view_filter_gradient_start)
    val filterGradientEndView: View? by bindView(R.id.view_filter_gradient_end)
    val perspectiveHorizontalImage: AppCompatImageView? by bindView(R.id.iv_perspective_horizontal)
    private val perspectiveLeftText: AppCompatTextView? by bindView(R.id.tv_pers_left)
    val perspectiveVerticalImage: AppCompatImageView? by bindView(R.id.iv_perspective_vertical)
    private val perspectiveRightText: AppCompatTextView? by bindView(R.id.tv_pers_right)

    val filterItems = ArrayList<FilterItem>()
    val cropRatioItems = ArrayList<CropRatioItem>()
    val itemDecoration = CropRatioDecoration()
    private val productTypeLazy = lazy(ProductTypeInitializer(this, 2))

    // first: the base mode result, second: the high mode result
    var needsSavePrompt = ValuePair(true, true)
    var batchIndex = -1
    var promoAllowed = true
    private val allowCaptureLazy = lazy(CaptureFlagInitializer(this, 5))
    private val featureFlagLazy = lazy(FeatureFlagInitializer(this, 5))

    init {
        lazy(DeferredInitializer(this, 7))
    }

    val pendingSteps = ArrayList<Any>()
    private val enabledTint = lazy(EnabledTintInitializer(this, 2))
    private val disabledTint = lazy(DisabledTintInitializer(this))
    var promoType = 10

    internal fun loadRewardAdWithTimeout(isBack: Boolean) {
        val timeout = RemoteConfig.getInstance().adTimeoutMillis()
        try {
            countDownTimer?.cancel()
            val timer = AdTimeoutTimer(timeout, this)
            countDownTimer = timer
            timer.start()
        } catch (e: Throwable) {
            CrashReporter.log(StringDecoder.decode("", ""), e)
        }
        val type = if (isBack) 3 else 2
        RewardAds.attach(this)
        RewardAds.load(this, type, 100)
    }

    internal fun setNeedsSavePrompt(value: Boolean) {
        if (!ProductTypeExt.isEnhanceType(currentType, ProductTypes) && !ProductTypes.isRepairBase(currentType) &&
            currentType != TYPE_SINGLE_RESULT
        ) {
            if (ProductTypes.isEnhanceHigh(currentType) || ProductTypes.isRepairHigh(currentType)) {
                needsSavePrompt = ValuePair(needsSavePrompt.first, value)
            }
        } else {
            needsSavePrompt = ValuePair(value, needsSavePrompt.second)
        }
    }

    internal fun showSeekBar(mode: Int, flag: Boolean) {
        val seekBar = progressSeekBarView
        if (seekBar != null && seekBar.visibility != View.VISIBLE) {
            progressSeekBarView?.visibility = View.VISIBLE
        }
        progressSeekBarView?.let {
            it.applyConfig(SeekBarRangeConfig(mode, flag))
            it.setProgress(0)
        }
    }

    fun openEditPanel(mode: EditMode, flag: Boolean? = false, callback: EditPanelCallback? = null) {
        val panel: View? = when (mode.ordinal) {
            1 -> cropRatioRecycler
            2 -> editRotateView
            3 -> editPerspectiveView
            4 -> adjustRecycler
            5 -> editFilterView
            else -> return
        }
        editOptionsRecycler?.let { slideOutDown(it, null) }
        val topBar = topBarLayout
        if (topBar != null && topBar.visibility != View.GONE) {
            val animation = TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, -1.0f)
            animation.duration = 300L
            topBar.startAnimation(animation)
            topBar.visibility = View.INVISIBLE
        }
        editOptionLayout?.let { slideInUp(it) }
        panel?.visibility = View.VISIBLE
        editOptionLayout?.post(OpenEditPanelRunnable(0, mode, this, flag, callback))
    }

    fun refreshRepairResult() {
        if (!ProductTypes.isRepairFamily(currentType)) {
            return
        }
        updateModeTabs()
        val record = imageInfo ?: return
        if (ProductTypes.isRepairBase(currentType)) {
            editorPathsData = EditorPaths(record.originalPath, record.resultPath)
        } else if (ProductTypes.isRepairHigh(currentType)) {
            editorPathsData = EditorPaths(record.originalPath, record.secondResultPath)
        }
        updatePhotoEditorData()
    }

    fun selectCropOption(mode: EditMode) {
        when (mode.ordinal) {
            1 -> {
                cropOptionView?.isSelected = true
                rotateOptionView?.isSelected = false
                perspectiveOptionView?.isSelected = false
            }
            2 -> {
                cropOptionView?.isSelected = false
                rotateOptionView?.isSelected = true
                perspectiveOptionView?.isSelected = false
            }
            3 -> {
                cropOptionView?.isSelected = false
                rotateOptionView?.isSelected = false
                perspectiveOptionView?.isSelected = true
            }
            else -> return
        }
    }

    override fun onRewardResult(success: Boolean) {
        if (success) {
            editorPending = true
            tryFinishSave()
        } else {
            exitDialog?.refreshState(isCaptureAllowed())
            adDialog?.showRetry()
        }
    }

    fun updateToolbar(mode: EditMode) {
        val toolbar = toolbarLayout
        when (mode.ordinal) {
            1 -> {
                progressSeekBarView?.visibility = View.GONE
                toolbar?.visibility = View.INVISIBLE
            }
            2, 3 -> {
                toolbar?.visibility = View.VISIBLE
                scrollRulerView?.visibility = View.VISIBLE
                editingUndoButton?.visibility = View.VISIBLE
                editingUndoButton?.setBackgroundResource(R.drawable.bg_1c1c20_radius_24)
                progressSeekBarView?.visibility = View.GONE
                editingDiffButton?.visibility = View.INVISIBLE
            }
            4 -> {
                toolbar?.visibility = View.VISIBLE
                scrollRulerView?.visibility = View.INVISIBLE
                editingUndoButton?.visibility = View.VISIBLE
                editingUndoButton?.setBackgroundResource(R.drawable.bg_black_50_oval)
                progressSeekBarView?.visibility = View.VISIBLE
                editingDiffButton?.visibility = View.VISIBLE
            }
            5 -> {
                toolbar?.visibility = View.VISIBLE
                scrollRulerView?.visibility = View.INVISIBLE
                editingUndoButton?.visibility = View.INVISIBLE
                editingDiffButton?.visibility = View.VISIBLE
            }
            else -> progressSeekBarView?.visibility = View.GONE
        }
    }

    fun showEditOption(mode: EditMode) {
        cropRatioRecycler?.visibility = View.GONE
        editRotateView?.visibility = View.GONE
        editPerspectiveView?.visibility = View.GONE
        val panel: View? = when (mode.ordinal) {
            1 -> cropRatioRecycler
            2 -> editRotateView
            3 -> editPerspectiveView
            else -> return
        }
        panel?.visibility = View.VISIBLE
        editOptionLayout?.post(ShowEditOptionRunnable(1, this, mode))
    }

    fun setDiffEnabled(enabled: Boolean) {
        val diffButton = editingDiffButton
        if (diffButton != null && diffButton.visibility != View.VISIBLE) {
            return
        }
        editingDiffButton?.isEnabled = enabled
        editingDiffButton?.imageTintList =
            if (enabled) enabledTint.value as ColorStateList? else disabledTint.value as ColorStateList?
    }

    override fun onAdShown() {}

    override fun onAdClosed(rewarded: Boolean) {
        cancelAdTimer()
        if (waitingForReward) {
            if (!NetworkState.isConnected(this)) {
                exitDialog?.dismiss()
                adDialog?.let {
                    it.notifyDismiss = false
                    it.dismiss()
                }
                showNetworkDialog()
                return
            }
            editorPending = true
            tryFinishSave()
        }
    }

    fun setUndoEnabled(enabled: Boolean, checkAdjust: Boolean) {
        editingUndoButton?.isEnabled = enabled
        editingUndoButton?.imageTintList =
            if (enabled) enabledTint.value as ColorStateList? else disabledTint.value as ColorStateList?
        if (checkAdjust) {
            // With nothing to undo, the diff button stays usable while any adjustment is set
            val diffEnabled = if (!enabled) {
                ratioAdapter?.items?.any { it.progress != 0 } == true
            } else {
                true
            }
            setDiffEnabled(diffEnabled)
        } else {
            setDiffEnabled(enabled)
        }
    }

    fun refreshEnhanceResult() {
        if (!ProductTypeExt.isEnhanceType(currentType, ProductTypes) && !ProductTypes.isEnhanceHigh(currentType)) {
            return
        }
        updateModeTabs()
        val task = enhanceTask ?: return
        if (ProductTypes.isEnhanceBase(currentType)) {
            if (task.resultPath.length > 0) {
                editorPathsData = EditorPaths(task.originalPath, task.resultPath)
            }
        } else if (ProductTypes.isEnhanceHigh(currentType) && task.superResultPath.length > 0) {
            editorPathsData = EditorPaths(task.originalPath, task.superResultPath)
        }
        updatePhotoEditorData()
    }

    fun updateModeTabs() {
        if (!ProductTypeExt.isEnhanceType(currentType, ProductTypes) && !ProductTypes.isRepairBase(currentType)) {
            if (ProductTypes.isEnhanceHigh(currentType) || ProductTypes.isRepairHigh(currentType)) {
                tv1x?.setTextColor(-1)
                tv3x?.setTextColor(-16777216)
                tv1x?.background = null
                tv3x?.setBackgroundResource(R.drawable.shape_bg_result_show_enhance_mode_selected)
            }
        } else {
            tv1x?.setTextColor(-16777216)
            tv3x?.setTextColor(-1)
            tv1x?.setBackgroundResource(R.drawable.shape_bg_result_show_enhance_mode_selected)
            tv3x?.background = null
        }
    }

    fun setOriginalFilterSelected(selected: Boolean) {
        if (selected) {
            filterOriginalSelectedView?.visibility = View.VISIBLE
            filterOriginalText?.setTextColor(resources.getColor(R.color.color_black, null))
            filterOriginalText?.typeface = FontCompat.getFont(this, R.font.poppins_bold)
            filterOriginalImage?.imageTintList = ColorStateList.valueOf(ColorCompat.getColor(this, R.color.white))
            progressSeekBarView?.visibility = View.GONE
        } else {
            filterOriginalSelectedView?.visibility = View.GONE
            filterOriginalText?.setTextColor(resources.getColor(R.color.white, null))
            filterOriginalText?.typeface = FontCompat.getFont(this, R.font.poppins_medium)
            filterOriginalImage?.imageTintList =
                ColorStateList.valueOf(ColorCompat.getColor(this, R.color.color_464651))
            progressSeekBarView?.visibility = View.VISIBLE
        }
    }

    fun updatePhotoEditorData() {
        val originalPath = editorPathsData?.originalPath
        if (originalPath != null && originalPath.length > 0) {
            val resultPath = editorPathsData?.resultPath
            if (resultPath != null && resultPath.length > 0) {
                initPhotoEditor()
                launch {
                    editor.prepare()
                }
                launch(block = EditorStateJob(this))
                filterAdapter?.let {
                    it.photoEditor = editor
                }
            }
        }
    }

    fun shouldShowFreeTrialExplain(): Boolean {
        if (isActivityDestroyed) {
            return false
        }
        if (AdPolicy.isRestricted(this)) {
            return false
        }
        val product = IapProducts.freeTrialProduct()
        if (!IapManager.get(this).isProductAvailable((product.first as Number).toInt(), product.second as String)) {
            return false
        }
        return true
    }

    fun updateProViews() {
        if (IapManager.get(this).isVip()) {
            proTagView?.visibility = View.GONE
            proDiscountImage?.visibility = View.GONE
        } else {
            proTagView?.visibility = View.VISIBLE
        }
    }

    fun exitEditMode() {
        pendingSteps.clear()
        val mode = editor.editMode
        editOptionsRecycler?.let { slideInUp(it) }
        topBarLayout?.let { slideInDown(it) }
        editOptionLayout?.let { slideOutDown(it, EditPanelHiddenCallback(this, mode)) }
        launch(block = ExitEditModeJob(this))
        updateToolbar(EditMode.NONE)
        perspectiveVerticalImage?.isSelected = false
        perspectiveHorizontalImage?.isSelected = false
    }

    fun cancelAdTimer() {
        try {
            countDownTimer?.cancel()
            countDownTimer = null
        } catch (e: Throwable) {
            CrashReporter.log(StringDecoder.decode("", ""), e)
        }
    }

    override fun onRewardEarned() {
        editorPending = true
    }

    fun handleBack() {
        if (editor.editMode != EditMode.NONE) {
            exitEditMode()
            return
        }
        val promptNeeded =
            if (!ProductTypeExt.isEnhanceType(currentType, ProductTypes) && !ProductTypes.isRepairBase(currentType) &&
                currentType != TYPE_SINGLE_RESULT
            ) {
                if (!ProductTypes.isEnhanceHigh(currentType) && !ProductTypes.isRepairHigh(currentType)) {
                    true
                } else {
                    needsSavePrompt.second
                }
            } else {
                needsSavePrompt.first
            }
        if (promptNeeded) {
            if (!IapManager.get(this).isVip()) {
                if (!AppPreferences.get(this).isRetentionShown() && pendingExit) {
                    val newFlow = if (AppPreferences.get(this).isNewFlow()) 1 else 0
                    val dialogType = newFlow xor 1
                    if (retentionDialog == null) {
                        val listener = RetentionDialogListener(this, newFlow != 0)
                        retentionDialog = RetentionDialog(this, dialogType, listener)
                    }
                    retentionDialog?.showDialog()
                    RetentionDialog.logShow(newFlow != 0)
                    val prefs = AppPreferences.get(this)
                    PrefsEditor.of(prefs.context).putBoolean(AppPreferences.KEY_RETENTION_SHOWN, true)
                } else {
                    showSaveDialog(true)
                }
            } else {
                showSaveDialog(true)
            }
        } else {
            AppFlags.userExited = true
            exitPage()
        }
        val itemId = LogDecoder.decode("Kl8yaQl3aWIIY1pfGmwnY2s=", "w5FECmMf", "log", "log")
        AnalyticsTracker.track("view", itemId, EventLogger.isTestMode)
    }

    fun switchToHighMode(allowPromo: Boolean) {
        if (IapManager.get(this).isVip()) {
            if (ProductTypeExt.isEnhanceType(currentType, ProductTypes)) {
                val task = enhanceTask ?: return
                if (task.superResultPath.length > 0) {
                    currentType = ProductTypes.toHigh(currentType)
                    refreshEnhanceResult()
                } else {
                    reprocessEnhance(task)
                }
            } else if (ProductTypes.isRepairFamily(currentType)) {
                val record = imageInfo ?: return
                if (record.secondResultPath.length > 0) {
                    currentType = ProductTypes.toHigh(currentType)
                    refreshRepairResult()
                } else {
                    reprocessRepair(record)
                }
            }
        } else if (discountShown && allowPromo) {
            showPromoDialog(false)
        } else {
            IapActivity.start(this, 4, 4, 201, getProductType(), null)
        }
    }

    fun hideEditPanel(mode: EditMode?) {
        when (mode?.ordinal) {
            4 -> adjustRecycler?.visibility = View.GONE
            5 -> editFilterView?.visibility = View.GONE
            1, 2, 3 -> {
                cropRatioRecycler?.visibility = View.GONE
                editRotateView?.visibility = View.GONE
                editPerspectiveView?.visibility = View.GONE
            }
        }
    }

    override fun onVipStateChanged() {
        if (IapManager.get(this).isVip()) {
            onPurchaseSuccess("", null)
        }
    }

    override fun onAdTimerFinished() {
        cancelAdTimer()
        val type = getProductType()
        if (ProductTypes.isEnhanceBase(type) || ProductTypes.isEnhanceHigh(getProductType()) ||
            getProductType() == TYPE_SINGLE_RESULT || ProductTypes.isRepairFamily(getProductType())
        ) {
            if (editorPending || !waitingForReward || isFinishing || !isActivityVisible) {
                exitDialog?.refreshState(isCaptureAllowed())
                adDialog?.showRetry()
                return
            }
            val adType = if (freeTrialPending) 13 else 12
            RewardAds.attach(this)
            RewardAds.show(this, adType, getAdPlacement())
        }
    }

    fun exitPage() {
        RewardAds.release(this)
        releaseResources()
        finish()
    }

    fun isCaptureAllowed(): Boolean {
        return allowCaptureLazy.value as Boolean
    }

    override fun onAdShowStarted() {
        cancelAdTimer()
    }

    override fun onAdRequested() {}

    override fun onExitAdClosed() {
        AppPreferences.get(this).setLastExitAdTime(System.currentTimeMillis())
        ExitInterstitialAd.getInstance().release(this)
        exitPage()
    }

    override fun onExitAdShown(shown: Boolean) {
        if (!shown) {
            exitPage()
        } else {
            AppPreferences.get(this).setLastExitAdTime(System.currentTimeMillis())
            EventLogger.logAd(StringDecoder.decode("", ""))
        }
    }

    fun getProductLogName(): String {
        val type = getProductType()
        return when {
            ProductTypes.isReportType100(type) -> StringDecoder.decode("", "")
            getProductType() == TYPE_SINGLE_RESULT -> StringDecoder.decode("", "")
            ProductTypes.isRepairFamily(getProductType()) -> StringDecoder.decode("", "")
            ProductTypes.isReportType102(getProductType()) -> StringDecoder.decode("", "")
            ProductTypes.isReportType104(getProductType()) -> StringDecoder.decode("", "")
            ProductTypes.isReportType105(getProductType()) -> StringDecoder.decode("", "")
            else -> StringDecoder.decode("", "")
        }
    }

    override fun onPurchaseSuccess(produceId: String, orderInfo: String?) {
        if (!isActivityDestroyed && orderInfo != null && orderInfo.length != 0) {
            ApplicationScope.launch(
                CoroutineDispatchers.background,
                block = PurchaseSuccessCoroutine(produceId, orderInfo)
            )
        }
        updateProViews()
        editorPending = true
        val promo = previewDialog
        if (promo != null && promo.isShowing) {
            previewDialog?.dismiss()
        }
        if (pendingReprocess) {
            pendingReprocess = false
            val type = getProductType()
            if (!ProductTypes.isEnhanceBase(type) && !ProductTypes.isEnhanceHigh(getProductType())) {
                if (ProductTypes.isRepairFamily(getProductType())) {
                    val record = imageInfo ?: return
                    reprocessRepair(record)
                }
            } else {
                val task = enhanceTask ?: return
                reprocessEnhance(task)
            }
            return
        }
        val dialog = adDialog
        if (dialog != null && dialog.isShowing) {
            waitingForReward = true
            tryFinishSave()
        }
    }

    override fun onAdImpression() {
        EventLogger.logAd(StringDecoder.decode("", ""))
    }

    fun getProductType(): Int {
        return (productTypeLazy.value as Number).toInt()
    }

    override fun onAdClicked() {
        AppFlags.bannerClicked = true
        EventLogger.logAd(StringDecoder.decode("", ""))
        AppPreferences.get(this).setLastClick(StringDecoder.decode("", ""))
    }

    fun getAdPlacement(): Int {
        val type = getProductType()
        val placement: Int
        if (type == 1123341) {
            placement = 106
        } else if (ProductTypes.isReportType107(getProductType())) {
            placement = 107
        } else if (ProductTypes.isRepairFamily(getProductType())) {
            placement = 101
        } else if (getProductType() == TYPE_SINGLE_RESULT) {
            placement = 103
        } else {
            if (!ProductTypes.isReportType100(getProductType())) {
                if (ProductTypes.isReportType102(getProductType())) {
                    return 102
                }
                if (ProductTypes.isReportType105(getProductType())) {
                    return 105
                }
                if (ProductTypes.isReportType104(getProductType())) {
                    return 104
                }
            }
            placement = 100
        }
        return placement
    }

    fun initCropRatios() {
        if (thumbnailAdapter != null) {
            thumbnailAdapter = null
        }
        val size = CropRatioItem.options.size
        val items = cropRatioItems
        items.clear()
        for (index in 0 until size) {
            if (index == 0) {
                val path = editorPathsData?.originalPath
                var ratioType = 10
                if (path != null && path.length != 0) {
                    try {
                        val options = BitmapFactory.Options()
                        options.inJustDecodeBounds = true
                        BitmapFactory.decodeFile(path, options)
                        val orientation =
                            ExifReader(path).getIntAttribute(0, StringDecoder.decode("", ""))
                        val width: Float
                        val height: Int
                        // Orientations 6 and 8 are rotated by 90 degrees, so width and height swap
                        if (orientation != 6 && orientation != 8) {
                            width = options.outWidth.toFloat()
                            height = options.outHeight
                        } else {
                            width = options.outHeight.toFloat()
                            height = options.outWidth
                        }
                        val ratio = width / height
                        if (ratio >= 1.1666667f) {
                            ratioType = 12
                        } else if (ratio <= 0.875f) {
                            ratioType = 11
                        }
                    } catch (e: Throwable) {
                        CrashReporter.log(StringDecoder.decode("", ""), e)
                    }
                }
                items.add(CropRatioItem(index, ratioType))
                continue
            }
            items.add(CropRatioItem(index))
        }
        val clickListener = CropRatioClick(this)
        thumbnailAdapter = CropRatioAdapter(this, items, clickListener)
        cropRatioRecycler?.addItemDecoration(itemDecoration)
        cropRatioRecycler?.layoutManager = LinearLayoutManager(this, 0, false)
        cropRatioRecycler?.adapter = thumbnailAdapter
    }

    fun initPhotoEditor() {
        if (photoEditorView == null) {
            return
        }
        val originalPath = editorPathsData?.originalPath
        if (originalPath != null && originalPath.length != 0) {
            val result = editorPathsData?.resultPath
            if (result != null && result.length != 0) {
                val resultPath = editorPathsData?.resultPath!!
                photoEditorView?.setBottomOffset(resources.getDimensionPixelSize(R.dimen.cm_dp_61))
                if (!ProductTypeExt.isEnhanceType(currentType, ProductTypes) && !ProductTypes.isRepairBase(currentType) &&
                    currentType != TYPE_SINGLE_RESULT
                ) {
                    if (ProductTypes.isEnhanceHigh(currentType) || ProductTypes.isRepairHigh(currentType)) {
                        val cached = editorManagerAlt
                        if (cached != null) {
                            editor = cached
                            return
                        }
                        val editStepManager = EditStepManager()
                        val adjustStepManager = AdjustStepManager()
                        val curveStepManager = CurveStepManager()
                        val hslStepManager = HslStepManager()
                        val partStepManager = PartStepManager()
                        val bitmapCacheManager = BitmapCacheManager(this)
                        val editorView = photoEditorView!!
                        val filePaths = listOf(resultPath)
                        val created = PhotoEditor(
                            editorView, editStepManager, adjustStepManager, curveStepManager, hslStepManager,
                            partStepManager, bitmapCacheManager, filePaths
                        )
                        editor = created
                        editorManagerAlt = created
                    }
                } else {
                    val cached = editorManager
                    if (cached != null) {
                        editor = cached
                        return
                    }
                    val editStepManager = EditStepManager()
                    val adjustStepManager = AdjustStepManager()
                    val curveStepManager = CurveStepManager()
                    val hslStepManager = HslStepManager()
                    val partStepManager = PartStepManager()
                    val bitmapCacheManager = BitmapCacheManager(this)
                    val editorView = photoEditorView!!
                    val filePaths = listOf(resultPath)
                    val created = PhotoEditor(
                        editorView, editStepManager, adjustStepManager, curveStepManager, hslStepManager,
                        partStepManager, bitmapCacheManager, filePaths
                    )
                    editor = created
                    editorManager = created
                }
            }
        }
    }

    override fun onPurchaseFailed(iapException: IapException) {
        if (isActivityDestroyed) {
            return
        }
        pendingExit = true
        if (!iapErrorReported) {
            val itemId = LogNameDecoder.decode("Kl8tYRxfUGEAbG5hFWw=", "ASvqsvUC", "log", "iap", "contentType")
            AnalyticsTracker.track("iap", itemId, EventLogger.isTestMode)
            val sceneItemId = LogNameBuilder.build("a_iap_fail_", iapScene, "log", "iap", "contentType")
            AnalyticsTracker.track("iap", sceneItemId, EventLogger.isTestMode)
            iapErrorReported = true
        }
        if (shouldShowFreeTrialExplain()) {
            IapFreeTrialExplainActivity.start(this, iapSource)
            previewDialog?.dismiss()
        } else {
            val promo = previewDialog
            if (promo == null || !promo.isShowing) {
                val loading = adDialog
                if (loading == null || !loading.isShowing) {
                    return
                }
            }
            val loading = adDialog
            if (loading != null && loading.isShowing) {
                adDialog?.hideLoading()
            }
            val dialog = PurchaseStatusDialog.create(this)
            dialog.setFailed(true)
            dialog.show()
        }
    }

    fun isFeatureFlagOn(): Boolean {
        return featureFlagLazy.value as Boolean
    }

    fun logViewShow() {
        val log = StringDecoder.decode("", "")
        EventLogger.logEvent(log)
        EventLogger.logView("a_view_show_" + getProductLogName())
    }

    fun tryFinishSave() {
        val loading = RewardAds.isLoading()
        val granted = editorPending
        if (!granted && waitingForReward && loading) {
            return
        }
        if (granted && waitingForReward) {
            if (!IapManager.get(this).isVip()) {
                editorPending = false
            }
            cancelAdTimer()
            SaveStatsRecorder.onSaved(this)
            SaveCompleteNotifier.onSaved(this)
            launch(block = SaveResultJob(this))
            waitingForReward = false
            exitDialog?.dismiss()
            adDialog?.let {
                it.notifyDismiss = false
                it.dismiss()
            }
        }
    }

    fun releaseResources() {
        IapManager.get(this).removePurchaseListener(this)
        IapManager.get(this).removeStateListener(this)
        IapManager.get(this).removeErrorListener(this)
        cancelAdTimer()
        exitDialog = null
        adDialog = null
        networkDialog = null
        previewDialog = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            200 -> when (resultCode) {
                410 -> {
                    if (ProductTypes.isEnhanceHigh(currentType)) {
                        currentType = ProductTypes.toBase(currentType)
                    }
                    refreshEnhanceResult()
                }
                420 -> {
                    if (ProductTypeExt.isEnhanceType(currentType, ProductTypes)) {
                        currentType = ProductTypes.toHigh(currentType)
                    }
                    refreshEnhanceResult()
                }
                450 -> {
                    if (ProductTypes.isRepairHigh(currentType)) {
                        currentType = ProductTypes.toBase(currentType)
                    }
                    refreshRepairResult()
                }
                460 -> {
                    if (ProductTypes.isRepairBase(currentType)) {
                        currentType = ProductTypes.toHigh(currentType)
                    }
                    refreshRepairResult()
                }
            }
            201 -> if (resultCode == 200) {
                switchToHighMode(false)
            }
            204 -> if (resultCode == 200) {
                waitingForReward = true
                tryFinishSave()
            } else if (resultCode == 201) {
                pendingExit = true
            }
            205 -> if (resultCode == 200) {
                exitPage()
            } else if (resultCode == 201) {
                exitCanceled = true
            }
            207 -> if (resultCode == 200) {
                waitingForReward = true
                tryFinishSave()
            }
            208 -> retentionDialog?.dismissDialog()
            209 -> {
                retentionDialog?.dismissDialog()
                showSaveDialog(true)
            }
        }
        if (resultCode == 200) {
            if (IapManager.get(this).isVip()) {
                editorPending = true
            }
            updateProViews()
            viewBottomBanner?.visibility = View.GONE
            if (requestCode != 209) {
                exitDialog?.dismiss()
                adDialog?.let {
                    it.notifyDismiss = false
                    it.dismiss()
                }
            }
            if (waitingForReward) {
                tryFinishSave()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        handleBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            savedStep = savedInstanceState.getInt(StringDecoder.decode("", ""), 0)
            currentType = savedInstanceState.getInt(StringDecoder.decode("", ""), 1023341)
        }
        super.onCreate(savedInstanceState)
        if (!isCaptureAllowed()) {
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        }
        AppFlags.resultEditOpened = true
        SharedDefaultsHolder.current = SharedDefaults.instance!!
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseResources()
        BannerAds.getInstance().destroy(this)
        BannerAds.getInstance().listeners.remove(this)
    }

    override fun onPause() {
        super.onPause()
        RewardAds.onPause(this)
        BannerAds.getInstance().pause()
    }

    override fun onResume() {
        super.onResume()
        RewardAds.onResume(this)
        BannerAds.getInstance().resume()
        AdConfig.prepare()
        if (AdConfig.shouldShowBanner(this)) {
            adLayout?.let { BannerAds.getInstance().show(this, it) }
        } else {
            viewBottomBanner?.visibility = View.GONE
        }
        ResumeChecker.get(this).check(this, null)
        if (NetworkState.isConnected(this)) {
            networkDialog?.dismiss()
        }
        if (AppFlags.pendingViewLog) {
            AppFlags.pendingViewLog = false
            logViewShow()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(StringDecoder.decode("", ""), currentType)
        outState.putInt(StringDecoder.decode("", ""), savedStep)
    }

    fun selectPerspectiveHorizontal() {
        perspectiveHorizontalImage?.isSelected = true
        perspectiveHorizontalImage?.setBackgroundResource(R.drawable.bg_white_stroke2_14)
        perspectiveLeftText?.setTextColor(ColorCompat.getColor(this, R.color.white))
        perspectiveVerticalImage?.isSelected = false
        perspectiveVerticalImage?.setBackgroundResource(R.drawable.bg_ripper_242429_14)
        perspectiveRightText?.setTextColor(ColorCompat.getColor(this, R.color.color_aaa8b2))
        val perspectiveHorizontalReal = editor.editorView.perspectiveHorizontalReal
        setUndoEnabled(!(perspectiveHorizontalReal == 0.0f), false)
        scrollRulerView?.scrollToValue(perspectiveHorizontalReal, true)
    }

    override fun onPurchasePending() {
        if (!isActivityVisible) {
            return
        }
        val dialog = PurchaseStatusDialog.create(this)
        dialog.setFailed(false)
        dialog.show()
    }

    fun selectPerspectiveVertical() {
        perspectiveVerticalImage?.isSelected = true
        perspectiveVerticalImage?.setBackgroundResource(R.drawable.bg_white_stroke2_14)
        perspectiveRightText?.setTextColor(ColorCompat.getColor(this, R.color.white))
        perspectiveHorizontalImage?.isSelected = false
        perspectiveHorizontalImage?.setBackgroundResource(R.drawable.bg_ripper_242429_14)
        perspectiveLeftText?.setTextColor(ColorCompat.getColor(this, R.color.color_aaa8b2))
        val perspectiveVerticalReal = editor.editorView.perspectiveVerticalReal
        setUndoEnabled(!(perspectiveVerticalReal == 0.0f), false)
        scrollRulerView?.scrollToValue(perspectiveVerticalReal, true)
    }

    override fun onPurchaseCanceled() {
        if (isActivityDestroyed) {
            return
        }
        pendingExit = true
        if (!iapErrorReported) {
            val itemId = LogNameDecoder.decode("Kl8tYRxfV2IGckVfGGxs", "EEWSBHjo", "log", "iap", "contentType")
            AnalyticsTracker.track("iap", itemId, EventLogger.isTestMode)
            val scene = when (iapSource) {
                47 -> StringDecoder.decode("", "")
                48 -> StringDecoder.decode("", "")
                49 -> StringDecoder.decode("", "")
                50 -> StringDecoder.decode("", "")
                else -> ""
            }
            val sceneItemId = LogNameConcat.concat("a_iap_abort_", scene, "log", "iap", "contentType")
            AnalyticsTracker.track("iap", sceneItemId, EventLogger.isTestMode)
            iapErrorReported = true
        }
        if (shouldShowFreeTrialExplain()) {
            IapFreeTrialExplainActivity.start(this, iapSource)
            previewDialog?.dismiss()
        } else {
            val loading = adDialog
            if (loading != null && loading.isShowing) {
                adDialog?.hideLoading()
            }
        }
    }

    fun showPromoDialog(isDefault: Boolean) {
        pendingReprocess = !isDefault
        promoAllowed = false
        val prefs = AppPreferences.get(this)
        prefs.activityDialogShown = true
        PrefsEditor.of(prefs.context).putBoolean(AppPreferences.KEY_ACTIVITY_DIALOG, true)
        val type = if (isDefault) 10 else 11
        promoType = type
        iapSource = if (type == 10) 47 else 48
        val encoded: String
        val key: String
        if (isDefault) {
            encoded = "IHUzbw=="
            key = "FDilEYWw"
        } else {
            encoded = "Z3g="
            key = "EoTGHWHw"
        }
        val showItemId = "view_activity_show_" + StringDecoder.decode(encoded, key) + "_D"
        AnalyticsTracker.track("view_activity", showItemId, EventLogger.isTestMode)
        val vipItemId = LogNameBuilder.build(
            "vip_show_activity1_", ProductTypes.getName(getProductType()), "log", "vip", "contentType"
        )
        AnalyticsTracker.track("vip", vipItemId, EventLogger.isTestMode)
        if (previewDialog == null) {
            previewDialog = PromoDialog.create(this, 500, object : PromoDialog.Listener {
                override fun onBuy() {
                    val activity = this@ResultEditActivity
                    val clickEncoded: String
                    val clickKey: String
                    if (activity.promoType == 10) {
                        clickEncoded = "FXVDbw=="
                        clickKey = "Kbt7z3zk"
                    } else {
                        clickEncoded = "BXg="
                        clickKey = "8T6CeHGV"
                    }
                    val clickItemId = "view_activity_click_" + StringDecoder.decode(clickEncoded, clickKey) + "_D"
                    AnalyticsTracker.track("view_activity", clickItemId, EventLogger.isTestMode)
                    IapManager.get(activity).clearTags()
                    val iapManager = IapManager.get(activity)
                    val dateTag = DateTag.current()
                    val datedTag = FourPartConcat.concat(
                        "activity_",
                        if (activity.promoType == 10) StringDecoder.decode("", "")
                        else StringDecoder.decode("", ""),
                        "_",
                        dateTag
                    )
                    val tags = iapManager.purchaseTags
                    tags.add(datedTag)
                    tags.add(
                        "activity_" + (if (activity.promoType == 10) StringDecoder.decode("", "")
                        else StringDecoder.decode("", "")) + "_all"
                    )
                    tags.add(StringDecoder.decode("", ""))
                    val sceneManager = IapManager.get(activity)
                    val sceneTag = PrefixConcat.concat("activity1_", ProductTypes.getName(activity.getProductType()))
                    sceneManager.sceneTags.add(sceneTag)
                    activity.iapScene = "activity_" +
                        (if (activity.promoType == 10) StringDecoder.decode("", "")
                        else StringDecoder.decode("", ""))
                    val product = IapProducts.discountProduct()
                    val productIndex = (product.first as Number).toInt()
                    val productId = product.second as String
                    IapManager.get(activity).purchase(
                        activity, productIndex, productId, ActivityDialogTags.purchaseTag(activity.promoType)
                    )
                }

                override fun onDismiss() {
                    val itemId = LogNameDecoder.decode(
                        "PWkhdzNhVXQAdlh0AF8tbDtzZQ==", "82Qg5h6x", "log", "view_activity", "contentType"
                    )
                    AnalyticsTracker.track("view_activity", itemId, EventLogger.isTestMode)
                    val activity = this@ResultEditActivity
                    if (!IapManager.get(activity).isVip()) {
                        AnalyticsTracker.trackDismiss(ActivityDialogTags.dismissTag(activity.promoType))
                    }
                }
            })
        }
        val dialog = previewDialog
        if (dialog != null && dialog.isShowing) {
            return
        }
        previewDialog?.let {
            it.show()
            if (it.type == 500) {
                it.startCountdown()
            }
        }
        iapErrorReported = false
    }

    fun showNetworkDialog() {
        if (networkDialog == null) {
            networkDialog = NetworkErrorDialog.create(this)
        }
        networkDialog?.showWith(isCaptureAllowed())
    }

    override fun onAdLoaded() {
        EventLogger.logAd(StringDecoder.decode("", ""))
    }

    fun showSaveDialog(isBack: Boolean) {
        freeTrialPending = isBack
        val type = getProductType()
        var dialogType = 12
        if (ProductTypes.isEnhanceBase(type) || ProductTypes.isEnhanceHigh(getProductType()) ||
            getProductType() == TYPE_SINGLE_RESULT || ProductTypes.isRepairFamily(getProductType())
        ) {
            if (freeTrialPending) {
                AdConfig.prepare()
                if (AdConfig.shouldShowAds(this)) {
                    dialogType = 10
                }
            } else {
                dialogType = 11
            }
        }
        if (exitDialog == null) {
            exitDialog = ExitSaveDialog.create(this, dialogType, object : ExitSaveDialog.Listener {
                override fun onExitClick() {
                    val activity = this@ResultEditActivity
                    if (activity.freeTrialPending) {
                        EventLogger.logBack(
                            "view_back_exit_click_" + ProductTypes.getLogName(activity.getProductType())
                        )
                        EventLogger.logBack(StringDecoder.decode("", ""))
                    }
                    AppFlags.userExited = true
                    AdConfig.prepare()
                    if (!AdConfig.shouldShowAds(activity)) {
                        activity.exitPage()
                    } else {
                        val elapsed = System.currentTimeMillis() - AppPreferences.get(activity).getLastExitAdTime()
                        if (elapsed < AdPolicy.exitAdIntervalMillis()) {
                            activity.exitPage()
                        } else if (ExitInterstitialAd.getInstance().isLoaded()) {
                            DebugLog.log(
                                StringDecoder.decode("", ""),
                                StringDecoder.decode("", "")
                            )
                            ExitInterstitialAd.getInstance().attach(activity)
                            ExitInterstitialAd.getInstance().show(activity, 100, null)
                        } else if (ExitFullScreenAd.getInstance().isLoaded()) {
                            DebugLog.log(
                                StringDecoder.decode("", ""),
                                StringDecoder.decode("", "")
                            )
                            ExitFullScreenAd.getInstance().attach(activity)
                            ExitFullScreenAd.getInstance().show(activity, -1, null)
                        } else {
                            activity.exitPage()
                        }
                    }
                }

                override fun onAdFreeClick() {
                    val activity = this@ResultEditActivity
                    val flagEncoded: String
                    val flagKey: String
                    if (activity.isFeatureFlagOn()) {
                        flagEncoded = "WQ=="
                        flagKey = "RzdBjaSu"
                    } else {
                        flagEncoded = "Tg=="
                        flagKey = "fCJhY7gK"
                    }
                    val flag = StringDecoder.decode(flagEncoded, flagKey)
                    if (activity.freeTrialPending) {
                        EventLogger.logBack(
                            "view_back_adfree_click_" + ProductTypes.getLogName(activity.getProductType())
                        )
                        EventLogger.logBack(
                            StringDecoder.decode("", "")
                        )
                        EventLogger.logFunnel(StringDecoder.decode("", ""))
                        IapActivity.start(activity, 7, 7, 207, activity.getProductType(), null)
                    } else {
                        EventLogger.logSave(
                            "a_view_save_adfree_click_" + ProductTypes.getLogName(activity.getProductType()) +
                                "_" + flag
                        )
                        EventLogger.logSave("a_view_save_adfree_click_all_" + flag)
                        EventLogger.logSave(
                            StringDecoder.decode("", "")
                        )
                        EventLogger.logFunnel(StringDecoder.decode("", ""))
                        IapActivity.start(activity, 63, 6, 204, activity.getProductType(), null)
                    }
                }

                override fun onWatchAdClick() {
                    val activity = this@ResultEditActivity
                    val flagEncoded: String
                    val flagKey: String
                    if (activity.isFeatureFlagOn()) {
                        flagEncoded = "WQ=="
                        flagKey = "J8qnwlJc"
                    } else {
                        flagEncoded = "Tg=="
                        flagKey = "IjTV8Y6z"
                    }
                    val flag = StringDecoder.decode(flagEncoded, flagKey)
                    if (activity.freeTrialPending) {
                        EventLogger.logBack(
                            "view_back_ad_click_" + ProductTypes.getLogName(activity.getProductType())
                        )
                        EventLogger.logBack(StringDecoder.decode("", ""))
                        EventLogger.logFunnel(StringDecoder.decode("", ""))
                    } else {
                        EventLogger.logSave(
                            "a_view_save_ad_click_" + ProductTypes.getLogName(activity.getProductType()) + "_" + flag
                        )
                        EventLogger.logSave("a_view_save_ad_click_all_" + flag)
                        EventLogger.logSave(StringDecoder.decode("", ""))
                        EventLogger.logFunnel(StringDecoder.decode("", ""))
                    }
                    val productType = activity.getProductType()
                    if (ProductTypes.isEnhanceBase(productType) || ProductTypes.isEnhanceHigh(activity.getProductType()) ||
                        activity.getProductType() == TYPE_SINGLE_RESULT ||
                        ProductTypes.isRepairFamily(activity.getProductType())
                    ) {
                        activity.waitingForReward = true
                        if (!activity.editorPending) {
                            if (!RewardAds.isLoaded()) {
                                if (!NetworkState.isConnected(activity)) {
                                    activity.showNetworkDialog()
                                    return
                                }
                                activity.exitDialog?.showLoading()
                                activity.loadRewardAdWithTimeout(activity.freeTrialPending)
                            } else {
                                val adType = if (activity.freeTrialPending) 13 else 12
                                RewardAds.attach(activity)
                                RewardAds.show(activity, adType, activity.getAdPlacement())
                            }
                        } else {
                            activity.tryFinishSave()
                        }
                    }
                }

                override fun onDismiss() {
                    if (this@ResultEditActivity.freeTrialPending) {
                        val log = StringDecoder.decode("", "")
                        val itemId = "a_" + log
                        AnalyticsTracker.track("view_back", itemId, EventLogger.isTestMode)
                    }
                }
            })
        }
        exitDialog?.setup(dialogType, getProductType() == TYPE_SINGLE_RESULT, isCaptureAllowed())
        val flagEncoded: String
        val flagKey: String
        if (isFeatureFlagOn()) {
            flagEncoded = "WQ=="
            flagKey = "34D8s1Vd"
        } else {
            flagEncoded = "Tg=="
            flagKey = "6zuw9LVu"
        }
        val flag = StringDecoder.decode(flagEncoded, flagKey)
        if (isBack) {
            EventLogger.logBack("view_back_show_" + ProductTypes.getLogName(getProductType()))
            EventLogger.logBack(StringDecoder.decode("", ""))
        } else {
            EventLogger.logSave("a_view_save_show_" + ProductTypes.getLogName(getProductType()) + "_" + flag)
            EventLogger.logSave("a_view_save_show_all_" + flag)
            EventLogger.logSave(StringDecoder.decode("", ""))
        }
    }

    override fun onIapBannerHide() {
        iapBannerLayout?.visibility = View.INVISIBLE
        val itemId = LogNameDecoder.decode("Kl8yaQl3aWIIbl9lC189aDt3", "i4WSd3hY", "log", "view", "contentType")
        AnalyticsTracker.track("view", itemId, EventLogger.isTestMode)
    }

    override fun onIapBannerClick() {
        val itemId = LogNameDecoder.decode("Kl8yaQl3aWIIbl9lC18tbD1jaw==", "iSHw7a3r", "log", "view", "contentType")
        AnalyticsTracker.track("view", itemId, EventLogger.isTestMode)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_result_edit
    }

    fun reprocessEnhance(task: EnhanceTask) {
        if (isBatch) {
            val highType = ProductTypes.toHigh(currentType)
            val index = batchIndex
            NewProcessActivity.startEnhanceBatch(this, task, highType, index)
        } else {
            val highType = ProductTypes.toHigh(currentType)
            NewProcessActivity.startEnhance(this, highType, task)
        }
    }

    override fun initData() {
        PageInitRecorder.record(this)
        PageInitNotifier.record(this)
        try {
            val taskId = intent.getLongExtra(StringDecoder.decode("", ""), -1L)
            AppPreferences.get(this).setLastProductType(getProductType())
            isBatch = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
            batchIndex = intent.getIntExtra(StringDecoder.decode("", ""), -1)
            val type = getProductType()
            if (!ProductTypes.isEnhanceBase(type) && !ProductTypes.isEnhanceHigh(getProductType())) {
                if (getProductType() == TYPE_SINGLE_RESULT) {
                    videoInfo = SingleResultTaskRepository.get(this).findById(taskId)
                } else if (ProductTypes.isRepairFamily(getProductType())) {
                    imageInfo = DualResultTaskRepository.get(this).findById(taskId)
                }
            } else {
                enhanceTask = EnhanceTaskRepository.get(this).findById(taskId)
            }
        } catch (e: Throwable) {
            CrashReporter.log(StringDecoder.decode("", ""), e)
        }
        val type = getProductType()
        if (!ProductTypes.isEnhanceBase(type) && !ProductTypes.isEnhanceHigh(getProductType())) {
            if (getProductType() == TYPE_SINGLE_RESULT) {
                if (videoInfo == null) {
                    exitPage()
                    return
                }
                val resultPath = videoInfo!!.resultPath
                if (!File(resultPath).exists()) {
                    val message = StringDecoder.decode("", "")
                    CrashReporter.report(this, RuntimeException(message), StringDecoder.decode("", ""))
                    exitPage()
                    return
                }
            } else if (ProductTypes.isRepairFamily(getProductType())) {
                if (imageInfo == null) {
                    exitPage()
                    return
                }
                val originalPath = imageInfo!!.originalPath
                if (!File(originalPath).exists()) {
                    val message = StringDecoder.decode("", "")
                    CrashReporter.report(this, RuntimeException(message), StringDecoder.decode("", ""))
                    exitPage()
                    return
                }
            }
        } else {
            if (enhanceTask == null) {
                exitPage()
                return
            }
            val originalPath = enhanceTask!!.originalPath
            if (!File(originalPath).exists()) {
                val message = StringDecoder.decode("", "")
                CrashReporter.report(this, RuntimeException(message), StringDecoder.decode("", ""))
                exitPage()
                return
            }
        }
        IapManager.get(this).addPurchaseListener(this)
        IapManager.get(this).addStateListener(this)
        IapManager.get(this).addErrorListener(this)
        val listeners = BannerAds.getInstance().listeners
        if (!listeners.contains(this)) {
            listeners.add(this)
        }
        val packages = AppPreferences.get(this).getPriorityPackages()
        val priorityApps = ArrayList<PriorityApp>()
        for (appPackage in packages) {
            val app = PriorityApp()
            app.appPackage = appPackage
            priorityApps.add(app)
        }
        priorityApps.addAll(DefaultPriorityApps.apps)
        val manager = PriorityAppManager.getInstance()
        val context = applicationContext
        ApplicationScope.launch(block = PriorityAppSyncJob(manager, context, priorityApps))
        AdConfig.prepare()
        if (AdConfig.shouldShowAds(this)) {
            RewardAds.preload(this, 2)
        } else {
            editorPending = true
        }
        if (currentType == 0) {
            currentType = getProductType()
        }
        val productType = getProductType()
        if (ProductTypes.isEnhanceBase(productType)) {
            val task = enhanceTask
            editorPathsData = EditorPaths(task?.originalPath ?: "", task?.resultPath ?: "")
        } else if (ProductTypes.isEnhanceHigh(getProductType())) {
            val task = enhanceTask
            editorPathsData = EditorPaths(task?.originalPath ?: "", task?.superResultPath ?: "")
        } else if (getProductType() == TYPE_SINGLE_RESULT) {
            val task = videoInfo
            editorPathsData = EditorPaths(task?.originalPath ?: "", task?.resultPath ?: "")
        } else if (ProductTypes.isRepairBase(getProductType())) {
            val record = imageInfo
            editorPathsData = EditorPaths(record?.originalPath ?: "", record?.resultPath ?: "")
        } else if (ProductTypes.isRepairHigh(getProductType())) {
            val record = imageInfo
            editorPathsData = EditorPaths(record?.originalPath ?: "", record?.secondResultPath ?: "")
        }
        logViewShow()
        val quitName = ProductTypes.getName(getProductType())
        if (quitName != null) {
            val itemId = LogNameConcat.concat("display_quit_", quitName, "log", "display", "contentType")
            AnalyticsTracker.track("display", itemId, EventLogger.isTestMode)
        }
        val featureName = ProductTypes.getName(getProductType())
        if (featureName != null) {
            AnalyticsTracker.trackFeature(featureName)
        }
        val pathCache = PendingPathCache.getInstance()
        val currentPath = pathCache.currentPath
        if (currentPath != null) {
            pathCache.paths.remove(currentPath)
        }
        AnalyticsTracker.trackScreen(StringDecoder.decode("", ""))
        EventLogger.logFunnel(StringDecoder.decode("", ""))
        EventLogger.logEditor(StringDecoder.decode("", ""))
        EventLogger.logEditor("editor1_show_" + getProductLogName())
    }

    override fun onBannerError(e: Throwable) {
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initView() {
        setPaddingTopView(R.id.view_padding_top)
        super.initView()
        val task = enhanceTask
        val singleTask = videoInfo
        val type = getProductType()
        if (ProductTypes.isEnhanceBase(type)) {
            if (task == null) {
                return
            }
        } else if (getProductType() == TYPE_SINGLE_RESULT) {
            if (singleTask == null) {
                return
            }
        } else if (ProductTypes.isRepairFamily(getProductType()) && imageInfo == null) {
            return
        }
        proTagView = findViewById(R.id.view_pro_tag)
        groupResultProduct = findViewById(R.id.group_enhance_mode_tab)
        tv1x?.setOnClickListener(EnhanceModeBaseClick(this, 3))
        tv3x?.setOnClickListener(EnhanceModeHighClick(this, 2))
        BaseActivity.setOnClick(this, R.id.iv_save, SaveClick(this, 1))
        findViewById<View>(R.id.iv_back).setOnClickListener(BackClick(this, 2))
        iapBannerLayout?.let { ClickThrottle.setOnClick(it, 0L, IapBannerClick(this, 3)) }
        val paths = editorPathsData
        if (paths != null) {
            val originalPath = paths.originalPath
            if (originalPath != null) {
                originalImageView?.setImage(ImageSources.fromPath(originalPath))
                originalImageView?.visibility = View.GONE
            }
        }
        stepUndoButton?.let { ClickThrottle.setOnClick(it, 0L, StepUndoClick(this, 2)) }
        stepRedoButton?.let { ClickThrottle.setOnClick(it, 0L, StepRedoClick(this, 3)) }
        findViewById<View>(R.id.iv_edit_diff).setOnTouchListener(EditDiffTouchListener(this))
        BaseActivity.setOnClick(this, R.id.iv_edit_close, EditCloseClick(this, 0))
        BaseActivity.setOnClick(this, R.id.iv_edit_save, EditSaveClick(this, 0))
        editingUndoButton?.let { ClickThrottle.setOnClick(it, 0L, EditingUndoClick(this, 3)) }
        editingDiffButton?.setOnTouchListener(EditingDiffTouchListener(this))
        BaseActivity.setOnClick(this, R.id.view_filter_original, FilterOriginalClick(this, 3))
        cropOptionView?.let { ClickThrottle.setOnClick(it, 0L, CropOptionClick(this, 4)) }
        rotateOptionView?.let { ClickThrottle.setOnClick(it, 0L, RotateOptionClick(this, 3)) }
        perspectiveOptionView?.let { ClickThrottle.setOnClick(it, 0L, PerspectiveOptionClick(this, 2)) }
        BaseActivity.setOnClick(this, R.id.iv_rotate_left, RotateLeftClick(this, 3))
        BaseActivity.setOnClick(this, R.id.iv_rotate_right, RotateRightClick(this, 2))
        BaseActivity.setOnClick(this, R.id.iv_rotate_mirror, MirrorClick(this, 4))
        BaseActivity.setOnClick(this, R.id.iv_rotate_flip, FlipClick(this, 3))
        perspectiveHorizontalImage?.let { ClickThrottle.setOnClick(it, 0L, PerspectiveHorizontalClick(this, 2)) }
        perspectiveVerticalImage?.let { ClickThrottle.setOnClick(it, 0L, PerspectiveVerticalClick(this, 1)) }
        updateProViews()
        adapter = EditOptionAdapter(EditOptionClick(this))
        editOptionsRecycler?.adapter = adapter
        editOptionsRecycler?.layoutManager = LinearLayoutManager(this, 0, false)
        adapter?.notifyDataSetChanged()
        val enhanceBase = ProductTypes.isEnhanceBase(currentType)
        if (!enhanceBase && !ProductTypes.isEnhanceHigh(currentType) || task == null) {
            if (currentType == TYPE_SINGLE_RESULT) {
                groupResultProduct?.visibility = View.GONE
                proTagView?.visibility = View.GONE
                proDiscountImage?.visibility = View.GONE
            } else if (ProductTypes.isRepairFamily(currentType)) {
                groupResultProduct?.visibility = View.VISIBLE
                updateModeTabs()
            }
        } else {
            groupResultProduct?.visibility = View.VISIBLE
            updateModeTabs()
        }
        if (IapManager.get(this).isVip()) {
            viewBottomBanner?.visibility = View.GONE
        } else {
            val itemId = LogNameDecoder.decode("IF8xaRR3L3A9bxRzDW93", "YwuFhnki", "log", "view", "contentType")
            AnalyticsTracker.track("view", itemId, EventLogger.isTestMode)
        }
        initPhotoEditor()
        launch(block = EditorLoadJob(this))
        if (filterAdapter != null) {
            filterAdapter = null
        }
        val filters = LookupFilters.getFilters()
        val mappedItems = filters.map { FilterItem(this, it) }
        for (item in mappedItems) {
            filterItems.add(item)
        }
        filterAdapter = FilterAdapter(this, filterItems, editor, FilterClickListener(this))
        filterRecycler?.layoutManager = LinearLayoutManager(this, 0, false)
        val rtl = RtlHelper.isRtl(this)
        val spacing = DensityUtils.dpToPx(this, 4.0f)
        filterRecycler?.addItemDecoration(FilterSpacingDecoration(rtl, spacing))
        val rtlStart = RtlHelper.isRtl(this)
        var endDirection = -1
        val startDirection = if (rtlStart) 1 else -1
        if (!RtlHelper.isRtl(this)) {
            endDirection = 1
        }
        filterRecycler?.addOnScrollListener(FilterScrollListener(this, endDirection, startDirection))
        filterRecycler?.adapter = filterAdapter
        if (ratioAdapter != null) {
            ratioAdapter = null
        }
        ratioAdapter = AdjustAdapter(this, AdjustItemClick(this))
        adjustRecycler?.layoutManager = GridLayoutManager(this, 3)
        adjustRecycler?.adapter = ratioAdapter
        initCropRatios()
        launch(block = EditorStateJob(this))
        progressSeekBarView?.setOnProgressChangeListener(SeekBarProgressListener(this))
        launch(block = ProgressObserveJob(this))
        val productType = getProductType()
        if (productType != TYPE_SINGLE_RESULT) {
            if (!AppPreferences.get(this).isThreeXHintShown()) {
                val prefs = AppPreferences.get(this)
                prefs.threeXHintShown = true
                PrefsEditor.of(prefs.context).putBoolean(AppPreferences.KEY_THREE_X_HINT, true)
                if (!ProductTypes.isEnhanceHigh(currentType) && !ProductTypes.isRepairHigh(currentType)) {
                    get3xEffectView?.visibility = View.VISIBLE
                    val template = getString(2131952150)
                    val appName = getString(2131951617)
                    val text = StringReplacer.replace(
                        template,
                        FormatDecoder.decode("LGUwUxhyX24OKB8uVyk=", "abyGXgSs", appName, "bnM=", "INBYEXy5"),
                        appName
                    )
                    bubble3xTextView?.text = text
                    val dimension = resources.getDimension(R.dimen.cm_dp_5)
                    // Bounce the bubble a few times, then fade it out
                    val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
                    animator.interpolator = BubbleBounceInterpolator(dimension)
                    animator.duration = 1000L
                    animator.repeatCount = 3
                    val fadeAnimator = ValueAnimator.ofFloat(1.0f, 0.0f)
                    fadeAnimator.interpolator = LinearInterpolator()
                    fadeAnimator.duration = 500L
                    animator.addUpdateListener(BubbleUpdateListener(this, animator, fadeAnimator))
                    animator.addListener(StartNextAnimatorListener(fadeAnimator, 1))
                    fadeAnimator.addUpdateListener(BubbleFadeUpdateListener(this, 1))
                    fadeAnimator.addListener(BubbleHideListener(this))
                    animator.start()
                }
            }
        }
        if (getProductType() != TYPE_SINGLE_RESULT) {
            if (!IapManager.get(this).isVip()) {
                if (!AppPreferences.get(this).isNewFlow() && AppPreferences.get(this).getEnhanceCount() >= 2) {
                    if (IapManager.get(this).isVip() || AppPreferences.get(this).isRetentionShown()) {
                        if (!DiscountBannerState.handled) {
                            val product = IapProducts.discountProduct()
                            if (IapManager.get(this)
                                    .isProductAvailable((product.first as Number).toInt(), product.second as String)
                            ) {
                                proTagView?.visibility = View.GONE
                                proDiscountImage?.visibility = View.VISIBLE
                                discountShown = true
                                UiHandler.postDelayed(HideDiscountRunnable(this, 2), 4000L)
                            }
                        }
                    } else {
                        DiscountBannerState.handled = true
                    }
                }
            }
        }
    }

    fun reprocessRepair(record: DualResultTask) {
        if (isBatch) {
            val highType = ProductTypes.toHigh(currentType)
            val index = batchIndex
            NewProcessActivity.startRepairBatch(this, record, highType, index)
        } else {
            NewProcessActivity.startRepair(this, record)
        }
    }

    companion object {
        @JvmField
        val resultExtraKey: String = StringDecoder.decode("", "")

        @JvmField
        val di_global_more_top: String = StringDecoder.decode("", "")

        @JvmField
        val focusConfigurationCache: String = StringDecoder.decode("", "")

        // Product type whose task has a single result path
        private const val TYPE_SINGLE_RESULT = 9434123

        @JvmStatic
        fun slideOutDown(view: View, onEnd: AnimationEndCallback?) {
            if (view.visibility == View.GONE) {
                return
            }
            val animation = TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 1.0f)
            animation.duration = 300L
            view.startAnimation(animation)
            view.visibility = View.INVISIBLE
            if (onEnd != null) {
                animation.setAnimationListener(AnimationEndListener(onEnd))
            }
        }

        @JvmStatic
        fun slideInUp(view: View) {
            if (view.visibility == View.VISIBLE) {
                return
            }
            val animation = TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.0f, 1, 0.0f)
            animation.duration = 300L
            view.startAnimation(animation)
            view.visibility = View.VISIBLE
        }

        @JvmStatic
        fun slideInDown(view: View) {
            if (view.visibility == View.VISIBLE) {
                return
            }
            val animation = TranslateAnimation(1, 0.0f, 1, 0.0f, 1, -1.0f, 1, 0.0f)
            animation.duration = 300L
            view.startAnimation(animation)
            view.visibility = View.VISIBLE
        }
    }
}
