package ai.photo.enhancer.photoclear.newprogress.d_result

import ai.photo.enhancer.photoclear.RMain
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import ai.photo.enhancer.photoclear.newprogress.d_edit.bar.DecoratedCenterSeekBar
import androidx.appcompat.widget.AppCompatTextView
import app.analytics.EventLogger
import app.billing.callbacks.Dismissible
import app.billing.callbacks.ProductCallbacks
import app.iap.IapRepo
import app.iap2.BillingException
import app.model.BeautifyModel
import app.model.ColorizeModel
import app.model.EnhanceTask
import app.result.ui.ResultOptionsDialog
import app.result.ui.ResultDialog
import app.ui.util.ToastHelper
import app.ui.actions.CompareTouchListener
import kotlin.jvm.internal.Ref
import app.album.ui.ProcessTypes
import app.enhancer.data.BeautifyDataRepo
import app.enhancer.data.ColorizeDataRepo
import app.enhancer.data.EnhancerDataRepo
import log.logError
import java.io.File
import ai.photo.enhancer.photoclear.R
import app.model.EnhancerModel as EnhanceModel

/**
 * Base of the result pages (A and C variants). Extras: "edi_pt" process type, "edl_edbt" the
 * record's id, "edb_iep" in-editor flow (as the process screen writes them), "erp_ot" origin
 * type, "erp_nu" new-user flag. It keeps the loaded models, the compare
 * and seek views shared by both layouts and the saved and shared paths.
 */
abstract class ResultShowBaseActivity : BaseActivity(), ProductCallbacks, Dismissible {

    /** Receives the actions of the result dialog. */
    interface ResultShowBaseActivityListener {
        val mProcessType: Int
        /** The result page the dialog was opened from. */
        val activity: ResultShowBaseActivity
    }

    var processType = 0
    var originType = 0
    @get:JvmName("getCurrentTypeValue") var currentType = 0
    var curSelectedType = 0
    var currentSubIndex = 0
    var isNewUser = false
    var isIepFlow = false
    var backClicked = false
    var pendingFlag = false
    var pendingRetry = false

    var enhanceModel: EnhanceModel? = null
    var colorizeModel: ColorizeModel? = null
    var beautifyModel: BeautifyModel? = null
    /** The (original, result) pair shown; the compare view shows each new pair. */
    var resultPaths: app.pairs.StringPair? = null
        set(value) {
            field = value
            if (value != null) compareView?.setImages(File(value.first), File(value.second))
        }
    val pathList = ArrayList<String>()
    val sharedPaths = ArrayList<String>()

    var compareView: NewResultPhotoCompareView? = null
    @set:JvmName("setContentViewValue") var contentView: View? = null
    var seekBar: DecoratedCenterSeekBar? = null
    var seekBarGroup: View? = null
    /** The group of views shown when the result fell back to a lower quality; hidden once it is done. */
    @JvmField var degradeGroup: androidx.constraintlayout.widget.Group? = null
    var leftButton: AppCompatTextView? = null
    var rightButton: AppCompatTextView? = null
    /** The C layout's names for the two side buttons. */
    val processDotText: AppCompatTextView? get() = leftButton
    val processPText: AppCompatTextView? get() = rightButton

    fun isSeekEnabled(): Boolean = seekBar != null && seekBarGroup != null

    /** The policy hint the result guide fills in (GuideRedrawRunnable kind 0); hidden again when the back animation ends. */
    val hintView: View? get() = findViewById(R.id.tv_hint_policy)
    /** The same hint under the name the tip animators use; true while its animation runs. */
    val tipView: View? get() = hintView
    var isAnimating = false

    // Save-dialog state: whether the page resumes into the save flow, whether the result is saved,
    // and which purchase source the dialog opened.
    var pendingResume = false
    /** An activity result arrived while the save pop-up was up: the same flag as pendingResume. */
    var pendingActivityResult: Boolean
        get() = pendingResume
        set(value) { pendingResume = value }

    /** The save pop-up closed with a result pending: the save goes on. */
    fun onPause2() = resumeAfterAd()
    var hasSaved = false
    var activityTag: String? = null
    var activityType = 0
    var optionsDialog: ResultOptionsDialog? = null
    /** Set once the interstitial of the save flow has been shown; the next save click resumes at once. */
    var interstitialDone = false

    /** The entry code of this page's ads: its process type. */
    fun getProcessCode(): Int = processType

    /** After the ad (or with it already shown) the pending save goes on. */
    fun resumeAfterAd() = startSave(this, false)

