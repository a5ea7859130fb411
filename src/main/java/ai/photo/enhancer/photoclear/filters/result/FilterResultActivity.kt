package ai.photo.enhancer.photoclear.filters.result

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RMain
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import android.util.Log
import app.analytics.EventLogger
import app.iap.IapRepo
import app.model.FilterGroupModel
import app.enhancer.data.FilterDataRepo
import app.model.CropStateManager
import app.model.AiPortraitModel
import app.share.ShareUtil
import giftad.GiftAdManager
import portraitresult.RewardGiftCallback
import app.process2.AiVideoParamsHelper
import app.model2.FilterStencilData
import app.bitmap.util.ItemStateResolver
import app.ui.util.ToastHelper
import filterui.FilterApplyAction
import filterui.PagerPageChangeListener
import filterui.CompareTouchListener
import app.result.ui.SecureNoticeDialog
import app.result.ui.ResultClickHandler2
import app.avatar.repo.FilterConfigData
import app.ui2.ResultDialog
import app.ui2.HdFilterDialog
import M6.DialogState
import app.result.ui.StencilResultDialog
import com.google.android.material.tabs.TabLayout
import filterui.shareImageCoroutine
import kotlinx.coroutines.launch
import ui.cover.CoverListAdapter
import ui.cover.FilterPagerAdapter
import java.io.File

/**
 * Shows the filter results of one processed photo (extra "edkl_ts": the record id). The user
 * switches between results, shares the shown one, or unlocks pro results through the paywall.
 */
open class FilterResultActivity : BaseActivity(), AiVideoParamsHelper {

    /** Status, stencil id and filter id of the card selected on the current page. */
    data class FilterSelectData(val index: Int, val styleId: String, val speStyleId: String)

    data class RestoreData(val coverId: String)

    /** Receives the actions of the result sheet opened from this page. */
    interface ResultSheetListener {
        /** The page the sheet was opened from, and the extra its photo picker is opened with. */
        val outer: FilterResultActivity
        val capturePhoto: Any?
    }

    var recordId = 0L
    var currentImagePath: String? = null
    @get:JvmName("currentFilterItemValue") var currentFilterItem: FilterGroupModel? = null
    var selectData: FilterSelectData? = null
    var restoreData: RestoreData? = null
    var pendingRestoreData: RestoreData? = null
    var coverManager: CoverListAdapter? = null
    var stencilDialog: StencilResultDialog? = null
    /** The save notice (ad or ad-free save); SaveDialogListener switches it to its waiting state. */
    var faceDialog: SecureNoticeDialog? = null
    @JvmField var resultDialog: StencilResultDialog? = null
    @set:JvmName("setIsSavingValue") var isSaving = false
    @set:JvmName("setSavingValue") var saving = false
    var showBottomPanel = false
    var isFromExit = false
    var dimissAdPending = false
    var dialogPending = false
    var isProcessing = false
    var ignoreNextSelect = false
    var rewardShown = false
    var needShowRewardDialog = false
    var isWaitingForAdDialog = false
    var waitingForAdResult = false
    var waitingForPurchase = false
    var hintEnabled = false
    var processType = 0
    var selectedIndex = 0
    val photoPaths = ArrayList<String>()


    var activityTag: String? = null
    var activityType = 0
    var enabled = true
    var isActive = false
    var isEnhanceRequested = false
    var isNewUser = false
    var isGuideAllowed = true
    var isGuideDismissed = false
    var isGuideEnabled = false
    var creditsSource = 0
    var pageType = 0
    @get:JvmName("currentFilterValue") var currentFilter: String? = null
    val freeFilters = HashSet<String>()
    val saveCountMap = HashMap<String, Int>()
    @get:JvmName("viewPagerValue") var viewPager: ViewPager2? = null
    val cardTimerHelper by lazy { CardTimerHelper(this) }
    val pagerAdapter by lazy { FilterPagerAdapter(this) }

    /** Analytics tag of the shown result: "pro" for subscribers, else "free". */
    val freeOrProTag: String get() = if (isVipUser()) "pro" else "free"

    fun getViewPager(): ViewPager2? = viewPager
    fun getCurrentPageIndex(): Int = viewPager?.currentItem ?: 0
    fun getCurrentFilter(): String? = currentFilter
    fun getFilterName(): String = currentFilter ?: ""
    fun isFilterApplied(): Boolean = currentFilter != null
    fun isProResult(): Boolean? = currentFilter?.let { it !in freeFilters }

