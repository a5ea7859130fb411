/*
 * Result screen shown after a photo process: it reads the original and watermarked image paths and
 * a process type from the intent, picks which file to display and which to share, and builds a
 * two-column list with a header (preview image, share apps, tool cards), stencil template sections
 * and an ad footer. The watermark state drives much of the page. While it is on, action bars and a
 * pro banner show and taps open a removal popup. A purchase, a reward or pro status calls
 * removeWatermark, which points both paths at the original and may save it to the gallery. Ads,
 * interstitials and the ask/rate prompt are gated by AdPolicy, remote config and RatePromptManager
 * flags, and six booleans survive recreation through onSaveInstanceState and onCreate.
 */
package ai.photo.enhancer.photoclear.newprogress.e_result

import app.gartavo.HdVideoController
import actions.ProcessTypeProvider
import actions.ShowAdFlagProvider
import app.editfilter.ViewCallback as TemplatesUpdateAction
import actions.UpgradeLinkAction
import actions.UseNowLinkAction
import app.callback2.LoadStateListener
import app.callback2.VisibilityListener
import adlog.AdLog
import provider.AdManager
import ads.AdSwitch
import app.ads3.ResultFullAd as InterstitialAdLoader
import ads.NativeAdLoader
import adwait.AdWaitChecker
import ai.photo.enhancer.photoclear.ConfigLoader
import ai.photo.enhancer.photoclear.RResultShare
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapPopupView
import ai.photo.enhancer.photoclear.view.SpotFloatView2
import app.analytics.EventLogger
import analytics.ScreenStats
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animation.fadeIn
import base.AppContext
import state.AppState
import app.iap.IapRepo as IapHelper
import billing.PurchaseTypes
import com.google.android.material.imageview.ShapeableImageView
import app.device.PreferenceKeys as PrefStore
import app.device.postOnMainDelayed
import app.device.setDebouncedClickListener
import ai.photo.enhancer.photoclear.AdPolicy
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.EnhanceToolsRepo
import app.avatar.repo.RatePromptManager
import core.RatePromptTask
import app.avatar.repo.RemoteConfig
import app.avatar.repo.StencilDataRepo
import app.sheet.BaseBottomSheetDialog
import effects.ResourceText
import app.media2.SpotFloatAnimator2
import app.errors.ErrorReporter as ProcessTypeErrors
import app.billing.callbacks.Dismissible
import app.billing.callbacks.ErrorListener
import app.billing.callbacks.ProductCallbacks
import image.ImageLoader
import app.security.SignatureVerifier as SignatureCheck
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.LogUtil
import media.MediaSaver
import media.ShareAppRepository
import app.device.PreferenceKeys.Companion.readInt
import app.prefs.PhotoPrefRepository
import app.security.SignatureVerifier as PriceGuard
import app.album.ui.ProcessTypes
import ui.listeners.ProgressController
import app.entrance.dialog.PromoManager
import app.iap2.BillingException
import app.iap2.EventNames as PurchaseEvents
import app.security.SignatureVerifier as PurchaseGuard
import app.result.ui.ActionClickListener
import ai.photo.enhancer.photoclear.newprogress.e_result.WatermarkPopup as InterstitialAd2
import resultdialog.JumpTopClickListener
import app.result.ui.OptionClickListener
import resultdialog.ResultActionListener
import resultdialog.ResultClickListener
import app.result.ui2.ResultShareAdapter as ResultListAdapter
import app.photo.actions.ActionClickListener2
import resultshare.AdCloseClickListener
import app.photo.actions.ResultAiFaceEntity as AiFaceItem
import app.photo.actions.ClickDispatchListener
import app.photo.actions.ClickHandler
import resultshare.FeedbackClickListener
import resultshare.FiltersConfigProvider
import resultshare.HideAdFlagProvider
import app.photo.actions.ResultRunnable as InterstitialShowTask
import resultshare.InterstitialTimeoutTask
import app.photo.actions.LayoutChangeListener
import app.photo.actions.MultiClickListener
import resultshare.NativeAdFlagProvider
import app.photo.actions.NoOpClickListener
import resultshare.ProBannerClickListener
import app.photo.actions.WatermarkDismissListener as ProgressDialogListener
import resultshare.PromoManagerProvider
import resultshare.RatePromptListener
import app.photo.actions.ResultRemoteTitle2Entity as RemoteTitleEntity
import resultshare.RestoreLinkAction
import app.photo.actions.ResultCardAdapter
import app.photo.actions.ResultClickListener2
import resultshare.ResultConfigProvider
import resultshare.ResultCountDownTimer
import app.photo.actions.ResultNextClickListener
import resultshare.ResultScrollSupplier
import app.photo.actions.ShareAppsAdapter as ResultShareAdapter
import app.photo.actions.ResultTitleEntity
import app.photo.actions.ResultItem
import app.photo.actions.FeatureClickLambda
import app.home.AiToolsEntity
import kotlin.jvm.internal.Ref
import resultshare.ResultViewSupplierTask
import app.photo.actions.ScrollStateCallback
import app.photo.actions.ScrollToTopAction
import resultshare.ScrollTopClickListener
import resultshare.StencilRepoProvider
import resultshare.ToolsRepoProvider
import resultshare.TopActionClickListener
import ai.photo.enhancer.photoclear.newprogress.e_result.WatermarkPopupListener as WatermarkDismissListener
import app.appinfo.AppInfo
import app.iap.callbacks.DrawableCenteredSpan
import app.security.SignatureVerifier as StartupGuard
import app.stencil.StencilTagModel
import app.model.StencilModel
import app.security.SignatureVerifier as PageGuard
import app.helper.SubscriptionHelper
import runnables.MultiActionRunnable as ResultDelayedTask
import app.ui.util.ToastHelper
import tracking.EventTracker
import tracking.EventTracker as ServerUrlInitializer
import app.ext.localize as formatPrice
import app.effects.gradient.MultiActionClickListener as EntranceClickListener
import app.home.ProcessData
import java.io.File
import java.util.Arrays
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * Also acts as the billing and ad callback target: initData registers it with IapHelper for price,
 * type and sku events, and onDestroy removes those same three listeners, so the two must stay
 * paired.
 */