    /** Buys [type]'s plan [offerTag] from this page ([page] is the purchase source). */
    fun launchPurchase(page: Int, type: Int, offerTag: String) {
        IapRepo.getInstance(this).startPurchase(this, type, page, activityType, offerTag, true, activityTag ?: "result")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        processType = intent.getIntExtra(EXTRA_PROCESS_TYPE, 0)
        originType = intent.getIntExtra(EXTRA_ORIGIN_TYPE, processType)
        currentType = processType
        curSelectedType = processType
        isNewUser = intent.getBooleanExtra(EXTRA_NEW_USER, false)
        isIepFlow = intent.getBooleanExtra(EXTRA_IEP, false)
        super.onCreate(savedInstanceState)
        if (!isFinishing) loadModel(intent.getLongExtra(EXTRA_TASK_ID, -1L))
    }

    /**
     * Reads the record the process screen wrote ([id] is its row id) from the repository of this
     * process type and hands it to the page; with no record, or its origin photo gone, the page closes.
     */
    fun loadModel(id: Long) {
        val origin = when {
            ProcessTypes.isColorize(processType) -> {
                colorizeModel = ColorizeDataRepo.getInstance(this).find(id)
                colorizeModel?.uploadFilePath
            }
            ProcessTypes.isBeautify(processType) -> {
                beautifyModel = BeautifyDataRepo.getInstance(this).models.let { m -> synchronized(m) { m.firstOrNull { it.id == id } } }
                beautifyModel?.uploadFilePath
            }
            else -> {
                enhanceModel = EnhancerDataRepo.getInstance(this).find(id)
                enhanceModel?.uploadFilePath
            }
        }
        if (origin == null || !File(origin).exists()) {
            logError("rsblm", RuntimeException("file not exists"))
            finish()
            return
        }
        when {
            colorizeModel != null -> onColorizeLoaded()
            beautifyModel != null -> onBeautifyLoaded()
            else -> onModelLoaded()
        }
    }

    override fun initView() {
        IapRepo.getInstance(this).addPriceListener(this)
        IapRepo.getInstance(this).addSkuListener(this)
        onExtraSetup()
    }

    /** The compare view both layouts hold (result_photo_compare_view). */
    override fun applyEdgeToEdge() {
        compareView = findViewById(R.id.result_photo_compare_view)
        super.applyEdgeToEdge()
    }

    override fun onDestroy() {
        super.onDestroy()
        IapRepo.getInstance(this).removePriceListener(this)
        IapRepo.getInstance(this).removeSkuListener(this)
    }

    // Hooks of the result variants
    open fun onExtraSetup() {}
    open fun toNextPage() {}
    open fun onModelLoaded() {}
    open fun onEnhanceLoaded() {}
    open fun onBeautifyLoaded() {}
    open fun onColorizeLoaded() {}
    open fun onDegradeLoaded() {}
    open fun onRestoreResult(data: Intent) {}
    open fun handlePhotoEditResult(data: Intent) = onRestoreResult(data)
    open fun onBackAction() = onBackClick()
    /** The system back runs the page's back action (A: the unsaved check; C: its onBackClick). */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() = onBackAction()
    open fun onIapCancel() {}
    open fun onRetry() {}
    open fun hideTopButtons() {
        seekBarGroup?.visibility = View.GONE
    }
    open fun getCurrentType(): Int = currentType
    open fun onColorizeModelReady() = onColorizeLoaded()
    open fun onEnhanceModelReady(model: EnhanceModel) {
        enhanceModel = model
        onEnhanceLoaded()
    }

    open fun showEnhanceModel(model: EnhanceTask) {
        contentView?.visibility = View.VISIBLE
    }

    open fun showProgressGroup() {
        contentView?.visibility = View.GONE
    }

    open fun hideProgressGroup() {
        contentView?.visibility = View.VISIBLE
    }

    /** Back leaves for the home screen; a page opened from the editor just closes. */
    open fun onBackClick() {
        backClicked = true
        finishWithCleanup()
    }

    fun finishWithCleanup() {
        if (!isIepFlow) {
            startActivity(Intent(this, RMain::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        }
        finish()
    }

    fun exitResultPage() = finishWithCleanup()

    /** Holding [view] shows one side of the compare view until the finger lifts (CompareTouchListener). */
    fun onCompareViewTouch(view: View?) {
        view?.setOnTouchListener(CompareTouchListener(this, Ref.LongRef()))
    }

    /** With no result loaded there is nothing to compare. */
    val isCompareDisabled: Boolean get() = resultPaths == null

    /** Set when the page comes back from an ad: the compare view then restores itself (endCompare). */
    var hasAdBackFlag = false

    /**
     * The result at the slider's strength: below full strength the blend of the two pictures is
     * written beside [filePath] and its path returned; at full strength [filePath] itself.
     */
    fun applyStrengthToFile(filePath: String): String {
        val bitmap = compareView?.getEnhanceStrengthResult() ?: return filePath
        val source = File(filePath)
        val out = File(source.parentFile, "strength_" + source.name)
        out.outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, it) }
        bitmap.recycle()
        return out.path
    }