    fun logMessage(message: String) = Log.d(TAG, message)
    fun logTimedProcess(process: String, seconds: String) = Log.d(TAG, "$process $seconds")
    fun logQueryError(code: Int, error: Any?) = Log.w(TAG, "query failed $code: $error")
    fun logExceptionMessage(where: String, message: String) = Log.w(TAG, "$where: $message")
    fun logHdClick(from: String) {
        EventLogger.logEvent("filters", "a_filters_view_hd_click_${from}_$freeOrProTag")
    }

    /** Group [group] of the results finished ([kind] 0 first group, 1 second group). */
    fun onQueryResultEnd(kind: Int, group: Int) {
        isProcessing = false
        updateSaveButtons(true)
    }

    fun onQueryResultUpdate(kind: Int, group: Int) {
        isProcessing = true
    }

    fun setProcessingState(processing: Boolean) {
        isProcessing = processing
        updateSaveButtons(!processing)
    }

    fun resetCurrentPageState() {
        selectData = null
        hideOverlays()
    }

    fun updateSaveButtons(enabled: Boolean) {
        findViewById<View>(R.id.screens_filter_share)?.isEnabled = enabled
    }

    fun updatePercentText(percent: Float) {
        (tipView as? android.widget.TextView)?.text = "${(percent * 100).toInt()}%"
    }

    fun scheduleHideLoading(delayMs: Long) {
        pageHandler.postDelayed({ hideLoading() }, delayMs)
    }

    fun hideTips() = hideOverlays()
    fun dismissTips() = hideOverlays()

    /** Buys [type]'s plan [sku] from this page ([page] is the purchase source). */
    fun launchPurchase(page: Int, type: Int, sku: String) {
        IapRepo.getInstance(this).startPurchase(this, type, page, 0, sku, true, "filter_result")
    }

    /** Back to the photo list to pick another photo for the same filter. */
    fun openPhotoPicker(extra: Any?) {
        finish()
    }

    @get:JvmName("captureViewValue") val captureView: View? get() = findViewById(R.id.screens_filter_capture)
    val resultCard: View? get() = findViewById(R.id.screens_filter_result_card)
    val resultImage: AppCompatImageView? get() = findViewById(R.id.screens_filter_result_image)
    /** The photo before the filter of the first and the second result group (shown while comparing). */
    val beforeImage = lazy { findViewById<AppCompatImageView>(R.id.p15_filter_before) }
    val afterImage = lazy { findViewById<AppCompatImageView>(R.id.p15_filter_after) }
    @get:JvmName("tipViewValue") val tipView: View? get() = findViewById(R.id.screens_filter_tip)
    val cancelIcon: View? get() = findViewById(R.id.screens_filter_cancel)
    val hdPanel: View? get() = findViewById(R.id.screens_filter_hd_panel)

    override fun getLayoutId(): Int = R.layout.screens_filter_result

    override fun initView() {
        recordId = intent.getLongExtra("edkl_ts", 0L)
        isFromExit = intent.getBooleanExtra("edkl_fe", false)
        filterModel = FilterDataRepo.getInstance(this).findFilterModel(recordId)
        recyclerView = findViewById(R.id.screens_filter_covers)
        // The two result groups, one FilterResultFragment each, under the shown result.
        viewPager = findViewById(R.id.screens_filter_pager)
        viewPager?.let { pager ->
            pagerAdapter.filterValue = filterModel
            pagerAdapter.filterFlow = FilterResultItemListener(this)
            pagerAdapter.filterListener = FilterPageUpdater(this)
            pager.adapter = pagerAdapter
            pager.registerOnPageChangeCallback(PagerPageChangeListener(pager, this))
        }
        // Holding the result shows the photo before the filter (each group's upload copy).
        filterModel?.let { record ->
            listOf(beforeImage to record.getFirstState(), afterImage to record.getSecondState()).forEach { (view, group) ->
                if (File(group.uploadFilePath).exists()) view.value?.setImageBitmap(BitmapFactory.decodeFile(group.uploadFilePath))
            }
        }
        resultImage?.setOnTouchListener(CompareTouchListener(this))
        findViewById<View>(R.id.screens_filter_back)?.setOnClickListener { handleBackPress() }
        findViewById<View>(R.id.screens_filter_share)?.setOnClickListener { clickShare(this) }
        cancelIcon?.setOnClickListener { hideOverlays() }
        // The cover list and its style tabs follow the filters config.
        FilterConfigData.liveData.observe(this) { ResultClickHandler2(this, 2)(it) }
        EventLogger.logEvent("filters", "a_filters_view_show")
    }