open class NewResultShareActivity : BaseActivity(), ErrorListener, ProductCallbacks, Dismissible,
    VisibilityListener, LoadStateListener {

    companion object Launcher {
        const val DEFAULT_CODE = 0
        const val DEFAULT_FLAG = 0

        /**
         * Caller side of the page. It passes both image paths and the process type, plus optional
         * ProcessData that initData later reads for the stencil id of face results.
         */
        fun start(
            activity: Activity,
            watermarkPicPath: String,
            originalPicPath: String,
            requestCode: Int,
            processType: Int,
            process: ProcessData?
        ) {
            // The intent targets RResultShare rather than this class, so the screen that actually
            // opens is that subclass or registered alias.
            val intent = Intent(activity, RResultShare::class.java)
            intent.putExtra("es_ppo", originalPicPath)
            intent.putExtra("es_ppw", watermarkPicPath)
            // A type outside 1023341..9434123 is only reported; it is still put into the intent
            // and the page opens anyway.
            if (processType < 1023341 || processType > 9434123) {
                ProcessTypeErrors.report(processType, "There's something wrong, processType is ", " can't found")
            }
            intent.putExtra("extra_data_process_type", processType)
            if (process != null) {
                intent.putExtra("bundle_key_process_data", process)
            }
            // Started for a result: finishWithResult answers 200, and a back press answers 201
            // only when the page was share-only.
            activity.startActivityForResult(intent, requestCode)
        }
    }

    // ================== Views ==================
    var topActions: View? = null
    var bottomActions: View? = null
    var proBanner: View? = null
    var spotView: SpotFloatView2? = null
    var watermarkDialog: InterstitialAd2? = null
    var progressController: ProgressController? = null
    var countDownTimer: ResultCountDownTimer? = null
    var promoView: View? = null
    var proHintView: AppCompatTextView? = null
    var proButton: AppCompatTextView? = null
    var linkTextView: AppCompatTextView? = null
    var adCard: View? = null
    var adPlaceholder: View? = null
    var adLayout: LinearLayout? = null
    var facePromptView: AppCompatTextView? = null
    var feedbackView: View? = null
    var faceIconView: ImageView? = null
    var shareView: AppCompatTextView? = null
    /**
     * Overwritten in initView with 1123341 for process types 2134523/2134524 and 2134523 for
     * everything else; it then picks the face prompt text and icon.
     */
    var resultType = 1023341

    var currentPath: String? = null
    var sharePath: String? = null
    var originalPath: String? = null
    var watermarkPath: String? = null

    /**
     * True when no watermarked path came in or the watermark was already removed; the page then
     * shows and shares the original only.
     */
    var isShareOnly = false
    /**
     * Saved and restored across recreation, so a recreated page that already dropped the watermark
     * starts share-only in initData.
     */
    var watermarkRemoved = false
    var isFromResultButton = false
    var pendingShow = false
    var skipAdFlag = false
    var isResumedOnce = false
    var isBackPressedCounted = false
    var isSharing = false
    var hasSavedState = false
    var isAskShown = false

    // Answers to the ask card, as its click handlers record them.
    var askAnswered = false
    var askRejected = false
    var ratePromptShown = false
    var askThanksView: View? = null

    /** The process this result came from; picking another photo starts it again. */
    fun getFromSource(): Int = getProcessType()

    fun closeScreen() = finish()
    fun closeResult() = closeScreen()
    fun closePage() = closeScreen()
    var isRefreshPending = false
    var pendingError = false
    var isClosed = false
    /**
     * Always mirrors currentPath, the file the page shows, which removeWatermark switches to the
     * original.
     */
    val filePath: String? get() = currentPath
    var fileSaved = false
    var interstitialRequested = false
    var adShown = false

    var headerView: View? = null
    var listAdapter: ResultListAdapter? = null
    var titleView: AppCompatTextView? = null
    var headerImage: ShapeableImageView? = null
    var askView: View? = null
    var isProUser = false
    var askCardView: View? = null
    var askPopupView: View? = null
    var shareAdapter: ResultShareAdapter? = null
    var spotAnimator: SpotFloatAnimator2? = null
    var cardAdapter: ResultCardAdapter? = null
    var photoId: String? = null
    var closeButton: AppCompatImageView? = null
    var restoreFlag = false
    var rootLayout: LinearLayout? = null
    var loadingView: View? = null
    var recyclerView: RecyclerView? = null
    var topView: View? = null

    // ================== Cached values ==================
    val processTypeValue: Int by lazy(ProcessTypeProvider(this, 1))
    val showAdFlag: Boolean by lazy(ShowAdFlagProvider(this, 2))
    /** The same face-type flag, as the lazy the result queries read (ActivityQueryFunction kind 0). */
    val extraCondition: Lazy<Boolean> get() = lazyOf(showAdFlag)
    val stencilRepo: StencilDataRepo by lazy(StencilRepoProvider(0))
    val toolsRepo: EnhanceToolsRepo by lazy(ToolsRepoProvider())
    val promoManager: Lazy<PromoManager> = lazy(PromoManagerProvider(0))
    /**
     * Reused buffers for getLocationOnScreen in updateScrollButtons, so scrolling does not
     * allocate new arrays; index 1 holds the on-screen y.
     */
    val startLocation = IntArray(2)
    val endLocation = IntArray(2)
    val hideAdFlag: Boolean by lazy(HideAdFlagProvider(this, 0))
    val nativeAdEnabled: Boolean by lazy(NativeAdFlagProvider(this, 0))
    val resultConfig by lazy(ResultConfigProvider(this, 0))

    /** The HD video entry of the feature list (ResultMultiAction 0); this screen takes no loading calls. */
    @JvmField
    val hdVideoController: Lazy<HdVideoController> = lazy { HdVideoController(this, null) }

    /**
     * Native card impression: two fixed events, plus a per-user-group "pre" event only while
     * AdSwitch is enabled; onAdClick mirrors this for clicks.
     */
    final override fun onShow() {
        AnalyticsLogger.logResultItem("a_result_nativecard_show")
        AnalyticsLogger.logEvent("ads", "ads_native_resultlow_show")
        if (AdSwitch.isEnabled()) {
            AnalyticsLogger.logPre("resultcard_pre_ad_show_" + RemoteConfig.getInstance().getUserGroup(this))
        }
    }

    fun onAdClick() {
        AnalyticsLogger.logResultItem("a_result_nativecard_click")
        AnalyticsLogger.logEvent("ads", "ads_native_resultlow_click")
        if (AdSwitch.isEnabled()) {
            AnalyticsLogger.logPre("resultcard_pre_ad_click_" + RemoteConfig.getInstance().getUserGroup(this))
        }
    }

    /**
     * Opens the purchase popup with updateLabel(false); onProductsLoaded opens the same popup with
     * true.
     */
    final override fun onDismissed() {
        val popup = IapPopupView.Creator.create(this)
        popup.updateLabel(false)
        popup.show()
    }

    /**
     * Acts only while a reward wait is pending and the watermark popup is on screen. The flag is
     * cleared before dismissing, so a repeated call does nothing. With refresh set, the list is
     * redrawn and the watermark removed with a gallery save (skipSave false).
     */
    final override fun setLoading(refresh: Boolean) {
        if (isRefreshPending) {
            val dialog: BaseBottomSheetDialog? = watermarkDialog
            if (dialog != null && dialog.isShowing) {
                isRefreshPending = false
                dialog.dismiss()
                if (refresh) {
                    listAdapter?.notifyDataSetChanged()
                    removeWatermark(false)
                }
            }
        }
    }

    final override fun onClosed() {
        loadingView?.visibility = View.GONE
    }

    // The native ad's load (onRefresh), failure (onClear) and click (onHide), and the reward ad's
    // click (onSuccess), under the names the listener interfaces give them.
    final override fun onRefresh() = showNativeAdInCard()
    final override fun onClear() = onCancel()
    final override fun onHide() = onAdClick()
    final override fun onSuccess() = onDismissedAll()

    final override fun getLayoutId(): Int {
        return 2131558475
    }

    /**
     * Runs the certificate check, registers billing listeners, resolves the display and share
     * paths, then logs show events; an empty display path ends the page before any of the later
     * steps.
     */
    final override fun initData() {
        // Verify the signing certificate before showing any result
        try {
            // Takes characters 1541 up to 1572 of the signature, a 31-character slice; a shorter
            // signature makes substring throw, which the catch below turns into a failure.
            val signature = SignatureCheck.getSignature(this).substring(1541, 1572)
            val bytes = signature.toByteArray(Charsets.UTF_8)
            val expected = "0bc00c273e7c30b4fdfc0e40558c982".toByteArray(Charsets.UTF_8)
            // The comparison mode depends on the parity of the current millisecond, so either
            // branch may run on a given launch.
            if (System.currentTimeMillis() % 2 == 0L) {
                // Compares bytes 0 through limit inclusive, where limit is random in [0, size/2).
                // With a 31-byte slice, size/2 is 15, so between 1 and 15 leading bytes are
                // checked.
                val limit = SignatureCheck.random.nextInt(0, bytes.size / 2)
                var index = 0
                var result: Int
                while (true) {
                    if (index > limit) {
                        result = 134217728
                        break
                    }
                    if (bytes[index] != expected[index]) {
                        result = 16
                        break
                    }
                    index++
                }
                // 134217728 equals 0x8000000, so the xor is zero only when the loop passed limit
                // without a mismatch; a mismatch leaves 16 and triggers fail.
                if ((result xor 0x8000000) != 0) {
                    SignatureCheck.fail()
                }
            } else if (!Arrays.equals(expected, bytes)) {
                SignatureCheck.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SignatureCheck.fail()
        }
        StartupGuard.check(this)
        // These three registrations are undone one by one in onDestroy.
        IapHelper.getInstance(this).addOnPriceListener(this)
        IapHelper.getInstance(this).addOnTypeListener(this)
        IapHelper.getInstance(this).addOnSkuListener(this)
        Color.parseColor("#CC170123")
        originalPath = intent.getStringExtra("es_ppo")
        val watermarkExtra = intent.getStringExtra("es_ppw")
        watermarkPath = watermarkExtra

        // Decides share-only once here; removeWatermark later flips it to true at runtime.
        isShareOnly = watermarkExtra.isNullOrEmpty() || watermarkRemoved

        // When not share-only, face results (1123341) share the watermarked file and others share
        // the original. Example: type 1123341 with both paths gives sharePath = watermark and
        // currentPath = watermark; any other type gives sharePath = original and currentPath =
        // watermark. Share-only pages use the original for both.
        sharePath = if (!isShareOnly && getProcessType() == 1123341) {
            watermarkPath
        } else {
            originalPath
        }

        val path = if (!isShareOnly && getProcessType() != 1123341) {
            watermarkPath
        } else {
            sharePath
        }
        currentPath = path

        // No file to show: the page answers 200 and closes right away, skipping ad preload,
        // counters and all show events.
        if (path.isNullOrEmpty()) {
            finishWithResult()
            return
        }

        // Runs on the activity's own coroutine scope. It bails out if the page was closed (a flag
        // that also survives recreation), is finishing or destroyed, or the page guard says skip,
        // and otherwise runs SaveShareFileCoroutine on the IO dispatcher.
        launch(Dispatchers.Main) {
            val activity = this@NewResultShareActivity
            if (activity.isClosed) return@launch
            if (activity.isFinishing || activity.isDestroyed) return@launch
            if (PageGuard.shouldSkip(activity)) return@launch
            withContext(Dispatchers.IO, SaveShareFileCoroutine(activity))
        }

        // Ad preloading happens only while a watermarked file is shown and native ads are enabled
        // for this process.
        if (!isShareOnly && nativeAdEnabled) {
            AdPolicy.refresh()
            if (AdPolicy.canShow(this)) {
                AdManager.loadAd(this)
            }
        }

        // Counts result page shows in the "pi_rst" preference. The cached count is filled from
        // preferences on first use, then incremented and written back. Example: stored 4 gives 5
        // in both preference and cache.
        val rateManager = RatePromptManager.getInstance(this)
        if (rateManager.resultShowCount == null) {
            rateManager.resultShowCount = PrefStore.readInt(rateManager.context, "pi_rst", 0)
        }
        val showCount = (rateManager.resultShowCount ?: 0) + 1
        PrefStore.putInt(PrefStore.of(rateManager.context), "pi_rst", showCount)
        rateManager.resultShowCount = showCount
        // Bit 0x10 is set and persisted only once; later shows find it set and skip the write.
        if ((rateManager.readFlags() and 0x10) == 0) {
            val flags = rateManager.readFlags() or 0x10
            rateManager.flags = flags
            rateManager.saveFlags(flags)
        }

        // --- 统计埋点 ---
        AnalyticsLogger.logResultDirect("a_result_show_" + getPageTypeName())
        AnalyticsLogger.logResultDirect("a_result_show_" + getPageTypeName() + "_" + RemoteConfig.getInstance().getTestGroup())
        AnalyticsLogger.logResultDirect("a_result_show_all_" + RemoteConfig.getInstance().getTestGroup())
        AnalyticsLogger.logResultDirect("a_result_show_" + getPageTypeName() + "_" + RemoteConfig.getInstance().getSecondaryGroup())
        AnalyticsLogger.logResultDirect("a_result_show_all_" + RemoteConfig.getInstance().getSecondaryGroup())
        AnalyticsLogger.logResult("a_result_show_all")

        // A one-shot flag: it is cleared before logging, so the display_save events fire for only
        // one result page per setting.
        if (AppState.pendingDisplayLog) {
            AppState.pendingDisplayLog = false
            val processName = ProcessTypes.nameOf(getProcessType())
            if (processName != null) {
                EventLogger.logContent("display", "display_save_$processName", AnalyticsLogger.analytics)
            }
            // Only face results carry a stencil id in their ProcessData; for other types id stays
            // null and only the process-name event is sent.
            val id = if (getProcessType() == 1123341) ProcessTypes.getProcessData(intent)?.stencil?.id else null
            if (id != null) {
                EventLogger.logContent("display", "display_save_$id", AnalyticsLogger.analytics)
            }
        }
        EventLogger.application?.let { ServerUrlInitializer.sendEvent(it, "result_show") }
        AnalyticsLogger.logResultShowAll()

        // Upscale and HD enhance log "enhance", beautify logs "beautify", face (1123341) logs
        // "portrait", and every other type logs nothing.
        if (!ProcessTypes.isUpscale(getProcessType()) && !ProcessTypes.isHdEnhance(getProcessType())) {
            if (ProcessTypes.isBeautify(getProcessType())) {
                EventLogger.logNswEvent("beautify")
            } else if (getProcessType() == 1123341) {
                EventLogger.logNswEvent("portrait")
            }
        } else {
            EventLogger.logNswEvent("enhance")
        }

        if (getProcessType() == 1123341) {
            RemoteConfig.getInstance()
            AnalyticsLogger.logResult("result_face_show_B")
        }

        // photoId stays null for non-face results; it feeds iapSource, sourceTag and the vip_show
        // events in showProUpsell.
        var stencilId: String? = null
        if (getProcessType() == 1123341) {
            val processData = ProcessTypes.getProcessData(intent)
            if (processData != null) {
                val stencil = processData.stencil
                if (stencil != null) {
                    stencilId = stencil.id
                }
            }
        }
        photoId = stencilId
    }

    /**
     * Shows the toast only when an error was flagged as pending, then clears the flag so it
     * appears once.
     */
    final override fun onFailure2(e: Throwable) {
        if (pendingError) {
            pendingError = false
            ToastHelper.showTextToast(this, getString(2131952845))
        }
    }

    /**
     * The header is inflated before super.initView and its views are looked up inside it, while
     * the list, ad card and ask views come from the activity layout.
     */
    final override fun initView() {
        val view: View? = LayoutInflater.from(this).inflate(2131558763, null)
        headerView = view
        applyTopInset(2131363034)
        super.initView()
        titleView = findViewById(2131364119)
        // The first matching check sets the title, so a type that passes several checks gets the
        // earliest one; unmatched types fall back to the same string as enhance.
        if (ProcessTypes.isEnhance(getProcessType())) {
            titleView?.text = getString(2131952221)
        } else if (ProcessTypes.isBeautify(getProcessType())) {
            titleView?.text = getString(2131952001)
        } else if (getProcessType() == 9434123) {
            titleView?.text = getString(2131952014)
        } else if (ProcessTypes.isClarity(getProcessType())) {
            titleView?.text = getString(2131952038)
        } else if (ProcessTypes.isDescratch(getProcessType())) {
            titleView?.text = getString(2131952070)
        } else if (ProcessTypes.isRestore(getProcessType())) {
            titleView?.text = getString(2131952072)
        } else if (getProcessType() == 1123341) {
            titleView?.text = getString(2131951711)
        } else if (getProcessType() == 14431230) {
            titleView?.text = getString(2131951719)
        } else if (getProcessType() == 14731230) {
            titleView?.text = getString(2131951722)
        } else {
            titleView?.text = getString(2131952221)
        }

        headerImage = view?.findViewById(2131362734)
        closeButton = view?.findViewById(2131362650)
        rootLayout = view?.findViewById(2131362915)
        shareView = view?.findViewById(2131363948)
        feedbackView = view?.findViewById(2131362953)
        faceIconView = view?.findViewById(2131362672)
        facePromptView = view?.findViewById(2131363869)
        topActions = view?.findViewById(2131362844)
        bottomActions = view?.findViewById(2131362605)
        proBanner = view?.findViewById(2131362147)
        spotView = view?.findViewById(2131363551)
        promoView = view?.findViewById(2131362960)
        proHintView = view?.findViewById(2131363895)
        proButton = view?.findViewById(2131363897)
        linkTextView = view?.findViewById(2131363896)
        val shareList: RecyclerView? = view?.findViewById(2131363269)
        val toolList: RecyclerView? = view?.findViewById(2131363259)
        val scrollTopView = findViewById<View>(2131362424)
        recyclerView = findViewById(2131363309)
        askView = findViewById(2131362097)
        adCard = findViewById(2131362094)
        adPlaceholder = findViewById(2131363044)
        adLayout = findViewById(2131362976)

        // --- 弹窗管理器 ---
        val rateManager = RatePromptManager.getInstance(this)
        val rateListener = RatePromptListener(this)
        ConfigLoader.ensureLoaded()
        val config = RemoteConfig.getInstance()
        ConfigLoader.ensureLoaded()
        val askCardEnabled = config.askCardFlag == "1" && rateManager.askEnabled
        val askScheduled = if (!rateManager.canShowAsk(askCardEnabled)) {
            false
        } else {
            postOnMainDelayed(RatePromptTask(rateManager, this, rateListener, askCardEnabled), 500L)
            true
        }

        // With no ask scheduled, pendingShow is set and consumed at once by maybeScheduleShow. In
        // popup mode the inline ask card is hidden; otherwise it is shown and logged, unless it is
        // already visible or was shown before recreation.
        if (!askScheduled) {
            pendingShow = true
            maybeScheduleShow()
            if (RatePromptManager.getInstance(this).isPopupMode()) {
                askView?.visibility = View.GONE
            } else {
                val ask = askView
                if ((ask == null || ask.visibility != View.VISIBLE) && !isAskShown) {
                    askView?.visibility = View.VISIBLE
                    EventLogger.logContent("ask", "a_ask_show", AnalyticsLogger.analytics)
                }
            }
        }

        recyclerView?.let {
            // Two columns: share cards (type 1) and ads (type 4) take one, anything else,
            // including header and footer, spans both. Before an adapter exists every span is 1.
            val gridLayoutManager = GridLayoutManager(this, 2)

            // Share cards (type 1) and ads (type 4) take one column, everything else spans the row
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val adapter = listAdapter
                    var span = 1
                    if (adapter != null) {
                        val type = adapter.getItemViewType(position)
                        if (type != 1 && type != 4) {
                            span = 2
                        }
                    }
                    return span
                }
            }

            it.layoutManager = gridLayoutManager

            val adapter = ResultListAdapter(this@NewResultShareActivity)
            listAdapter = adapter

            val space = it.resources.getDimensionPixelSize(2131165345)
            val sideSpace = it.resources.getDimensionPixelSize(2131165371)
            val topSpace = it.resources.getDimensionPixelSize(2131165339)
            val bottomSpace = it.resources.getDimensionPixelSize(2131165454)
            val endSpace = it.resources.getDimensionPixelSize(2131165371)

            // The decoration gets the layout manager, list, adapter and the five spacing values,
            // so it can place each item by position and view type.
            it.addItemDecoration(
                GridSpacingDecoration(
                    gridLayoutManager,
                    it,
                    space,
                    topSpace,
                    adapter,
                    sideSpace,
                    bottomSpace,
                    endSpace
                )
            )
            it.adapter = adapter
            // The header is added after the adapter is attached; `view!!` throws if inflation
            // returned null.
            adapter.headerViews.add(view!!)
            adapter.notifyDataSetChanged()

            // Footer view: its close button uses AdCloseClickListener, and its background gets a
            // four-color top-to-bottom linear gradient with square corners.
            val adView =
                LayoutInflater.from(this).inflate(2131558754, null)
            adView.findViewById<View>(2131363870).setDebouncedClickListener(onClick = AdCloseClickListener(this, 0))
            val gradientView = adView.findViewById<View>(2131362586)
            val colors = IntArray(4)
            colors[0] = ContextCompat.getColor(it.context, 2131099997)
            colors[1] = ContextCompat.getColor(it.context, 2131100006)
            colors[2] = ContextCompat.getColor(it.context, 2131100002)
            colors[3] = ContextCompat.getColor(it.context, 2131100001)
            val gradient = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
            gradient.cornerRadius = 0f
            gradient.gradientType = GradientDrawable.LINEAR_GRADIENT
            gradient.gradientRadius = 0f
            gradientView.background = gradient
            val footerTopButton = adView.findViewById<View>(2131362424)
            adapter.footerView = adView
            // The footer counts as one trailing row, so the insert position is items plus headers.
            // Example: no items and one header insert at position 1.
            adapter.footerCount = 1
            val headerCount = adapter.headerViews.size
            adapter.notifyItemInserted(adapter.items.size + headerCount)

            // Non-pro users with the watermark still on get the pro banner and spot animation when
            // native ads are enabled, and the action bars unless share-only. Pro users, or a
            // removed watermark, lose the footer and get removeWatermark(true), which skips the
            // gallery save.
            if (!PurchaseTypes.isPro(IapHelper.getInstance(this).purchaseType) && !watermarkRemoved) {
                if (nativeAdEnabled) {
                    if (isShareOnly) {
                        topActions?.visibility = View.GONE
                        bottomActions?.visibility = View.GONE
                    } else {
                        topActions?.visibility = View.VISIBLE
                        bottomActions?.visibility = View.VISIBLE
                    }
                    proBanner?.visibility = View.VISIBLE

                    spotView?.let { spot ->
                        val animator = SpotFloatAnimator2()
                        spotAnimator = animator
                        animator.attachView(spot)
                    }
                }
            } else {
                hideLoadingState()
                removeWatermark(true)
            }

            // The pro upsell card needs a non-pro user, promo enabled, the remote pro-card flag
            // "1", a ready promo product, and either popup mode or a scheduled ask.
            if (!PurchaseTypes.isPro(IapHelper.getInstance(this).purchaseType)) {
                if (RemoteConfig.getInstance().isProPromoEnabled(this)) {
                    val proConfig = RemoteConfig.getInstance()
                    ConfigLoader.ensureLoaded()
                    if (proConfig.proCardFlag == "1") {
                        val product = SubscriptionHelper.promoProduct()
                        if (IapHelper.getInstance(this).isProductReady(product.first, product.second) &&
                            (RatePromptManager.getInstance(this).isPopupMode() || askScheduled)
                        ) {
                            showProUpsell()
                        }
                    }
                }
            }

            // Shared between the layout listener and the scroll callback
            val askVisibility = Ref.ObjectRef<Any?>().apply { element = askView?.visibility }
            val scrolledState = Ref.BooleanRef()
            scrollTopView.viewTreeObserver.addOnGlobalLayoutListener(
                LayoutChangeListener(askVisibility, this, scrolledState, gridLayoutManager, adapter, footerTopButton, scrollTopView)
            )
            val scrollCallback = ScrollStateCallback(gridLayoutManager, scrolledState, this, adapter, footerTopButton, scrollTopView)
            it.addOnScrollListener(ScrollCallbackListener(scrollCallback))
            // 点击滚动到第一行事件
            val scrollTopListener = ScrollToTopAction(it, gridLayoutManager, scrollCallback)
            footerTopButton.setDebouncedClickListener(onClick = ScrollTopClickListener(scrollTopListener, 0))
            scrollTopView.setDebouncedClickListener(onClick = JumpTopClickListener(scrollTopListener, 1))
        }

        askCardView = findViewById(2131362077)
        askPopupView = findViewById(2131362076)

        // Example: process type 2134524 yields 1123341 and the face prompt; type 1023341 yields
        // 2134523 and the beautify prompt.
        val processType = getProcessType()
        val type = if (processType == 2134523 || processType == 2134524) 1123341 else 2134523
        resultType = type
        if (type != 1123341) {
            if (type == 2134523) {
                facePromptView?.text = getString(2131952001)
                faceIconView?.setImageResource(2131231424)
            }
        } else {
            facePromptView?.text = getString(2131951711)
            faceIconView?.setImageResource(2131231407)
        }

        loadingView = findViewById(2131362892)

        // The native ad is requested now only for non-pro users with AdSwitch on and either popup
        // mode or a scheduled ask; the showAdFlag block below may request it too.
        if (!PurchaseTypes.isPro(IapHelper.getInstance(this).purchaseType)) {
            if (AdSwitch.isEnabled() && (RatePromptManager.getInstance(this).isPopupMode() || askScheduled)) {
                showNativeAd()
            }
        }

        findViewById<View>(2131362568).setOnClickListener(ClickHandler(this, 0))
        findViewById<View>(2131362684).setOnClickListener(ClickDispatchListener(this, 0))
        closeButton?.setOnClickListener(ResultClickListener(this, 1))
        findViewById<View>(2131363003).setOnClickListener(ActionClickListener(this, 1))
        findViewById<View>(2131363004).setOnClickListener(OptionClickListener(this, 1))
        findViewById<View>(2131362766).setOnClickListener(ResultClickListener2(this, 0))
        findViewById<View>(2131362765).setOnClickListener(ActionClickListener2(this, 0))
        findViewById<View>(2131362764).setOnClickListener(ResultActionListener(this, 1))
        feedbackView?.setOnClickListener(FeedbackClickListener(this, 0))
        shareView?.setOnClickListener(ResultNextClickListener(this, 0))
        topActions?.setOnClickListener(TopActionClickListener(this, 0))
        bottomActions?.setOnClickListener(MultiClickListener(this, 0))
        proBanner?.setOnClickListener(ProBannerClickListener(this, 0))
        proButton?.setOnClickListener(EntranceClickListener(this, 1))
        // Setting any click listener makes the loading overlay clickable, so it takes taps meant
        // for views underneath it.
        loadingView?.setOnClickListener(NoOpClickListener())

        // Loads the header image from currentPath or sharePath, depending on the process type.
        updateCardList()

        shareAdapter = ResultShareAdapter(this, this, this)
        shareList?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        shareList?.adapter = shareAdapter

        cardAdapter = ResultCardAdapter(this)
        toolList?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        toolList?.adapter = cardAdapter

        // 填充工具列表
        cardAdapter?.let { adapter ->
            val entities = toolsRepo.getTools(AppContext.context).filter {
                !(it.type == 7 && !isProUser) &&
                        !(!RemoteConfig.getInstance().isExtraToolEnabled() && it.type == 10)
            }
            adapter.dataList.clear()
            adapter.dataList.addAll(entities)
            adapter.notifyDataSetChanged()
        }

        // Observes the template map for later changes and binds its current value right away, so
        // the list is filled without waiting for an update.
        stencilRepo.templates.observe(this, ObserverFunctionAdapter(TemplatesUpdateAction(this, 2)))
        bindTemplateList(stencilRepo.templates.value)

        // May set isProUser and refill the tool cards filtered just above.
        refreshProState()

        // When the ad flag is set, the pro upsell wins if promo is enabled; otherwise the native
        // ad card is requested.
        if (showAdFlag) {
            if (RemoteConfig.getInstance().isProPromoEnabled(this)) {
                showProUpsell()
            } else {
                showNativeAd()
            }
        }
    }

    final override fun onProductsLoaded(iapException: BillingException) {
        loadingView?.visibility = View.GONE

        val popup = IapPopupView.Creator.create(this@NewResultShareActivity)
        popup.updateLabel(true)
        popup.show()
    }

    /**
     * Only a granted reward, while the popup waits for one and is showing, refreshes the popup and
     * shows progress state 1; the pending flag is cleared first so it runs once.
     */
    fun onRewardFinished(rewarded: Boolean) {
        if (rewarded && isRefreshPending) {
            val dialog = watermarkDialog
            if (dialog != null && dialog.isShowing) {
                isRefreshPending = false
                dialog.refresh()
                showProgressDialog(1)
            }
        }
    }

    fun onDismissedAll() {
    }

    // Shows the floating "back to top" button or the one in the footer, whichever fits the scroll position
    fun updateScrollButtons(
        show: Boolean,
        manager: GridLayoutManager,
        adapter: RecyclerView.Adapter<*>,
        footerButton: View,
        floatButton: View
    ) {
        val list = listAdapter
        if (list != null && list.footerCount == 0) {
            if (show xor (floatButton.visibility == View.VISIBLE)) {
                floatButton.visibility = if (show) View.VISIBLE else View.INVISIBLE
                if (floatButton.visibility == View.VISIBLE) {
                    floatButton.fadeIn()
                }
            }
            return
        }
        // Recorded before any change so the fade-in below plays only when neither button was
        // visible.
        val wasVisible = floatButton.visibility == View.VISIBLE || footerButton.visibility == View.VISIBLE
        if (manager.findLastVisibleItemPosition() == adapter.itemCount - 1) {
            footerButton.getLocationOnScreen(startLocation)
            floatButton.getLocationOnScreen(endLocation)
            if (startLocation[1] > endLocation[1]) {
                footerButton.visibility = View.INVISIBLE
                floatButton.visibility = View.VISIBLE
            } else {
                footerButton.visibility = View.VISIBLE
                floatButton.visibility = View.INVISIBLE
            }
        } else {
            footerButton.visibility = View.INVISIBLE
            floatButton.visibility = if (show) View.VISIBLE else View.INVISIBLE
        }
        if (!wasVisible && floatButton.visibility == View.VISIBLE) {
            floatButton.fadeIn()
        }
    }

    /** The layout and scroll listeners of the share list toggle the "back to top" buttons through these. */
    fun relayoutItems(show: Boolean, manager: GridLayoutManager, adapter: RecyclerView.Adapter<*>, footerButton: View, floatButton: View) =
        updateScrollButtons(show, manager, adapter, footerButton, floatButton)

    fun onListScrolled(show: Boolean, manager: GridLayoutManager, adapter: RecyclerView.Adapter<*>, footerButton: View, floatButton: View) =
        updateScrollButtons(show, manager, adapter, footerButton, floatButton)

    final override fun onError2() {
    }

    /**
     * Returns early when the flag is unchanged, so the tool list is rebuilt only on a real change.
     */
    fun updateProFilter(isProPlus: Boolean) {
        if (isProUser == isProPlus) return
        isProUser = isProPlus

        cardAdapter?.let { adapter ->
            val entities = toolsRepo.getTools(AppContext.context).filter {
                !(it.type == 7 && !isProUser) &&
                        !(!RemoteConfig.getInstance().isExtraToolEnabled() && it.type == 10)
            }
            adapter.dataList.clear()
            adapter.dataList.addAll(entities)
            adapter.notifyDataSetChanged()
        }
    }

    final override fun onStart2() {
        loadingView?.visibility = View.GONE
    }

    /**
     * The span covers the whole text; each link in showProUpsell is a separate string appended to
     * one builder.
     */
    fun createClickableSpan(text: String, action: () -> Unit): SpannableString {
        return SpannableString(text).apply {
            setSpan(ClickableLinkSpan(action, this@NewResultShareActivity), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * Event suffix for the result type. The first match wins, and the order differs from the title
     * chain in initView, so a type passing several checks may get a name unlike its title.
     */
    fun getPageTypeName(): String {
        return if (ProcessTypes.isEnhance(getProcessType())) "enhance"
        else if (getProcessType() == 9434123) "colorize"
        else if (ProcessTypes.isBeautify(getProcessType())) "beautify"
        else if (ProcessTypes.isClarity(getProcessType())) "clarity"
        else if (ProcessTypes.isRestore(getProcessType())) "restore"
        else if (ProcessTypes.isDescratch(getProcessType())) "descratch"
        else if (getProcessType() == 1123341) "face"
        else if (getProcessType() == 14431230) "airestore"
        else if (getProcessType() == 14731230) "retouch"
        else "all"
    }

    fun getProcessType(): Int {
        return processTypeValue
    }

    // Runs the action after an interstitial ad, or right away when no ad may be shown
    // Names the page's click actions use for members above.
    fun getAiType(): Int = getProcessType()
    fun featureType(): Int = getProcessType()

    /** Set once the "saved" toast was shown for this page. */
    var saveToastShown = false

    // Names the page's click actions and adapters use.

    /** The stencil the face result came from is the purchase source tag (as on the portrait result). */
    val iapSource: String? get() = photoId
    val sourceTag: String? get() = photoId

    /** Set by the pro purchase flow once the purchase call returned. */
    var purchaseStarted = false

    /** Set before the purchase page opens from this page. */
    var openedIap = false

    /** Set when the page should re-check the purchase when it resumes. */
    var resumeFlag = false

    /** The watermark is still on and only a purchase or a reward takes it off. */
    val watermarkLocked: Boolean get() = !watermarkRemoved && !isShareOnly

    /** The thanks card of the ask prompt, which its close button hides. */
    var overlayView: View?
        get() = askThanksView
        set(value) { askThanksView = value }

    /** The remove-watermark popup under the name the animation task closes it by. */
    val rewardDialog: InterstitialAd2? get() = watermarkDialog

    /** Set while the watermark popup waits for a reward ad (the reward timer's name). */
    var waitingRewardAd: Boolean
        get() = isRefreshPending
        set(value) {
            isRefreshPending = value
        }

    /** Shows the reward progress state of the given type (the reward timer's name). */
    fun updateRewardState(type: Int) = showProgressDialog(type)

    /** A tap on the watermark bars: the remove-watermark popup. */
    fun refreshWatermark() = showWatermarkDialog()

    /** A tool card of the list: FeatureClickLambda opens that tool. */
    fun onToolClick(item: AiToolsEntity) {
        val adapter = cardAdapter ?: return
        FeatureClickLambda(adapter, item).invoke(null)
    }
    val fromType: Int get() = getFromSource()
    val imagePath: String? get() = originalPath
    val progressView: View? get() = loadingView
    fun runAfterAd(tag: String, action: () -> Any?) = showInterstitialThen(tag) { action() }
    /** A tool card's feature (FeatureClickLambda): opened behind the interstitial of [tag]. */
    fun startFeature(tag: String, action: () -> Any?) = runAfterAd(tag, action)
    /** After a tool card that stays on this page (the refer sheet, kind 7): the cards are redrawn. */
    fun afterFeatureClick() {
        cardAdapter?.notifyDataSetChanged()
    }

    /**
     * The AtomicBoolean is shared by the show task, the timeout task and the listener, so
     * whichever gets there first runs the action and it runs at most once. The action runs at once
     * when interstitials are not allowed, the last refresh was within the interval, or no ad may
     * load.
     */
    fun showInterstitialThen(scene: String, action: () -> Unit) {
        val invoked = AtomicBoolean(false)
        AdPolicy.refresh()
        if (!AdPolicy.isInterstitialAllowed(this)) {
            if (invoked.compareAndSet(false, true)) {
                action()
            }
            return
        }
        // Example: an interval of 60000 ms with the last refresh 20000 ms ago skips the ad and
        // runs the action directly.
        val elapsed = System.currentTimeMillis() - PhotoPrefRepository.getInstance(this).getLastRefreshTime()
        if (elapsed < AdSwitch.getInterval()) {
            if (invoked.compareAndSet(false, true)) {
                action()
            }
            return
        }
        val listener = InterstitialAdListener2(this, scene, invoked, action)
        // A cached ad shown here takes over; its listener runs the action later, so this path
        // returns without calling it.
        if (AdWaitChecker.tryShowCached(this, listener, 100)) {
            return
        }
        AdPolicy.refresh()
        if (AdPolicy.canShow(this)) {
            if (RemoteConfig.getInstance().interstitialFlag == "1") {
                // Loads a fresh interstitial with the loading overlay up; the show task is posted
                // with zero delay, so it runs on a later pass of the main loop, after this call
                // returns.
                InterstitialAdLoader.getInstance().run { addListener(listener); load(this@NewResultShareActivity) }
                loadingView?.visibility = View.VISIBLE
                ConfigLoader.ensureLoaded()
                postOnMainDelayed(InterstitialShowTask(action, listener, this, scene, invoked), 0L)
                val timeoutTask = InterstitialTimeoutTask(this, invoked, action, listener)
                val remoteConfig = RemoteConfig.getInstance()
                // Timeout is at least 3000 ms. Example: "5000" gives 5000, "1000" is raised to
                // 3000, and "abc" throws NumberFormatException, which is reported and leaves 3000.
                var timeout = 3000L
                try {
                    if (remoteConfig.interstitialTimeout.length > 0) {
                        timeout = remoteConfig.interstitialTimeout.toLong().coerceAtLeast(3000L)
                    }
                } catch (e: Throwable) {
                    LogUtil.report("sdrgsfi", e)
                }
                postOnMainDelayed(timeoutTask, timeout)
                return
            }
        }
        // No ad could be loaded: the action runs directly, guarded the same way.
        ConfigLoader.ensureLoaded()
        if (invoked.compareAndSet(false, true)) {
            action()
        }
    }

    /**
     * One-shot: pendingShow is cleared even when skipAdFlag (restored from saved state) blocks the
     * delayed task, so a later call does nothing.
     */
    fun maybeScheduleShow() {
        if (!pendingShow) return
        pendingShow = false

        if (!skipAdFlag) {
            // ResultDelayedTask runs 200 ms later on the root layout's handler, and only if that
            // view exists.
            rootLayout?.postDelayed(ResultDelayedTask(this, 1), 200L)
        }
    }

    /**
     * Cancels and drops the countdown timer first. Then, while a reward is awaited and the popup
     * shows, a paused page refreshes the popup, and a resumed page requests a reward ad: type 25
     * for face results, 26 for all others.
     */
    fun onRefreshDone() {
        try {
            countDownTimer?.cancel()
            countDownTimer = null
        } catch (e: Throwable) {
            LogUtil.report("araclt", e)
        }

        if (isRefreshPending) {
            val dialog = watermarkDialog
            if (dialog != null && dialog.isShowing) {
                if (!resumed) {
                    dialog.refresh()
                } else {
                    val adType = if (getProcessType() == 1123341) 25 else 26
                    AdManager.requestAd(adType, ProcessTypes.adTypeOf(getProcessType()), this, null)
                }
            }
        }
    }

    /** Observer entry (ViewCallback kind 2) for a new template map from the stencil repo. */
    @Suppress("UNCHECKED_CAST")
    fun onShareResult(templates: Map<*, *>) = bindTemplateList(templates as Map<StencilTagModel, List<StencilModel>>)

    /**
     * A null map clears the list. An empty map clears it twice, the second time with the empty
     * list built here. Otherwise the list gets one title row, then for each tag in cachedTags
     * order with templates, a section title plus one item per stencil.
     */
    fun bindTemplateList(templates: Map<StencilTagModel, List<StencilModel>>?) {
        val list = ArrayList<ResultItem>()

        if (templates != null) {
            if (templates.isEmpty()) {
                listAdapter?.let { adapter ->
                    adapter.items.clear()
                    adapter.items.addAll(emptyList<ResultItem>())
                    adapter.notifyDataSetChanged()
                }
            } else {
                val transformTitle = resources.getString(2131951711)
                list.add(ResultTitleEntity(transformTitle))

                // Only the first category that has templates shows its tag
                var isFirst = true
                // Map keys not in cachedTags are never shown. Example: tags A, B, C with templates
                // for A and C give title, A(first=true), A's items, C(first=false), C's items.
                for (categoryTag in stencilRepo.cachedTags) {
                    val stencilList = templates[categoryTag] ?: continue
                    list.add(
                        RemoteTitleEntity(
                            categoryTag.displayName,
                            categoryTag.iconUrl,
                            isFirst
                        )
                    )
                    for (stencil in stencilList) {
                        list.add(AiFaceItem(stencil))
                    }
                    isFirst = false
                }
            }
        }

        listAdapter?.let { adapter ->
            adapter.items.clear()
            adapter.items.addAll(list)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Drops the ad footer row, so updateScrollButtons then toggles only the floating button, and
     * adds bottom padding in its place.
     */
    fun hideLoadingState() {
        listAdapter?.apply {
            footerView = null
            footerCount = 0
            notifyDataSetChanged()
        }
        recyclerView?.setPadding(0, 0, 0, resources.getDimensionPixelOffset(2131165801))
    }

    /**
     * hideAdFlag stops everything, even hiding the bars. A page that was already share-only only
     * hides the bars and sets the flag. Otherwise both paths switch to the original and the header
     * reloads; only skipSave false saves to the gallery and shows the toast.
     */
    fun removeWatermark(skipSave: Boolean) {
        if (hideAdFlag) return
        topActions?.visibility = View.GONE
        bottomActions?.visibility = View.GONE
        proBanner?.visibility = View.GONE

        watermarkRemoved = true

        if (isShareOnly) return

        isShareOnly = true
        currentPath = originalPath
        sharePath = currentPath
        updateCardList()

        if (skipSave) return

        if (PageGuard.shouldSkip(this@NewResultShareActivity)) return

        // Clears any pending delayed show, so maybeScheduleShow does nothing after a save.
        pendingShow = false

        // The gallery save runs on IO and is skipped if the page is finishing; the toast below is
        // shown right away, without waiting for the save.
        launch(Dispatchers.IO) {
            val activity = this@NewResultShareActivity
            if (activity.isFinishing || activity.isDestroyed) return@launch
            val path = activity.sharePath
            if (path != null) {
                MediaSaver.saveToGallery(activity.applicationContext, File(path), "AI Photo Enhancer")
            }
        }

        ToastHelper.showIconToast(this, ResourceText.get(this, 2131952886), 2131231557)
    }

    fun finishWithResult() {
        setResult(200)
        finish()
    }

    final override fun onRetry() {
    }

    /** The share list's "more" entry: the system chooser. */
    fun onShareMoreClick() = shareResult(null)

    /** One app of the share list: share straight to it. */
    fun onShareAppClick(appInfo: AppInfo) = shareResult(appInfo)

    /** Shares straight to one app of the share list (the share lambda's name for it). */
    fun shareTo(appInfo: AppInfo) = shareResult(appInfo)

    /** The process type's name as the share events carry it. */
    fun typeLogName(): String = ProcessTypes.nameOf(getProcessType()).orEmpty()

    /**
     * The share_show event is sent even when sharePath is null, in which case nothing is shared
     * and the share is not counted. A null appInfo means the system chooser.
     */
    fun shareResult(appInfo: AppInfo?) {
        EventLogger.application?.let {
            ServerUrlInitializer.sendEvent(it, "share_show")
        }
        sharePath?.let { path ->
            val file = File(path)
            // The authority must match the app's FileProvider declaration;
            // FileProvider.getUriForFile throws IllegalArgumentException for a file outside its
            // configured paths.
            val uri = FileProvider.getUriForFile(this, "${application.packageName}.provider", file)
            launch(block = SharePicCoroutine(this, file, uri, appInfo))
            // Marked as shared as soon as the share coroutine is launched, not when it completes.
            RatePromptManager.getInstance(this@NewResultShareActivity).markShared()
        }
    }

    fun showProUpsell() {
        promoView?.visibility = View.VISIBLE
        ScreenStats.record(this, 1008, 2801)
        // --- 统计埋点 ---
        AnalyticsLogger.logResultItem("a_result_pro_show_all")
        AnalyticsLogger.logResultItem("a_result_pro_show_" + ProcessTypes.nameOf(getProcessType()))
        AnalyticsLogger.logIap("a_iap_show_all")
        AnalyticsLogger.logIap("a_iap_show_result_pro")
        AnalyticsLogger.logEvent("vip", "vip_show_resultpro_" + ProcessTypes.nameOf(getProcessType()))
        photoId?.let {
            AnalyticsLogger.logEvent("vip", "vip_show_$it")
        }

        // 第一行文案部分
        try {
            val tipText = getString(2131952388, "<b>1,894,430</b>")
            // Removing the three-character "<b>" moves later text left by three, hence end minus
            // 3. Example: "ab<b>xyz</b>" gives start 2, "</b>" at 8, end 5; the clean "abxyz"
            // spans 2..5, which is "xyz". A string without the tags makes indexOf return -1,
            // setSpan throws, and the error is reported.
            val start = tipText.indexOf("<b>")
            val end = tipText.indexOf("</b>") - 3
            val cleanTipStr = tipText.replace("<b>", "").replace("</b>", "")
            val textText = SpannableString(cleanTipStr)
            textText.setSpan(ForegroundColorSpan(Color.parseColor("#FFFFD288")), start, end, 0)
            textText.setSpan(DrawableCenteredSpan(ResourcesCompat.getFont(this, 2131296261)), start, end, 0)
            proHintView?.text = textText
        } catch (e: Throwable) {
            LogUtil.report("nrsaiics1", e)
        }

        // Posted so it runs after the button has been laid out.
        proButton?.post(ResultViewSupplierTask(this, 0))

        try {
            val sb = SpannableStringBuilder()
            val product = SubscriptionHelper.priceProduct()
            // Filled with "3" and the localized price of the price product; its bold part is
            // styled with the same index shift as the first line.
            val monthText = getString(
                2131951781,
                "3",
                formatPrice(this, IapHelper.getInstance(this).getPrice(product.first, product.second))
            )
            val start = monthText.indexOf("<b>")
            val end = monthText.indexOf("</b>") - 3
            val cleanTipStr = monthText.replace("<b>", "").replace("</b>", "")
            val textText = SpannableString(cleanTipStr)
            textText.setSpan(ForegroundColorSpan(Color.parseColor("#FFD8D8D8")), start, end, 0)
            textText.setSpan(DrawableCenteredSpan(ResourcesCompat.getFont(this, 2131296259)), start, end, 0)
            sb.append(textText)
            // Appends three separate tap targets, the upgrade, use-now and restore links, split by
            // white " | " separators.
            sb.append(createClickableSpan(getString(2131952987), UpgradeLinkAction(this, 1)))
            sb.append(SpannableString(" | ").apply { setSpan(ForegroundColorSpan(Color.parseColor("#FFFFFFFF")), 0, length, 0) })
            sb.append(createClickableSpan(getString(2131952757), UseNowLinkAction(this, 1)))
            sb.append(SpannableString(" | ").apply { setSpan(ForegroundColorSpan(Color.parseColor("#FFFFFFFF")), 0, length, 0) })
            sb.append(createClickableSpan(getString(2131952800), RestoreLinkAction(this, 0)))

            // Without LinkMovementMethod the ClickableSpans would not receive taps.
            linkTextView?.movementMethod = LinkMovementMethod.getInstance()
            linkTextView?.text = sb
        } catch (e: Throwable) {
            LogUtil.report("nrsaiics3", e)
        }
    }

    /**
     * Shows the card when policy and AdSwitch allow. A cached ad is attached and shown at once;
     * otherwise it is attached and loaded, and onRefresh shows it when it arrives. A null adLayout
     * leaves the card visible with nothing loaded.
     */
    fun showNativeAd() {
        AdPolicy.refresh()
        if (AdPolicy.canShow(this)) {
            if (AdSwitch.isEnabled()) {
                EventLogger.logContent(
                    "pre",
                    "resultcard_pre_show_" + RemoteConfig.getInstance().getUserGroup(this),
                    AnalyticsLogger.analytics
                )
                adCard?.visibility = View.VISIBLE

                if (adLayout != null) {
                    adPlaceholder?.visibility = View.VISIBLE
                    // Detaches any earlier attachment first, so the loader holds this page only
                    // once.
                    if (NativeAdLoader.getInstance().isAttached) {
                        NativeAdLoader.getInstance().detach(this)
                    }
                    if (NativeAdLoader.getInstance().hasAd()) {
                        NativeAdLoader.getInstance().attach(this)
                        showNativeAdInCard()
                        return
                    }
                    NativeAdLoader.getInstance().attach(this)
                    NativeAdLoader.getInstance().load(this)
                    EventLogger.logContent("ads", "ads_native_resultlow_load", AnalyticsLogger.analytics)
                }
                return
            }
        }
        adCard?.visibility = View.GONE
    }

    /**
     * Native ad failure arrives here through onClear and hides the whole card.
     */
    final override fun onCancel() {
        adCard?.visibility = View.GONE
    }

    /**
     * The controller is created on first use and kept until onDestroy drops it; every call logs
     * the watermark error event before showing.
     */
    fun showProgressDialog(type: Int) {
        if (progressController == null) {
            progressController = ProgressController.create(this, listener = ProgressDialogListener())
        }
        EventLogger.logContent("process", "process_error_show_watermark", AnalyticsLogger.analytics)
        progressController?.show(type, true)
    }

    /**
     * Does nothing if the popup is already on screen. Otherwise it is created once and reused,
     * then refreshed, shown and its countdown started, in that order.
     */
    fun showWatermarkDialog() {
        val current: BaseBottomSheetDialog? = watermarkDialog
        if (current != null && current.isShowing) return
        if (current == null) {
            val dialog = InterstitialAd2(this)
            watermarkDialog = dialog
            dialog.actionListener = WatermarkDismissListener(this)
        }
        watermarkDialog?.refresh()
        watermarkDialog?.show()
        watermarkDialog?.startCountdown()
        // Face results log "faceresult"; others use the process type name, which may be null and
        // is then appended as text.
        val source = if (getProcessType() == 1123341) {
            "faceresult"
        } else {
            ProcessTypes.nameOf(getProcessType())
        }
        AnalyticsLogger.logWatermark("a_watermark_newpop_show_all")
        AnalyticsLogger.logWatermark("a_watermark_newpop_show_all_$source")
        AnalyticsLogger.logWatermark("a_watermark_newpop_show_" + (if (isFromResultButton) "resultbutton" else "resultmark") + "_" + source)
    }

    /**
     * Only request 3000 is handled. Result 3000 hides the ask popup, and 3001 shows it and logs
     * with the stored ask source; either clears the source. Other result codes leave the popup as
     * it is.
     */
    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 3000) {
            if (resultCode != 3000) {
                if (resultCode == 3001) {
                    askPopupView?.visibility = View.VISIBLE
                    EventLogger.logContent("ask", "a_ask_N_show_" + AppState.askSource, AnalyticsLogger.analytics)
                    EventLogger.logContent("ask", "a_ask_N_show_all", AnalyticsLogger.analytics)
                    AppState.askSource = ""
                }
            } else {
                askPopupView?.visibility = View.GONE
                AppState.askSource = ""
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    final override fun onBackPressed() {
        // 如果正在判断或保存文件，禁止按返回键
        val loading = loadingView
        // While the loading overlay shows, back does nothing at all, neither counting nor closing.
        if (loading != null && loading.visibility == View.VISIBLE) return
        // Counts the back press in "pi_ru_spt" unless already counted or sharing, and sets flag
        // bit 4 once, persisting it.
        if (!isBackPressedCounted && !isSharing) {
            val rateManager = RatePromptManager.getInstance(this)
            val count = rateManager.readBackCount() + 1
            PrefStore.putInt(PrefStore.of(rateManager.context), "pi_ru_spt", count)
            rateManager.backCount = count
            if ((rateManager.readFlags() and 4) == 0) {
                val flags = rateManager.readFlags() or 4
                rateManager.flags = flags
                rateManager.saveFlags(flags)
            }
        }

        AppState.fromResultBack = true

        // --- 统计埋点 ---
        AnalyticsLogger.logResult("a_result_back_click_all")
        AnalyticsLogger.logResultDirect("a_result_back_click_" + ProcessTypes.shortNameOf(getProcessType()))
        RemoteConfig.getInstance()
        getProcessType()
        AnalyticsLogger.logResultDirect("a_result_back_click_" + ProcessTypes.shortNameOf(getProcessType()) + "_A")
        AnalyticsLogger.logResult("a_result_back_click_all_A")

        // Only a share-only page answers 201; otherwise the page closes without a result of its
        // own.
        if (isShareOnly) setResult(201)
        finish()
    }

    /**
     * Flags are restored before super.onCreate, so anything super.onCreate triggers already sees
     * them; the keys must match onSaveInstanceState.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            skipAdFlag = savedInstanceState.getBoolean("bk_issv")
            isBackPressedCounted = savedInstanceState.getBoolean("bk_icnr")
            hasSavedState = savedInstanceState.getBoolean("bk_b_hsa")
            isAskShown = savedInstanceState.getBoolean("bk_b_ccv")
            watermarkRemoved = savedInstanceState.getBoolean("bk_irwitp")
            isClosed = savedInstanceState.getBoolean("bk_isoc")
        }
        super.onCreate(savedInstanceState)
    }

    final override fun onDestroy() {
        // Unregisters from the native ad loader before super.onDestroy, and destroys the AdManager
        // ad after it.
        NativeAdLoader.getInstance().unregister(this)
        super.onDestroy()
        AdManager.destroyAd(this)

        // Clears the shared app list and the current share repository reference; failures are only
        // reported.
        val shareRepository = ShareAppRepository.getInstance()
        try {
            shareRepository.apps = emptyList()
            ShareAppRepository.current = null
        } catch (e: Throwable) {
            LogUtil.report("srde", e)
        }

        IapHelper.getInstance(this).removeOnPriceListener(this)
        IapHelper.getInstance(this).removeOnTypeListener(this)
        IapHelper.getInstance(this).removeOnSkuListener(this)
        try {
            countDownTimer?.cancel()
            countDownTimer = null
        } catch (e: Throwable) {
            LogUtil.report("araclt", e)
        }

        watermarkDialog = null
        progressController = null

        if (AdLog.debug) Log.e("ad_log", "AdmobNativeBanner:destroy")

        // If the pro upsell was on screen when the page closed, the event named by
        // PurchaseEvents.nameFor(33) is tracked, unless that name is empty.
        val promo = promoView
        if (promo != null && promo.visibility == View.VISIBLE) {
            val eventName = PurchaseEvents.nameFor(33)
            if (eventName.length != 0) {
                EventLogger.application?.let { app ->
                    EventTracker.track(app, eventName, "", "")
                }
            }
        }
    }

    /**
     * After the first resume, bits 2, 4 and 8 are each cleared only if set, because xor would set
     * a clear bit, and the result is saved once.
     */
    final override fun onPause() {
        super.onPause()
        spotAnimator?.pause()
        if (isResumedOnce) {
            val rateManager = RatePromptManager.getInstance(this)
            if ((rateManager.readFlags() and 2) != 0) {
                rateManager.flags = rateManager.readFlags() xor 2
            }
            if ((rateManager.readFlags() and 4) != 0) {
                rateManager.flags = rateManager.readFlags() xor 4
            }
            if ((rateManager.readFlags() and 8) != 0) {
                rateManager.flags = rateManager.readFlags() xor 8
            }
            rateManager.saveFlags(rateManager.readFlags())
        }
    }

    final override fun onResume() {
        super.onResume()
        spotAnimator?.resume()
        refreshProState()
        promoManager.value.refresh(this)

        if (!isResumedOnce) {
            val rateManager = RatePromptManager.getInstance(this)
            // Flag 8 opens prompt kind 3 once and then clears, so only this resume shows it.
            if (rateManager.hasFlag(8)) {
                rateManager.showPrompt(this, null, 3)
                rateManager.clearFlag(8)
            }
        }

        // An accepted ask shows the thanks card and logs pop or card mode; otherwise a pending
        // delayed show may run now.
        if (AppState.askAccepted) {
            AppState.askAccepted = false
            askCardView?.visibility = View.VISIBLE
            val log = "a_ask_Y_show_" + (if (RatePromptManager.getInstance(this).isPopupMode()) "pop" else "card")
            EventLogger.logContent("ask", log, AnalyticsLogger.analytics)
            EventLogger.logContent("ask", "a_ask_Y_show_all", AnalyticsLogger.analytics)
        } else {
            maybeScheduleShow()
        }

        // Rechecks the policy on each resume and hides the ad card if ads are no longer allowed;
        // it never shows the card again.
        AdPolicy.refresh()
        if (!AdPolicy.canShow(this)) {
            adCard?.visibility = View.GONE
        }
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("bk_issv", skipAdFlag)
        outState.putBoolean("bk_icnr", isBackPressedCounted)
        outState.putBoolean("bk_b_hsa", hasSavedState)
        outState.putBoolean("bk_b_ccv", isAskShown)
        outState.putBoolean("bk_irwitp", watermarkRemoved)
        outState.putBoolean("bk_isoc", isClosed)
    }

    /**
     * When the purchase type turns pro, the footer and watermark go; restoreFlag true skips the
     * gallery save, and the promo card hides. Otherwise only a pending error produces a toast.
     */
    final override fun onFinished() {
        if (PurchaseTypes.isPro(IapHelper.getInstance(this).purchaseType)) {
            hideLoadingState()
            removeWatermark(restoreFlag)
            promoView?.visibility = View.GONE
        } else if (pendingError) {
            ToastHelper.showTextToast(this, getString(2131952844))
            pendingError = false
        }
    }

    /**
     * isProUser here follows PromoManager's refer check, not purchase status; the refer event is
     * logged only on the change to true, and updateProFilter refills tool cards only on a real
     * change.
     */
    fun refreshProState() {
        if (PromoManager.shouldShowRefer(this@NewResultShareActivity)) {
            if (isProUser) {
                return
            }
            EventLogger.logContent("refer_home", "refer_home_show_Umagic", AnalyticsLogger.analytics)
            updateProFilter(true)
        } else {
            updateProFilter(false)
        }
    }

    /**
     * Hides the loading overlay and, unless the page is stopped or the price is empty, runs
     * PurchaseSuccessCoroutine on GlobalScope, which is not cancelled when this activity is
     * destroyed.
     */
    final override fun onPriceLoaded(produceId: String, price: String) {
        PriceGuard.check(this)
        PurchaseGuard.check(this)
        loadingView?.visibility = View.GONE
        if (!stopped && !price.isNullOrEmpty()) {
            GlobalScope.launch(Dispatchers.IO, block = PurchaseSuccessCoroutine(produceId, price))
        }
    }

    /**
     * Face results load currentPath and others sharePath. With the watermark on, a non-face header
     * therefore loads the original, since its sharePath is the original.
     */
    fun updateCardList() {
        if (getProcessType() == 1123341) {
            ImageLoader.load(currentPath, headerImage, FiltersConfigProvider(this@NewResultShareActivity))
        } else {
            ImageLoader.load(sharePath, headerImage, ResultScrollSupplier(this@NewResultShareActivity))
        }
    }

    /**
     * Called when a native ad is ready (onRefresh): hides the placeholder and renders into
     * adLayout if policy still allows, otherwise hides the whole card.
     */
    fun showNativeAdInCard() {
        AdPolicy.refresh()
        if (AdPolicy.canShow(this)) {
            adPlaceholder?.visibility = View.GONE
            adLayout?.let {
                NativeAdLoader.getInstance().show(this, it, 0)
            }
        } else {
            adCard?.visibility = View.GONE
        }
    }
}