    fun updateSeekBar() {
        seekBarGroup?.visibility = if (isSeekEnabled() && resultPaths != null) View.VISIBLE else View.GONE
    }

    fun logSlideShow() {
        EventLogger.logEvent("result", "a_result_slide_show_$processType")
    }

    /** The strength slider was let go at [value] (0 to 100). */
    fun logSlideClick(value: Int) {
        EventLogger.logEvent("result", "a_result_slide_click_$value")
    }

    /** Slider position per result shown (see [getProgressKey]), so each keeps its own strength. */
    val progressCache = HashMap<String, Int>()

    /** Slider position per process type on the C layout. */
    val resultSeekBarValueText = HashMap<Int, Int>()

    /** The result the slider acts on: its process type and sub-result index. */
    fun getProgressKey(): String = "${currentType}_$currentSubIndex"

    /** The free-trial offer is the paywall opened from the result page. */
    fun showFreeTrialDialog() {
        IapActivity.start(this, 12, 0, 1001, processType, null)
    }

    /** Saving needs the network; offline the save pop-up only says so and stays open. */
    fun showNetworkError() = ToastHelper.show(this, getString(R.string.network_error))

    /** Once saved, the save click opens the saved result (the next page) instead of saving again. */
    fun openSavedResult() = toNextPage()

    fun showUnsavedDialog() {
        EventLogger.logEvent("result", "a_result_unsaved_show")
        finishWithCleanup()
    }

    // The change-confirm dialog (ResultDialog) and what its buttons call on this page.
    var changeConfirmDialog: ResultDialog? = null
    /** The save runs at once (premium user), without the reward step. */
    var saveDirectly = false
    /** The save goes on once the reward step has run. */
    var saveAfterReward = false

    fun saveImage() = startSave(this, false)

    fun requestSave(fromTip: Boolean) = startSave(this, fromTip)

    /** Back to the photo list to pick another photo for the same process. */
    fun openPhotoList() = finishWithCleanup()

    /** No ad is shown on this page, so the action runs right away. */
    fun showAdThen(placement: Int, action: Runnable) {
        action.run()
    }

    // Purchase callbacks
    override fun onPurchaseSuccess(produceId: String, orderId: String?) {}
    override fun onPriceLoaded(tag: String, price: String) = onPurchaseSuccess(tag, price)
    override fun onProductsLoaded(exception: BillingException) = onIapCancel()
    override fun onStart2() {}
    override fun onClosed() {}
    override fun onDismissed() {}

    companion object {
        // the keys the process screen writes (NewProcessActivity.openEnhanceResult and kin)
        const val EXTRA_PROCESS_TYPE = "edi_pt"
        const val EXTRA_TASK_ID = "edl_edbt"
        const val EXTRA_ORIGIN_TYPE = "erp_ot"
        const val EXTRA_NEW_USER = "erp_nu"
        const val EXTRA_IEP = "edb_iep"

        @JvmField
        val defaultZero = 0

        @JvmStatic
        fun buildViewKey(variant: String): String = "view_save_$variant"

        @JvmStatic
        fun buildAdExtra(variant: String): String = "result_ad_$variant"

        @JvmStatic
        fun logActivityEvent(activity: Activity) {
            EventLogger.logEvent("view_save", "a_view_save_pop_close_free_${activity.javaClass.simpleName}")
        }

        /** The save pop-up closed without a purchase: the page keeps its unsaved state. */
        @JvmStatic
        fun onSaveDialogDismissed(activity: Activity) {
            (activity as? ResultShowBaseActivity)?.pendingFlag = false
        }

        @JvmStatic
        fun startSave(activity: Activity, fromTip: Boolean) {
            (activity as? ResultShowBaseActivity)?.let {
                it.pendingFlag = true
                it.toNextPage()
            }
        }

        /** Without an ad to wait for, the countdown ends at once and the save goes on. */
        @JvmStatic
        fun startCountdown(activity: Activity, fromRetry: Boolean) = startSave(activity, false)
    }
}