    fun getCaptureView(): View? = captureView
    fun getTipView(): View? = tipView
    fun getCurrentFilterItem(): FilterGroupModel? = currentFilterItem
    fun getCurrentImage(): String? = currentImagePath
    fun isVipUser(): Boolean = IapRepo.getInstance(this).isSubscribed()

    /** Shows the result at [path] on the card; the capture view keeps [captureVisible]. */
    fun setCurrentImage(path: String, captureVisible: Boolean) {
        currentImagePath = path
        if (File(path).exists()) {
            resultImage?.setImageBitmap(BitmapFactory.decodeFile(path))
        }
        resultCard?.visibility = View.VISIBLE
        captureView?.visibility = if (captureVisible) View.VISIBLE else View.GONE
    }

    fun hideOverlays() {
        tipView?.visibility = View.GONE
    }

    /**
     * Applies cover [stencil] ([position] in the cover list, under style [styleId]): it is marked
     * selected and the filter of its kind runs on this page's record ([fromLeave]: chosen from the
     * leave dialog).
     */
    fun selectStencil(position: Int, styleId: String, stencil: FilterStencilData, fromLeave: Boolean) {
        selectData = FilterSelectData(position, styleId, stencil.coverId)
        coverManager?.markSelectedCover(stencil.coverId)
        val filterType = ItemStateResolver.resolve(stencil.coverId) ?: return
        val record = filterModel ?: return
        FilterApplyAction(this, null, stencil)(filterType, record)
    }

    /** Cover [coverId] needs a face and the shown photo has none: the user is told so. */
    fun showCoverErrorDialog(coverId: String) {
        ToastHelper.showAlternateIconToast(this, getString(R.string.str_no_face_is_detected))
    }

    fun updateHintView() {
        findViewById<View>(R.id.screens_filter_hint)?.visibility =
            if (hintEnabled && tipView?.visibility != View.VISIBLE) View.VISIBLE else View.GONE
    }

    fun showHdGroup() {
        hdPanel?.visibility = View.VISIBLE
    }

    fun hideHdGroup() {
        hdPanel?.visibility = View.GONE
    }

    /** Opens and closes the bottom panel; closing it is what hideBottomPanel does. */
    inner class PanelController {
        fun setExpanded(expanded: Boolean) {
            if (!expanded) {
                hideBottomPanel()
                return
            }
            showBottomPanel = true
            findViewById<View>(R.id.screens_filter_bottom_panel)?.visibility = View.VISIBLE
        }
    }

    val bottomBarController = PanelController()

    fun getPanelController(): PanelController = bottomBarController

    fun hideBottomPanel() {
        showBottomPanel = false
        findViewById<View>(R.id.screens_filter_bottom_panel)?.visibility = View.GONE
    }

    fun syncFavorite() {}

    /** A saved photo keeps its path so the share sheet can reuse it. */
    fun resolveExportPath(path: String?): String? = path?.takeIf { File(it).exists() }

    fun startIap(iapType: Int, requestCode: Int, from: Int) {
        IapActivity.start(this, iapType, from, requestCode, processType, null)
    }

    fun startIapForResult(iapType: Int, requestCode: Int, from: Int = 0) = startIap(iapType, requestCode, from)

    /** Set when the retain dialog sent the user back to redraw instead of leaving. */
    var showExitDialog = false

    /**
     * Offers a rewarded ad before a redraw; true when the ad took over the flow. This page shows
     * no ad before its actions (see runAdAction), so the caller always goes on itself.
     */
    fun requestRewardAd(): Boolean = false

    /** Closes the retain/exit dialogs that are still shown over this page. */
    fun dismissExitFragments() {
        supportFragmentManager.fragments
            .filterIsInstance<androidx.fragment.app.DialogFragment>()
            .forEach { it.dismissAllowingStateLoss() }
    }

    fun runAdAction(placement: Int, action: Runnable) {
        // No ad is shown before the action here; it runs right away.
        EventLogger.logEvent("filters", "a_filters_ad_action_$placement")
        action.run()
    }

    /** The cover list under the result; set in initView. */
    var recyclerView: RecyclerView? = null

    /** The processing record shown here (from "edkl_ts"); null until initView finds it. */
    var filterModel: CropStateManager? = null

    /** The HD offer dialog while it is shown. */
    var hdDialog: ResultDialog? = null

    /** The HD popup (built by MultiActionSupplier) while it is shown, and how its HD run is unlocked. */
    var hdFilterDialog: HdFilterDialog? = null
    var hdUnlockType: DialogState? = null

    /** The HD run: the selected cover's filter runs again at the paid quality (mode 4, see FilterApplyAction). */
    fun startHdProcess() {
        val stencil = coverManager?.items?.firstOrNull { it.isSelected }?.model ?: return
        val filterType = ItemStateResolver.resolve(stencil.coverId) ?: return
        val record = filterModel ?: return
        FilterApplyAction(this, 4, stencil)(filterType, record)
    }

    /** The save notice under the name the save button uses; the same dialog as faceDialog. */
    var saveOptionDialog: SecureNoticeDialog?
        get() = faceDialog
        set(value) { faceDialog = value }

    val helpIcon: View? get() = findViewById(R.id.screens_filter_help)
    val switchButton = lazy { findViewById<View>(R.id.screens_filter_switch) }
    /** The category tabs over the cover list. */
    val subtitleView = lazy { findViewById<TabLayout>(R.id.screens_filter_tabs) }

    /** Runs the filter again on the current photo ([redraw] when the user asked for a new draw). */
    fun startEnhance(redraw: Boolean, path: String?) = retryEnhance(path)

    /** The selected category tab is shown in bold. */
    fun updateTabStyle(tab: TabLayout.Tab?, selected: Boolean) {
        tab?.customView?.findViewById<TextView>(R.id.title)?.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }

    fun retryEnhance(path: String?) {
        isProcessing = true
        path?.let { currentImagePath = it }
    }

    fun startCountdown(fromRetry: Boolean) {
        isProcessing = true
    }

    fun showErrorDialog(type: Int, code: Int) {
        isProcessing = false
        EventLogger.logEvent("filters", "a_filters_error_${type}_$code")
    }

    fun openMainPage() {
        startActivity(Intent(this, RMain::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        finish()
    }

    fun handleBackPress() {
        if (isFromExit) openMainPage() else finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        handleBackPress()
    }

    /** The processing record whose results this page shows (the filter model from "edkl_ts"). */
    val resultData: CropStateManager? get() = filterModel

    // AiVideoParamsHelper: a filter run started from this page (FilterApplyAction) reports here.
    override fun onProgress(step: Int, total: Int, time: Long) {
        isProcessing = true
        if (total > 0) updatePercentText(step.toFloat() / total)
    }

    override fun onPortraitReady(model: AiPortraitModel) {
        logMessage("portrait ready")
    }

    override fun onPortraitComplete(model: AiPortraitModel) {
        logMessage("portrait complete")
    }

    override fun onModelReady(model: CropStateManager) = onQueryResultUpdate(0, 0)

    override fun onModelProgress(model: CropStateManager, progress: Int) = onQueryResultUpdate(0, 0)

    override fun onModelSuccess(model: CropStateManager) = onQueryResultEnd(0, 0)

    override fun onError(code: Int, e: Throwable?) {
        logQueryError(code, e)
        showErrorDialog(0, code)
    }

    override fun showMessage(msg: String, success: Boolean) {
        logMessage(msg)
    }

    override fun onException(msg: String, stackTrace: String) {
        logExceptionMessage(msg, stackTrace)
    }

    override fun onTimeLog(msg: String, timeLog: String) {
        logTimedProcess(msg, timeLog)
    }

    // Members the result page's click handlers and the guide call (requests of wave 13).

    /** Set once the watermark of the shown result has been removed. */
    var watermarkRemoved = false
    val watermarkView: View? get() = findViewById(R.id.w13_filter_watermark)

    /** A paying user's watermark goes at once. */
    fun removeWatermark() {
        watermarkRemoved = true
        watermarkView?.visibility = View.GONE
    }

    /** The rewarded ad that removes the watermark; the watermark goes only once the reward is earned. */
    fun showRemoveWatermarkAd() {
        GiftAdManager.get().show(this, 26, RewardGiftCallback { removeWatermark() })
    }

    fun showWatermarkReward() = showRemoveWatermarkAd()

    /** The watermark was tapped: the tips over the result close before the offer. */
    fun onWatermarkClicked() = hideTips()

    /** Saves the shown result to the gallery. */
    fun saveResult() {
        val path = currentImagePath ?: return
        lifecycleScope.launch {
            val uri = ShareUtil.saveImageToGallery(this@FilterResultActivity, File(path), null)
            if (uri != null) ToastHelper.show(this@FilterResultActivity, getString(R.string.J2P_res_ui_j2c4_save_successfully_8aOJ))
        }
    }

    /** The page's processing state under the view-model name its handlers use. */
    inner class ResultViewModel {
        fun setProcessing(processing: Boolean) = setProcessingState(processing)
    }

    private val resultViewModel = ResultViewModel()

    fun resultViewModel(): ResultViewModel = resultViewModel

    /** The handler that holds only this page's own delayed actions. */
    private val pageHandler = Handler(Looper.getMainLooper())

    /** Stops the card timer and drops the delayed actions still queued on the page. */
    fun cancelPendingTasks() {
        cardTimerHelper.setStopped(true)
        pageHandler.removeCallbacksAndMessages(null)
    }

    fun runDelayed(delayMs: Long, action: () -> Any?) {
        pageHandler.postDelayed({ action() }, delayMs)
    }

    // The result guide: shown over the left result group, animated in from the hidden view.
    val leftGroup: Lazy<View?> = lazy { findViewById<View>(R.id.w13_filter_left_group) }
    val hiddenView: Lazy<View?> = lazy { findViewById<View>(R.id.w13_filter_guide_anchor) }

    fun findGuideView(): View? = findViewById(R.id.w13_filter_guide)

    fun animateGuide(from: View?, guide: View?) {
        guide ?: return
        guide.alpha = 0f
        guide.translationY = from?.let { it.y - guide.y } ?: 0f
        guide.animate().alpha(1f).translationY(0f).setDuration(300).start()
    }

    /** The pager's previous/next arrows show only where there is a page to go to. */
    fun updateNavigationArrows() {
        val page = getCurrentPageIndex()
        findViewById<View>(R.id.w13_filter_prev)?.visibility = if (page > 0) View.VISIBLE else View.GONE
        findViewById<View>(R.id.w13_filter_next)?.visibility =
            if (page < pagerAdapter.getPageCount() - 1) View.VISIBLE else View.GONE
    }

    /** Whether the shown result (normal or HD file) was reported (ResultCallback kind 1 marks it). */
    fun isReportedResult(): Boolean {
        val path = currentImagePath ?: return false
        val model = filterModel ?: return false
        return listOf(model.getFirstState(), model.getSecondState()).any { group ->
            group.resultMap.values.any { it.reported && (it.resultFilePath == path || it.resultHdFilePath == path) }
        }
    }

    /** A reported result is covered and cannot be shared; otherwise the cover goes. */
    fun updateReportState() {
        val reported = isReportedResult()
        findViewById<View>(R.id.w14_filter_report_overlay)?.visibility = if (reported) View.VISIBLE else View.GONE
        updateSaveButtons(!reported && !isProcessing)
    }

    /** Opens the stencil (cover) picker: the bottom panel with the cover list. */
    fun openStencil() = getPanelController().setExpanded(true)

    /** Runs [task] for a subscriber; others are sent to the purchase page of [type]. */
    fun requestUnlock(type: Int, task: () -> Any?) {
        if (isVipUser()) task() else startIap(type, 1004, 0)
    }

    companion object {
        const val DEFAULT_VALUE = 0
        private const val TAG = "FilterResult"

        @JvmField
        var defaultIndex = 0

        @JvmStatic
        fun startIapWithDefaults(activity: FilterResultActivity, iapType: Int, requestCode: Int, from: Int, processType: Int) {
            IapActivity.start(activity, iapType, from, requestCode, processType, null)
        }

        @JvmStatic
        fun openIapPage(activity: FilterResultActivity, iapType: Int, requestCode: Int, from: Int, processType: Int) =
            startIapWithDefaults(activity, iapType, requestCode, from, processType)

        @JvmStatic
        fun showProUnlock(activity: FilterResultActivity, iapType: Int, requestCode: Int, from: Int, processType: Int) =
            startIapWithDefaults(activity, iapType, requestCode, from, processType)

        @JvmStatic
        fun isPageClosed(activity: Activity): Boolean = activity.isFinishing || activity.isDestroyed

        /** No ad is ever pending on this page, so the page never waits for one. */
        @JvmStatic
        fun isAdDisplayCompleteReady(activity: Activity): Boolean = !isPageClosed(activity)

        @JvmStatic
        fun clickShare(activity: FilterResultActivity) {
            activity.lifecycleScope.launch { shareImageCoroutine(activity) }
        }
    }
}
