/*
 * Runs an image-generation editor screen where the user picks photos, types a prompt, and chooses
 * a model, resolution and aspect ratio before generating. The small ClickGenerate classes form a
 * credit check. ClickGenerate fetches the balance off the main thread and hands it to
 * ClickGenerateStep2 on the main thread. Step2 either opens the credit dialog and paywall or moves
 * on, on the IO dispatcher, to ClickGenerateStep3, which syncs the model costs through
 * handleResult. The activity keeps the shared generation settings in currentPicInfo:
 * updateSelectModel writes them, updateGenerateButton reads them, and onSaveInstanceState stores
 * them under keys that onCreate reads back into savedPicInfo before applyEdgeToEdge consumes it.
 * Four billing listeners are registered in applyEdgeToEdge and removed in onDestroy, and the
 * RePostCredit classes carry the main-thread tail of a credit update.
 */
package ai.photo.enhancer.photoclear.brarelor

import app.editfilter.BackActionTask
import actions.TemplateListClick
import app.editor.model.ChildAdapter
import app.editor.model.EditorPhotoItem
import app.editor.model.EditorPhotoAdapter as PhotoAdapter
import app.editor.model.TemplateAdapter2 as TemplateAdapter
import adapteractions.TemplateItemClick
import ai.photo.enhancer.photoclear.AppFlags
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RAiE
import ai.photo.enhancer.photoclear.RCreditDetail
import ai.photo.enhancer.photoclear.base.ProApplication
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapPopupView
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.InputFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.media3.effect.t0_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net2.ApiResult
import app.net2.RequestBuilder
import base.AppContext
import app.iap.IapRepo as IapRepository
import app.iap.ProductCatalog
import app.iap2.BillingException
import app.iap2.EventNames
import app.billing.callbacks.Dismissible
import app.billing.callbacks.ErrorListener
import app.billing.callbacks.ProductCallbacks
import app.billing.callbacks.SubscriptionCallbacks
import app.result.ui.ActionDispatcher
import app.result.ui.ViewEventHandler
import app.result.ui.ViewEventHandler2
import com.applovin.impl.mediation.w_2
import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.EditorTemplateRepo
import app.avatar.repo.ModelCache
import app.avatar.repo.RemoteConfig
import log.Logger
import app.effects.gradient.GradientRoundRectDrawable
import app.effects.gradient.GridSpacingDecoration
import brarelor.ui.BrareLorDialog
import brarelor.ui.CreditsDialog
import brarelor.ui.CreditsDialog2
import brarelor.ui.ResolutionDialog
import brarelor.ui.TemplatePickerDialog
import app.brarelor.callbacks.CreditsDismissListener
import app.brarelor.callbacks.EditTextWatcher
import editor.GuideDismissListener
import app.brarelor.callbacks.InsetsListener
import app.brarelor.callbacks.InstructionItemCallback
import app.device.KeyboardChangeListener
import app.brarelor.callbacks.ModelCostsTask
import app.brarelor.callbacks.ObserveDataTask
import app.brarelor.callbacks.PromptFocusListener
import app.brarelor.callbacks.ReloadCallback
import app.brarelor.callbacks.ResolutionChangeHandler
import app.brarelor.callbacks.ShowMessageTask
import editor.SpacerPreDrawListener
import editoractions.GenerateButtonClick
import app.ui.misc.DeferredTaskRunnable as GuideOverlayTask
import app.analytics.EventLogger
import app.analytics.EventNames as IapShowLogger
import app.iap.callbacks.BrareLorToastHandler
import app.iap.callbacks.ViewClickHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lazyutil.unsafeLazy
import app.model2.BrareLorModelBean
import app.model2.BrareLorTemplateBean
import modelactions.ModelPickerClick
import observers.TemplateListObserver
import app.security.SignatureVerifier as PageSetup
import app.security.SignatureVerifier as PageStats
import app.prefs.PhotoPrefRepository
import promptactions.PromptClickAction
import app.config2.FetchRemoteConfigUtil
import app.config2.getDefaultRes as imageSignatureVersion
import app.billing.CreditRepository
import ai.photo.enhancer.photoclear.pages.d_iap.IapPopupView.Creator as RestoreDialog
import app.points.CreditPack
import app.points.ModelCostsInfo as ModelCosts
import app.points.BrareLorPageInfo as PageInfo
import tracking.EventTracker as StatsReporter
import app.photo.actions.ActivityCheckFunction
import tasks.CreditDetailClick
import app.ui.misc.DeferredTaskRunnable
import app.ui.callbacks.TemplateActionCallback as TemplateClickHandler
import app.media2.addHintLeadingSpace
import app.media2.applyAutoFontSwitch
import app.ui.util.ToastHelper
import tracking.BuyTracker
import tracking.DialogUtils
import app.device.PreferenceKeys as KeyValueStore
import app.device.KeyboardHelper as KeyboardWatcher
import app.device.ScreenUtils
import app.device.setDebouncedClickListener
import app.ui.GuideOverlayView
import app.ui.MaxLengthInputFilter
import app.ui.ProgressStyles
import java.io.File
import java.util.Locale
import ai.photo.enhancer.photoclear.video.RetryDialog as VideoAdDialog
import app.analytics.EventNames as SubscribeTracker
import app.brarelor.callbacks.ActivityHolder
import app.iap.ProductCatalog as AppOpenSlot
import app.iap.IapRepo as PurchaseStore
import app.brarelor.callbacks.ActivityHolder as CreditDialogCallback
import app.brarelor.callbacks.VideoCallback
import app.events.EventExtras as EmptyParams
import brarelor.ui.CreditsDialog as CreditDialog
import listener.ActivityActionListener
import app.points.CreditUserInfo
import app.ui.util.ToastHelper as ToastUtils

/**
 * Main-thread tail that hides the loading indicator and, only when show is true, opens the retry
 * video dialog, whose callback receives first and second unchanged.
 */
internal class RePostCreditVideo2(
    private val activity: BrareLorActivity,
    private val first: String,
    private val second: String,
    private val show: Boolean
) {
    suspend fun run() {
        activity.hideLoading()
        if (show) {
            VideoAdDialog.create(activity, VideoCallback(activity, first, second)).show()
        }
    }
}

/**
 * Main-thread tail that hides loading, then launches the ActivityHolder flow with the purchase
 * type that ProductCatalog derives from message read as a SKU.
 */
internal class RePostCreditToast(
    private val activity: BrareLorActivity,
    private val message: String
) {
    suspend fun run() {
        activity.hideLoading()
        ActivityHolder.launch(activity, AppOpenSlot.getPurchaseTypeForSku(message))
    }
}

/**
 * Main-thread tail that only hides the loading indicator and starts nothing further.
 */
internal class RePostCreditHide(
    private val activity: BrareLorActivity
) {
    suspend fun run() {
        activity.hideLoading()
    }
}

/**
 * Main-thread tail that defers to onCreditUpdated, so the balance reload runs in the activity's
 * lifecycle scope.
 */
internal class RePostCreditUpdated(
    private val activity: BrareLorActivity
) {
    suspend fun run() {
        activity.onCreditUpdated()
    }
}

/**
 * Same steps as RePostCreditVideo2: hide loading, then open the retry video dialog only when show
 * is true.
 */
internal class RePostCreditVideo(
    private val activity: BrareLorActivity,
    private val first: String,
    private val second: String,
    private val show: Boolean
) {
    suspend fun run() {
        activity.hideLoading()
        if (show) {
            VideoAdDialog.create(activity, VideoCallback(activity, first, second)).show()
        }
    }
}

/**
 * Failure path of the credit fetch: hides loading, then shows a default-icon toast whose text
 * comes from a string resource given by its raw id.
 */
internal class ClickGenerateError(
    private val activity: BrareLorActivity
) {
    suspend fun run() {
        activity.hideLoading()
        ToastUtils.showDefaultIconToast(activity, activity.getString(2131952944))
    }
}

/**
 * Last step of the credit check: a ResolutionChangeHandler bound to the chosen photos goes to
 * handleResult, so it receives the freshly synced model costs.
 */
internal class ClickGenerateStep3(
    private val activity: BrareLorActivity,
    private val list: ArrayList<EditorPhotoItem>
) {
    suspend fun run() {
        activity.handleResult(
            ResolutionChangeHandler(activity, list)
        )
    }
}

/**
 * Runs on the main thread with the fetched balance; it stores the balance on the activity and
 * refreshes the header label before comparing it against the current cost.
 */
internal class ClickGenerateStep2(
    private val activity: BrareLorActivity,
    private val info: CreditUserInfo,
    private val list: ArrayList<EditorPhotoItem>
) {
    suspend fun run() {
        activity.credits = info.points.totalAvailable
        activity.creditsText?.text = activity.formatCredits(activity.credits)
        // Not enough credits for this generation: show the credit dialog and the paywall
        if (activity.currentPicInfo.costs > activity.credits) {
            activity.hideLoading()
            // The credit dialog is built once per activity and reused; later shortages only call
            // showDialog on the same instance.
            if (activity.creditsDialog == null) {
                val creditDialog = CreditDialog(activity, CreditDialogCallback(activity))
                activity.creditsDialog = creditDialog
                creditDialog.addOnTypeListener(ActivityActionListener(activity, 2))
            }
            // The subscribe-show source code depends on the stored purchase type: without a valid
            // type the two extra show events are logged along with source 3003, and otherwise only
            // source 3004 is logged.
            if (!AppOpenSlot.isValidType(PurchaseStore.getInstance(activity).purchaseType)) {
                EventLogger.log("iap", "iap_editor_show", EmptyParams)
                EventLogger.log("vip", "vip_show_brarelor_brarelor", EmptyParams)
                SubscribeTracker.logSubscribeShow(activity, 1011, 3003)
            }
            else{
                SubscribeTracker.logSubscribeShow(activity, 1011, 3004)
            }
            activity.creditsDialog?.showDialog()
        } else {
            // Enough credits: the cost sync in step 3 runs on the IO dispatcher, and its handler
            // is switched back to the main thread inside loadModelCosts.
            withContext(Dispatchers.IO) {
                ClickGenerateStep3(activity, list).run()
            }
        }
    }
}

// Fetches the current credit balance before generating
internal class ClickGenerate(
    private val activity: BrareLorActivity,
    private val list: ArrayList<EditorPhotoItem>
) {
    /**
     * A success result carries a CreditUserInfo, and step 2 runs on the main thread with it; a
     * failure result switches to the main thread for the error toast. Both branches leave loading
     * to be hidden by the step they call.
     */
    suspend fun run() {
        val result = CreditRepository.fetchUserCredit()
        if (result is ApiResult.Success<*>) {
            val info = result.data as CreditUserInfo
            withContext(Dispatchers.Main) {
                ClickGenerateStep2(activity, info, list).run()
            }
        }
        if (result is ApiResult.Failure) {
            withContext(Dispatchers.Main) {
                ClickGenerateError(activity).run()
            }
        }
    }
}


/**
 * Views are bound by id through bindView and are read with safe calls throughout, so a view
 * missing from the layout skips its step instead of crashing. Most flags below exist so that
 * onSaveInstanceState and onCreate can carry a half-finished purchase or generation across
 * recreation.
 */
open class BrareLorActivity : BaseActivity() {
    val rootView by bindView<View>(R.id.root_view)
    val scrollView by bindView<NestedScrollView>(R.id.scroll_view)
    val gradientContainer by bindView<LinearLayoutCompat>(R.id.gradient_container)
    val creditsText by bindView<AppCompatTextView>(R.id.tv_credits)
    val spacerTop by bindView<Space>(R.id.spacer_top)
    val preDrawSpace by bindView<Space>(R.id.pre_draw_space)
    val photoList by bindView<RecyclerView>(R.id.rv_photo_list)
    val templateHeader by bindView<LinearLayoutCompat>(R.id.template_header)
    val templateList by bindView<RecyclerView>(R.id.rv_template_list)
    val ratioList by bindView<RecyclerView>(R.id.rv_ratio_list)
    val templatePlaceholder by bindView<Space>(R.id.template_placeholder)
    val actionText by bindView<AppCompatTextView>(R.id.tvShowTemplate)
    val backButton by bindView<AppCompatImageView>(R.id.btn_back)
    val bottomBar by bindView<View>(R.id.bottom_bar)
    val vipButton by bindView<AppCompatImageView>(R.id.btn_vip)
    val promptBackground by bindView<View>(R.id.prompt_background)
    val promptInput by bindView<AppCompatEditText>(R.id.et_prompt_input)
    /** The prompt input panel (the guide points at it). */
    val promptPanel: View? get() = promptBackground
    val previewImage by bindView<View>(R.id.content)

    val presetImage by bindView<AppCompatImageView>(R.id.preset_image)
    val modelNameText by bindView<AppCompatTextView>(R.id.tv_name)
    val resolutionText by bindView<AppCompatTextView>(R.id.tv_resolution)
    val ratioIcon by bindView<AppCompatImageView>(R.id.iv_size)
    val ratioText by bindView<AppCompatTextView>(R.id.tv_size)
    val generateBar by bindView<LinearLayoutCompat>(R.id.ll_generate_bar)
    val generateContainer by bindView<LinearLayoutCompat>(R.id.ll_generate_container)
    val generateLabel by bindView<AppCompatTextView>(R.id.tv_generate)
    @get:JvmName("getCreditsCostViewValue") val creditsCostView by bindView<AppCompatTextView>(R.id.tv_credits_num)
    /**
     * Created on first use from ActivityCheckFunction; applyEdgeToEdge registers the keyboard
     * listener on it and onDestroy unregisters it.
     */
    val keyboardObserver: KeyboardWatcher by unsafeLazy { ActivityCheckFunction(this, 2)() as KeyboardWatcher }
    /**
     * Scratch buffers reused by getVisibleBottom and updateKeyboardPadding, so the inset checks
     * allocate nothing on each pass.
     */
    val visibleRect = Rect()
    val locationBuffer = IntArray(2)
    val decorLocation = IntArray(2)
    /**
     * Live generation settings (model id, resolution, ratio, cost); the restore path in
     * applyEdgeToEdge replaces the whole object with the saved copy.
     */
    var currentPicInfo = PageInfo()
    val photoAdapter = PhotoAdapter(this)
    val templateAdapter = TemplateAdapter(false, TemplateItemClick(this, 1))
    val ratioAdapter = ChildAdapter(this, false, InstructionItemCallback(this))
    /** The prompt suggestion row, under the name the face-check callback uses. */
    val featureAdapter: ChildAdapter get() = ratioAdapter
    var modelDialog: ResolutionDialog? = null
    var creditsDialog: CreditsDialog? = null
    var templateDialog: TemplatePickerDialog? = null
    var guideDialog: BrareLorDialog? = null
    var guideOverlay: GuideOverlayView? = null
    /** The guide overlay under the name the deferred guide task uses. */
    var guideView: GuideOverlayView?
        get() = guideOverlay
        set(value) { guideOverlay = value }
    /**
     * Last highlight state applied to the prompt background; null means none has been applied yet,
     * so the first updateGenerateButton call always sets a drawable.
     */
    var lastButtonEnabled: Boolean? = null
    var lastClickTime = 0L
    var lastToastTime = 0L
    var keyboardVisible = false
    var credits = 0
    /**
     * Credit pack chosen in the credits popup; onClosed uses it to credit the pack, and it
     * survives recreation under its own bundle key.
     */
    var pendingProductId: String? = null
    /**
     * When set, the next completed purchase logs the credit-shortage buy events and then clears
     * this flag.
     */
    var creditsShortagePending = false
    /**
     * Guard so the four fixed product ids in generateCallback are tried once per activity
     * instance.
     */
    var progressEventsSent = false
    /**
     * When set, a completed purchase of a SKU that isValidSku rejects resumes generateImages,
     * which clears the flag again.
     */
    var pendingGenerate = false
    /**
     * Restore hand-off: onCreate fills both from the bundle, and applyEdgeToEdge reads them once
     * and then sets them to null.
     */
    var savedPicInfo: PageInfo? = null
    var savedModel: BrareLorModelBean? = null
    var selectedModel: BrareLorModelBean? = null
    /**
     * Pending guide start posted 300 ms after setup; the first touch cancels it in
     * dispatchTouchEvent.
     */
    var guideRunnable: DeferredTaskRunnable? = null
    var loadJob: Job? = null
    var creditsPopup: CreditsDialog2? = null
    var iapDialog: IapPopupView? = null
    val preDrawListener = SpacerPreDrawListener(this)
    /**
     * Photo slot to overwrite with the next edited path that arrives in onNewIntent; -1 means the
     * path is appended instead.
     */
    var pendingIndex = -1
    override fun getLayoutId(): Int = R.layout.activity_ai_editor

    /**
     * After the first onFinished, startGeneration is called with four fixed ids; each call does
     * nothing unless that product is owned with a non-empty purchase token.
     */
    val generateCallback = object : ErrorListener {
        override fun onFailure2(e: Throwable) {
        }

        override fun onFinished() {
            if (stopped) return
            if (!progressEventsSent) {
                progressEventsSent = true
                startGeneration("ai_editor_200")
                startGeneration("ai_editor_700")
                startGeneration("ai_editor_1200")
                startGeneration("ai_editor_1500")
            }
        }
    }

    /**
     * onStart2 and onProductsLoaded report the event for id 49 only while no credit pack is
     * pending, and only when the name is non-empty and the app instance exists.
     */
    val iapCallback = object : ProductCallbacks {
        override fun onStart2() {
            if (stopped) return
            if (pendingProductId == null) {
                val eventName = EventNames.forId(49)
                if (eventName.isNotEmpty()) {
                    val app = EventLogger.app
                    if (app != null) {
                        StatsReporter.report(app, eventName, "", "")
                    }
                }
            }
        }

        // Reached when products fail to load: besides the report, it logs the paypack-false event,
        // drops loading and shows the IAP dialog in its failed state.
        override fun onProductsLoaded(iapException: BillingException) {
            if (stopped) return
            if (pendingProductId == null) {
                val eventName = EventNames.forId(49)
                if (eventName.isNotEmpty()) {
                    val app = EventLogger.app
                    if (app != null) {
                        StatsReporter.report(app, eventName, "", "")
                    }
                }
            }
            EventLogger.log("iap", "iap_credits_paypack_false", AnalyticsLogger)
            dismissLoading()
            showIapDialog(true)
        }

        // With a pending pack, startGeneration receives no order id, so the pack's stored purchase
        // token is looked up instead; without one, only loading is dismissed.
        override fun onClosed() {
            if (stopped) return
            val productId = pendingProductId
            if (productId != null) {
                startGeneration(productId)
            } else {
                dismissLoading()
            }
        }

        // Acts only under ProApplication. A null token runs AppFlags.check and stops there, while
        // a token shows loading and drops the credits popup. The stopped check sits after the
        // token is resolved.
        override fun onProductSelected(
            produceId: String,
            token: String?,
            message: String?
        ) {
            if ((AppContext.app as? ProApplication) != null) {
                val resolvedToken = token ?: run {
                    AppFlags.check()
                    null
                }
                if (resolvedToken != null) {
                    if (stopped) return
                    showLoading()
                    creditsPopup?.dismiss()
                    creditsPopup = null
                }
            }
        }

        override fun onPriceLoaded(produceId: String, price: String) {
        }
    }

    /**
     * onPurchaseCompleted ignores events with an empty product or order id. Otherwise it records
     * the buy, logs the shortage events once, and branches on whether the SKU is a credit pack.
     */
    val creditCallback = object : SubscriptionCallbacks {
        override fun onPurchaseCompleted(produceId: String?, orderId: String?) {
            if (stopped) return
            if (produceId.isNullOrEmpty() || orderId.isNullOrEmpty()) return
            BuyTracker.recordPurchase(produceId)
            if (creditsShortagePending) {
                EventLogger.log(
                    "brarelor",
                    "brarelor_creditslack_buy_" + BuyTracker.creditLabel(produceId),
                    AnalyticsLogger
                )
                EventLogger.log("brarelor", "brarelor_creditslack_buy_all", AnalyticsLogger)
                creditsShortagePending = false
            }
            // SKUs that isValidSku rejects only resume a pending generation; accepted credit-pack
            // SKUs are logged by pack label and then credited through startGeneration with the
            // order id and isNewPurchase set.
            if (!ProductCatalog.isValidSku(produceId)) {
                if (pendingGenerate) {
                    generateImages()
                }
            } else {
                BuyTracker.logEvent("iap_credits_buy_total", BuyTracker.packLabel(produceId))
                BuyTracker.logEvent("iap_creditspop_buy", BuyTracker.packLabel(produceId))
                EventLogger.log(
                    "iap",
                    "iap_credits_paypack_buy_" + BuyTracker.packLabel(produceId),
                    AnalyticsLogger
                )
                EventLogger.log("iap", "iap_credits_paypack_buy_all", AnalyticsLogger)
                startGeneration(produceId, orderId, true)
            }
        }

        // After a restore finishes, loading is dropped and the restore dialog is shown, unless the
        // activity is stopped.
        override fun onRestoreCompleted() {
            if (!stopped) {
                dismissLoading()
                RestoreDialog.create(this@BrareLorActivity).show()
            }
        }

        // A product-details failure ends loading and shows the IAP dialog with the failed label.
        override fun onProductDetails(iapException: BillingException) {
            if (!stopped) {
                dismissLoading()
                showIapDialog(true)
            }
        }
    }

    /**
     * On dismissal the IAP dialog reopens in its non-failed state while the activity is running.
     */
    val dismissCallback = object : Dismissible {
        override fun onDismissed() {
            if (!stopped) {
                showIapDialog(false)
            }
        }
    }

    /**
     * The popup always receives index 2 as its selection. A tapped pack is stored in
     * pendingProductId before the purchase starts, so onClosed and onSaveInstanceState can see it.
     */
    val popupCallback = object : CreditsDialog2.CreditsListener {
        override fun getSelectedIndex(): Int = 2

        override fun onItemClicked(pack: CreditPack) {
            EventLogger.log("iap", "iap_credits_paypack_continue", AnalyticsLogger)
            val productId = pack.productId
            pendingProductId = productId
            IapRepository.getInstance(this@BrareLorActivity)
                .startPurchase(1011, 3005, this@BrareLorActivity, productId)
        }
    }

    // Loads the per-model credit costs and hands them to [onLoaded] on the main thread.
    /** Credits changed elsewhere (reward, purchase): the balance is read again from the server. */
    fun onCreditUpdated() {
        // Runs in lifecycleScope, so the reload is cancelled together with the activity's
        // lifecycle.
        lifecycleScope.launch(block = ReloadCallback(this))
    }

    /** Generation step after the credit check: the current costs go to the given handler. */
    suspend fun handleResult(onLoaded: (ModelCosts) -> Unit) = loadModelCosts(onLoaded)

    /**
     * The sync runs in the caller's context (IO when reached from ClickGenerateStep3). A success
     * result hands the costs to ModelCostsTask on the main thread, and a failure result posts
     * ShowMessageTask on the main thread.
     */
    suspend fun loadModelCosts(onLoaded: (ModelCosts) -> Unit) {
        val result = CreditRepository.syncModelCosts()
        if (result is ApiResult.Success<*>) {
            val costs = result.value as ModelCosts
            withContext(Dispatchers.Main, ModelCostsTask(onLoaded, costs))
        }
        if (result is ApiResult.Failure) {
            withContext(Dispatchers.Main, ShowMessageTask(this))
        }
    }

    /**
     * For action "x" this logs brarelor_wrong_show_x, plus the shared brarelor_wrong_show_all
     * total.
     */
    fun logWrongShow(action: String) {
        val name = "brarelor_wrong_show_$action"
        EventLogger.log("brarelor", name, AnalyticsLogger)
        EventLogger.log("brarelor", "brarelor_wrong_show_all", AnalyticsLogger)
    }

    /**
     * Truncates instead of rounding, and uses Locale.US so the decimal separator is a dot. Traces:
     * 9999 gives "9999"; 12345 gives 123.45, then 123, then "12.3K"; 999999 gives "999.9K";
     * 2560000 gives "2.5M".
     */
    fun formatCredits(count: Int): String {
        AppFlags.check()
        return if (count < 10000) {
            count.toString()
        } else if (count < 1000000) {
            String.format(Locale.US, "%.1fK", (count / 1000.0 * 10).toInt() / 10.0)
        } else {
            String.format(Locale.US, "%.1fM", (count / 1E06 * 10).toInt() / 10.0)
        }
    }

    /**
     * Maps a model type number to its analytics tag; any type other than 2 to 5 gives "uofoto".
     */
    fun modelTag(type: Int): String {
        return when (type) {
            2 -> "NB2"
            3 -> "NB"
            4 -> "seedream"
            5 -> "gpt"
            else -> "uofoto"
        }
    }

    /**
     * Turns a ratio label into an event-safe tag, for example "16:9" to "16_9"; "1:1" and every
     * unlisted value give "1_1".
     */
    fun ratioTag(ratio: String): String {
        return when (ratio) {
            "2:3" -> "2_3"
            "3:2" -> "3_2"
            "3:4" -> "3_4"
            "4:3" -> "4_3"
            "16:9" -> "16_9"
            "9:16" -> "9_16"
            else -> "1_1"
        }
    }

    /**
     * Logs five clicks from specific to aggregate. For source "home" and id 7:
     * brarelor_template_click_home_7, _all_7, _home_all, _all_all and _total.
     */
    fun logTemplateClick(source: String, template: BrareLorTemplateBean) {
        AnalyticsLogger.logClick("brarelor_template_click_" + source + "_" + template.id)
        AnalyticsLogger.logClick("brarelor_template_click_all_" + template.id)
        AnalyticsLogger.logClick("brarelor_template_click_" + source + "_all")
        AnalyticsLogger.logClick("brarelor_template_click_all_all")
        AnalyticsLogger.logClick("brarelor_template_click_total")
    }

    /**
     * Runs both page helpers' init and asks the IAP repository to refresh purchases.
     */
    override fun initView() {
        PageSetup.init(this)
        PageStats.init(this)
        IapRepository.getInstance(this).refreshPurchases()
    }

    /**
     * Main screen setup: registers the four billing listeners that onDestroy removes, wires the
     * views, restores saved state, and schedules the first-run guide.
     */
    override fun applyEdgeToEdge() {
        applyTopInset(R.id.toolbar_ai_editor)
        super.applyEdgeToEdge()
        IapRepository.getInstance(this).addOnTypeListener(generateCallback)
        IapRepository.getInstance(this).addOnPriceListener(iapCallback)
        IapRepository.getInstance(this).addOnSkuListener(dismissCallback)
        IapRepository.getInstance(this).addOnStatusListener(creditCallback)
        // In right-to-left locales the colour stops are reversed, so the gradient keeps the same
        // direction relative to reading order; both arrays and the dp25 corner radius match
        // between the branches.
        gradientContainer?.background = if (resources.configuration.locales.get(0).let { TextUtils.getLayoutDirectionFromLocale(it) } == View.LAYOUT_DIRECTION_RTL) {
            GradientRoundRectDrawable(
                intArrayOf(
                    Color.parseColor("#0861FF"),
                    Color.parseColor("#6337FA"),
                    Color.parseColor("#FA28D8"),
                    Color.parseColor("#FFBF49")
                ),
                intArrayOf(
                    Color.parseColor("#0861FF"),
                    Color.parseColor("#6337FA"),
                    Color.parseColor("#FA28D8"),
                    Color.parseColor("#FFBF49")
                ),
                0f,
                resources.getDimension(R.dimen.dp25)
            )
        } else {
            GradientRoundRectDrawable(
                intArrayOf(
                    Color.parseColor("#FFBF49"),
                    Color.parseColor("#FA28D8"),
                    Color.parseColor("#6337FA"),
                    Color.parseColor("#0861FF")
                ),
                intArrayOf(
                    Color.parseColor("#FFBF49"),
                    Color.parseColor("#FA28D8"),
                    Color.parseColor("#6337FA"),
                    Color.parseColor("#0861FF")
                ),
                0f,
                resources.getDimension(R.dimen.dp25)
            )
        }

        // Removed again in onDestroy; a pre-draw listener left attached keeps running before every
        // frame of that view tree.
        preDrawSpace?.viewTreeObserver?.addOnPreDrawListener(preDrawListener)
        // The model name is aligned to the leading edge: right in RTL locales, left otherwise.
        modelNameText?.let {
            it.gravity = if (
                resources.configuration.locales.get(0).let { locale ->
                    TextUtils.getLayoutDirectionFromLocale(
                        locale
                    )
                } == View.LAYOUT_DIRECTION_RTL
            ) Gravity.RIGHT or Gravity.CENTER_VERTICAL
            else Gravity.LEFT or Gravity.CENTER_VERTICAL
        }
        setDebouncedClick(R.id.iv_back, BackActionTask(this, 3))
        setDebouncedClick(R.id.iv_credit, CreditDetailClick(this, 1))
        gradientContainer?.let { setDebouncedClickListener(it, onClick = ModelPickerClick(this, 2)) }
        vipButton?.let { it.setDebouncedClickListener(onClick = ViewEventHandler2(this, 3)) }
        generateBar?.let { it.setDebouncedClickListener(onClick = ActionDispatcher(this, 4)) }
        actionText?.let { setDebouncedClickListener(it, onClick = TemplateListClick(this, 2)) }
        backButton?.let { setDebouncedClickListener(it, onClick = ViewClickHandler(this, 2)) }
        generateContainer?.let { setDebouncedClickListener(it, onClick = GenerateButtonClick(this, 5)) }

        // The photo row scrolls horizontally, with space_8 used as the gap on both axes of the
        // decoration.
        photoList?.let { list ->
            list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            list.adapter = photoAdapter
            val horizontal = list.resources.getDimensionPixelSize(R.dimen.space_8)
            list.addItemDecoration(GridSpacingDecoration(horizontal, true, horizontal))
        }

        val remoteConfig = RemoteConfig.getInstance()
        AppFlags.check()
        // The template row appears only when the remote flag equals "1"; otherwise the header and
        // list are hidden and the placeholder keeps the layout spacing.
        if (remoteConfig.brareLorTemplate == "1") {
            templateList?.let { list ->
                list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
                list.adapter = templateAdapter
                val horizontal = list.resources.getDimensionPixelSize(R.dimen.space_16)
                list.addItemDecoration(GridSpacingDecoration(horizontal, true, horizontal))
                // Only type-0 templates are shown. When the repository has no cached list (null),
                // a remote fetch starts and the observer below fills the row; an empty filtered
                // list is still set as-is.
                val baseTemplates = EditorTemplateRepo.getTemplates()?.filterTo(ArrayList()) { it.type == 0 }
                if (baseTemplates != null) {
                    templateAdapter.setTemplates(baseTemplates)
                } else {
                    FetchRemoteConfigUtil.fetchBrareLorTemplateConfigData()
                }
                EditorTemplateRepo.templatesLiveData.observe(
                    this,
                    FunctionObserver(TemplateListObserver(this, 3))
                )
            }
        } else {
            templateHeader?.visibility = View.GONE
            templateList?.visibility = View.GONE
            templatePlaceholder?.visibility = View.VISIBLE
        }
        ratioList?.let { list ->
            list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            list.adapter = ratioAdapter
            list.addItemDecoration(
                GridSpacingDecoration(
                    list.resources.getDimensionPixelSize(R.dimen.space_12),
                    true,
                    list.resources.getDimensionPixelSize(R.dimen.space_window_perent)
                )
            )
        }
        // requestApplyInsets forces a first insets dispatch, so the listener sees the current
        // keyboard state before the user touches anything.
        rootView?.let {
            ViewCompat.setOnApplyWindowInsetsListener(it, InsetsListener(this))
            keyboardObserver.register(KeyboardChangeListener(this))
            ViewCompat.requestApplyInsets(it)
        }
        promptInputField()?.let { prompt ->
            prompt.applyAutoFontSwitch()
            prompt.addHintLeadingSpace()
            prompt.gravity =
                if (resources.configuration.locales.get(0).let { TextUtils.getLayoutDirectionFromLocale(it) } == View.LAYOUT_DIRECTION_RTL) (Gravity.RIGHT or Gravity.TOP)
                else (Gravity.LEFT or Gravity.TOP)
            // Replaces any filters set in the layout with the length filter, whose callback
            // reports when input is cut.
            prompt.filters = arrayOf<InputFilter>(MaxLengthInputFilter(BrareLorToastHandler(this)))
            prompt.addTextChangedListener(EditTextWatcher(this))
            prompt.onFocusChangeListener = PromptFocusListener(this)
            setDebouncedClickListener(prompt, onClick = PromptClickAction(1))
        }
        lifecycleScope.launch(block = ObserveDataTask(this))

        // Restore path: the saved model id is looked up among the cached models, falling back to
        // the parcelled savedModel, and the saved resolution and ratio are reapplied instead of
        // the defaults.
        val models = ModelCache.getModels()
        val info = savedPicInfo
        if (info != null) {
            savedPicInfo = null
            currentPicInfo = info

            val model = if (models != null) {
                models.firstOrNull { it.id == info.modelId } ?: savedModel
            } else {
                savedModel
            }
            if (model != null) {
                updateSelectModel(model, info.resolution, info.ratio)
            }
            savedModel = null
            val photos = info.picInfo
            if (photos.isNotEmpty()) {
                photoAdapter.setPhotos(photos)
            }
            val prompts = info.prompt
            if (prompts.isNotEmpty()) {
                promptInputField()?.setText(prompts)
            }
            updateGenerateButton()
        } else if (models != null) {
            models.firstOrNull()?.let { updateSelectModel(it, "", "") }
        }
        // When the cache is null or empty a fetch starts; the modelsLiveData observer handles the
        // models once they arrive.
        if (models.isNullOrEmpty()) {
            FetchRemoteConfigUtil.fetchBrareLorModelConfigData()
        }
        ModelCache.modelsLiveData.observe(this, FunctionObserver(ViewEventHandler(this, 3) as (Any?) -> Unit))
        // The ed_path photo is added only on a fresh start, because a restored page already
        // carries every photo in picInfo; blank paths are ignored.
        if (info == null) {
            val editedPath = intent.getStringExtra("ed_path")?.takeUnless { it.isBlank() }
            if (editedPath != null) {
                val item = EditorPhotoItem(editedPath, "", 0L, false)
                photoAdapter.addPhoto(item)
                val eventName = "brarelor_photo_add_" + photoAdapter.items.size
                EventLogger.log("brarelor", eventName, AnalyticsLogger)
            }
        }
        lifecycleScope.launch(block = ReloadCallback(this))
        val prefRepository = PhotoPrefRepository.getInstance(this)
        // The guide flag is read from the key-value store only on first access, with false as the
        // default when nothing is stored.
        if (prefRepository.editGuideShown == null) {
            prefRepository.editGuideShown =
                t0_2.a(KeyValueStore.Companion, prefRepository.context, "pb_hsraeg", false)
        }
        // Until the guide has been shown, its start is posted with a 300 ms delay; a touch before
        // then cancels it for good.
        if (prefRepository.editGuideShown != true) {
            val runnable = DeferredTaskRunnable(this, 5)
            guideRunnable = runnable
            rootView?.postDelayed(runnable, 300L)
        }
        updateGenerateButton()
    }

    /**
     * pendingGenerate is cleared first, so a purchase finishing later cannot start generation a
     * second time.
     */
    fun generateImages() {
        pendingGenerate = false
        val photos = photoAdapter.items
        var totalSize = 0L
        // Preset items count their declared size and local files their length on disk. The limit
        // 15728640 is 15 × 1024 × 1024 bytes, matching the "15" in the message. Three 6 MB files
        // total 18 MB, so a toast appears and loading never starts.
        for (photo in photos) {
            totalSize += if (photo.isPreset) photo.size else File(photo.path).length()
        }
        if (totalSize >= 15728640L) {
            val message = getString(R.string.import_size_error, "15")
            ToastHelper.show(this, message)
            return
        }
        showLoading()
        lifecycleScope.launch(block = GenerateImagesTask(this, photos))
    }

    fun promptInputField(): AppCompatEditText? = promptInput

    /**
     * The first ACTION_DOWN cancels the pending guide and stores the shown flag in both the
     * repository and the key-value store, so the guide is not scheduled again on later launches.
     * The event is always passed on.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            val runnable = guideRunnable
            if (runnable != null) {
                guideRunnable = null
                rootView?.removeCallbacks(runnable)
                val prefRepository = PhotoPrefRepository.getInstance(this)
                prefRepository.editGuideShown = true
                KeyValueStore.getInstance(prefRepository.context).putBoolean("pb_hsraeg", true)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    fun getCreditsCostView(): AppCompatTextView? = creditsCostView

    fun applyTemplate(template: BrareLorTemplateBean) = selectTemplate(template)

    /**
     * The template prompt is set before the photo limit check, so it stays even when the rest
     * returns early. A template with material images, with three photos already selected, only
     * shows the limit toast and keeps the current preset and model.
     */
    fun selectTemplate(c: BrareLorTemplateBean) {
        promptInputField()?.setText(c.prompt)
        val isEmptyPhoto = c.materialImageList.isEmpty()
        if (!isEmptyPhoto && photoAdapter.selectedPhotos().size >= 3) {
            ToastHelper.show(
                this,
                getString(R.string.ai_editor_max_photos_reached, "1", "1")
            )
            return
        }
        // The first material item becomes the preset photo, with a URL built from the template id
        // and that item's key and size; templates without materials remove every preset.
        if (c.materialImageList.isNotEmpty()) {
            val preset = c.materialImageList[0]
            photoAdapter.replacePreset(
                EditorPhotoItem(
                    "https://resource.cdn.example/appself/ai.photo.enhancer.photoclear/ai_editor/template/resource/${c.id}/preset.webp",
                    preset.key,
                    preset.size,
                    true
                )
            )
        } else {
            photoAdapter.clearPresets()
        }
        // Falls back from the template's default model to the first cached model; with no models
        // cached, neither the model nor the generate button changes here.
        val model = ModelCache.getModels()?.firstOrNull { it.id == c.defModel }
            ?: ModelCache.getModels()?.firstOrNull()
        if (model != null) {
            updateSelectModel(model, "", "")
            updateGenerateButton()
        }
    }

    /**
     * Returns the lowest on-screen y that is not covered. On API 30+ with the IME up, the value is
     * clamped to the decor bottom minus the IME height: a decor at y 0 that is 2400 tall with a
     * 900 IME gives 1500. Without a window it returns Int.MAX_VALUE, which makes the padding in
     * updateKeyboardPadding come out as 0.
     */
    fun getVisibleBottom(): Int {
        val decorView = window?.decorView ?: return Int.MAX_VALUE
        decorView.getWindowVisibleDisplayFrame(visibleRect)
        var bottom = visibleRect.bottom
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val insets = ViewCompat.getRootWindowInsets(decorView)
            val imeHeight = insets?.getInsets(WindowInsetsCompat.Type.ime())?.bottom ?: 0
            if (imeHeight > 0) {
                decorView.getLocationOnScreen(decorLocation)
                bottom = Math.min(bottom, decorView.height + decorLocation[1] - imeHeight)
            }
        }
        return bottom
    }

    /**
     * Credits a purchase: it proceeds only when the product is owned or an order id is given. A
     * missing order id falls back to the product's purchase token, and when neither is available
     * nothing happens and no loading is shown. The credit request itself runs on the IO
     * dispatcher.
     */
    fun startGeneration(
        productId: String,
        orderId: String? = null,
        isNewPurchase: Boolean = false
    ) {
        if (IapRepository.getInstance(this).isProductPurchased(productId) || !orderId.isNullOrEmpty()) {
            val resolvedOrderId = orderId
                ?: IapRepository.getInstance(this).getPurchaseForProduct(productId)?.purchaseToken
            if (!resolvedOrderId.isNullOrEmpty()) {
                showLoading()
                lifecycleScope.launch(
                    Dispatchers.IO,
                    block = UpdateCreditRequestCoroutine(this, resolvedOrderId, productId, isNewPurchase)
                )
            }
        }
    }

    /**
     * The dialog is built once. Only with notifyAdapter is the dismiss listener attached, and if
     * the dialog is not showing right after show(), the listener is removed and resetGuideAdapter
     * runs directly, so the guide flow still continues.
     */
    fun showGuide(notifyAdapter: Boolean) {
        if (guideDialog == null) {
            val dialog = BrareLorDialog(this)
            dialog.initContent()
            guideDialog = dialog
        }
        guideDialog?.setOnDismissListener(if (notifyAdapter) GuideDismissListener(this) else null)
        guideDialog?.show()
        EventLogger.log("brarelor", "brarelor_guidepop_show", AnalyticsLogger)
        if (notifyAdapter) {
            if (guideDialog?.isShowing != true) {
                guideDialog?.setOnDismissListener(null)
                resetGuideAdapter()
            }
        }
    }

    /**
     * Skipped while finishing, after destroy, or once the edit guide is done. Otherwise it clears
     * the highlight on the first photo item and posts the overlay task.
     */
    fun resetGuideAdapter() {
        if (!isFinishing && !isDestroyed) {
            if (PhotoPrefRepository.getInstance(this).isEditGuideDone()) return
            photoAdapter.guideHighlight = false
            photoAdapter.notifyItemChanged(0)
            rootView?.post(GuideOverlayTask(this, 3))
        }
    }

    /**
     * The picker is built once with its click handler and reused on later calls.
     */
    fun showTemplateDialog() {
        if (templateDialog == null) {
            val dialog = TemplatePickerDialog(this, TemplateClickHandler(this, 3) as (BrareLorTemplateBean) -> Unit)
            dialog.initContent()
            templateDialog = dialog
        }
        templateDialog?.show()
    }

    /**
     * Request 3333 comes from openCreditDetail. When the detail screen returns 3333, the credits
     * popup opens after 300 ms, replacing any open one, but only if the activity is still alive;
     * lifecycleScope cancels the delay on destroy. The 2222/390 pair only reloads the balance.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 3333 && resultCode == 3333) {
            lifecycleScope.launch {
                delay(300L)
                if (!isFinishing && !isDestroyed) {
                    BuyTracker.logShow("iap_editor_show")
                    BuyTracker.logShow("iap_credits_show_total")
                    BuyTracker.logEvent("iap_creditspop_show", "edit")
                    EventLogger.log("iap", "iap_credits_paypack_show", AnalyticsLogger)
                    creditsPopup?.dismiss()
                    val popup = CreditsDialog2.create(this@BrareLorActivity, popupCallback)
                    creditsPopup = popup
                    popup.setOnDismissListener(CreditsDismissListener(this@BrareLorActivity))
                    IapShowLogger.logSubscribeShow(this@BrareLorActivity, 1011, 3005)
                    creditsPopup?.let { CreditsDialog2.showUnsecured(it) }
                }
            }
        } else if (requestCode == 2222 && resultCode == 390) {
            lifecycleScope.launch(block = ReloadCallback(this))
        }
    }

    /**
     * The restore fields are filled before super.onCreate. The typed getParcelable call is used
     * from API 33 on, and the deprecated untyped call with a safe cast is used on older versions.
     * A missing index falls back to -1.
     */
    override fun onCreate(
        bundle: Bundle?
    ) {
        if (bundle == null) {
            val origin = intent.getStringExtra("ei_o")
            if (origin != null) {
                // Origin "home" logs brarelor_show_home plus brarelor_show_all; startNewEdit
                // passes an empty origin, which logs brarelor_show_ with no suffix.
                val eventName = "brarelor_show_$origin"
                EventLogger.log("brarelor", eventName, AnalyticsLogger)
                EventLogger.log("brarelor", "brarelor_show_all", AnalyticsLogger)
            }
        } else {
            val savedInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable("bk_p_pi", PageInfo::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable<Parcelable>("bk_p_pi") as? PageInfo
            }
            savedPicInfo = savedInfo
            val restoredModel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable("bk_p_sm", BrareLorModelBean::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable<Parcelable>("bk_p_sm") as? BrareLorModelBean
            }
            savedModel = restoredModel
            pendingIndex = bundle.getInt("bk_i_cpp", -1)
            pendingGenerate = bundle.getBoolean("bk_b_gp", false)
            creditsShortagePending = bundle.getBoolean("bk_b_pne", false)
            pendingProductId = bundle.getString("bk_s_lpi")
        }
        super.onCreate(bundle)
    }

    /**
     * Teardown in order: the posted guide start, the keyboard and pre-draw listeners, the guide
     * overlay, every dialog, and finally the four billing listeners added in applyEdgeToEdge.
     */
    override fun onDestroy() {
        super.onDestroy()
        guideRunnable?.let { runnable ->
            rootView?.removeCallbacks(runnable)
        }
        guideRunnable = null
        keyboardObserver.unregister()
        preDrawSpace?.viewTreeObserver?.removeOnPreDrawListener(preDrawListener)
        // The overlay is removed, and its onDismiss is invoked, only when it is still attached to
        // a parent.
        guideOverlay?.let { overlay ->
            val parentView = overlay.parent as? ViewGroup
            parentView?.let { container ->
                container.removeView(overlay)
                overlay.onDismiss?.invoke()
            }
        }
        guideOverlay = null
        DialogUtils.dismissSafely(guideDialog, "ae_guide_dismiss")
        guideDialog = null
        DialogUtils.dismissSafely(modelDialog, "ae_model_dismiss")
        modelDialog = null
        DialogUtils.dismissSafely(templateDialog, "ae_template_dismiss")
        templateDialog = null
        creditsDialog?.dismiss()
        creditsDialog = null
        creditsPopup?.dismiss()
        creditsPopup = null
        iapDialog?.dismiss()
        iapDialog = null
        IapRepository.getInstance(this).removeOnTypeListener(generateCallback)
        IapRepository.getInstance(this).removeOnPriceListener(iapCallback)
        IapRepository.getInstance(this).removeOnSkuListener(dismissCallback)
        IapRepository.getInstance(this).removeOnStatusListener(creditCallback)
    }

    /**
     * A pendingIndex of 0 or more overwrites that slot and resets it to -1; otherwise the photo is
     * appended, the row scrolls to the end, and the new count is logged, so adding to two photos
     * logs brarelor_photo_add_3.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val editedPath = intent.getStringExtra("ed_path")?.takeUnless { it.isBlank() }
        if (editedPath != null) {
            val index = pendingIndex
            if (index >= 0) {
                val item = EditorPhotoItem(editedPath, "", 0L, false)
                photoAdapter.replaceAt(index, item)
                pendingIndex = -1
            } else {
                val item = EditorPhotoItem(editedPath, "", 0L, false)
                photoAdapter.addPhoto(item)
                photoList?.smoothScrollToPosition(photoAdapter.itemCount - 1)
                val eventName = "brarelor_photo_add_" + photoAdapter.items.size
                EventLogger.log("brarelor", eventName, AnalyticsLogger)
            }
        }
        updateGenerateButton()
    }

    /**
     * Shows the balance cached in the key-value store (0 when absent), so the label has a value
     * before the network reload finishes.
     */
    override fun onResume() {
        super.onResume()
        val prefRepository = PhotoPrefRepository.getInstance(this)
        credits = KeyValueStore.getInstance(prefRepository.context).getInt("pi_aecp", 0)
        creditsText?.text = formatCredits(credits)
    }

    /**
     * A new PageInfo is built from a copy of the current photos and the prompt text, together with
     * the live model settings. Each key matches the one onCreate reads back.
     */
    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        val picInfo = currentPicInfo
        val pic = photoAdapter.items.toList()
        val prompt = promptInputField()?.text?.toString() ?: ""
        bundle.putParcelable(
            "bk_p_pi",
            PageInfo(pic, prompt, picInfo.modelId, picInfo.resolution, picInfo.ratio, picInfo.costs)
        )
        bundle.putParcelable("bk_p_sm", selectedModel)
        bundle.putInt("bk_i_cpp", pendingIndex)
        bundle.putBoolean("bk_b_gp", pendingGenerate)
        bundle.putBoolean("bk_b_pne", creditsShortagePending)
        bundle.putString("bk_s_lpi", pendingProductId)
    }

    /**
     * Does nothing while the dialog is already showing; otherwise the single instance has its
     * label set for failed or normal state and is shown.
     */
    fun showIapDialog(failed: Boolean) {
        if (iapDialog?.isShowing == true) {
            return
        }
        if (iapDialog == null) {
            iapDialog = IapPopupView.Creator.create(this)
        }
        iapDialog?.updateLabel(failed)
        iapDialog?.show()
    }

    /**
     * Without a valid purchase type, the detail screen is opened for result 3333, so
     * onActivityResult can follow up with the credits popup; with a valid type it opens without
     * expecting a result.
     */
    fun openCreditDetail() {
        if (!ProductCatalog.isValidType(IapRepository.getInstance(this).purchaseType)) {
            startActivityForResult(Intent(this, RCreditDetail::class.java), 3333)
        } else {
            startActivity(Intent(this, RCreditDetail::class.java))
        }
    }

    fun updateKeyboardPadding() {
        val decorView = window?.decorView
        var imeVisible = false
        if (decorView != null) {
            // On API 30+ root insets report IME visibility. Otherwise, or when no insets are
            // available, the keyboard counts as open when more than a quarter of the screen is
            // hidden: a 2400 screen with visible bottom 1500 hides 900, which is more than 600.
            val insets = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ViewCompat.getRootWindowInsets(decorView)
            } else {
                null
            }
            if (insets != null) {
                imeVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
            } else {
                decorView.getWindowVisibleDisplayFrame(visibleRect)
                val screenHeight = ScreenUtils.getScreenHeightPx(this)
                imeVisible = screenHeight - visibleRect.bottom > screenHeight / 4
            }
        }
        val targetTarget = scrollView
        // The padding equals the part of the scroll view below the visible bottom. A view at y 200
        // that is 2100 tall ends at 2300, so with a visible bottom of 1500 the padding is 800;
        // results below zero are clamped to 0.
        val updatedPadding = when {
            !imeVisible -> 0
            targetTarget == null -> 0
            targetTarget.height <= 0 -> 0
            else -> {
                targetTarget.getLocationOnScreen(locationBuffer)
                val paddingOffset = targetTarget.height + locationBuffer[1] - getVisibleBottom()
                if (paddingOffset < 0) 0 else paddingOffset
            }
        }
        var paddingChanged = false
        if (targetTarget != null && targetTarget.paddingBottom != updatedPadding) {
            targetTarget.setPadding(targetTarget.paddingLeft, targetTarget.paddingTop, targetTarget.paddingRight, updatedPadding)
            if (updatedPadding > 0) {
                paddingChanged = true
            }
        }
        // A change in keyboard state refreshes the generate button, because the prompt highlight
        // is skipped while the keyboard is open.
        if (imeVisible != keyboardVisible) {
            keyboardVisible = imeVisible
            if (imeVisible) {
                paddingChanged = true
            }
            updateGenerateButton()
        }
        // The keyboard appearing, or the padding changing to a positive value, posts a task on the
        // scroll view with the ratio row, after the new padding has been laid out.
        if (paddingChanged) {
            scrollView?.let { scroll ->
                val bar = ratioList
                if (bar != null) {
                    scroll.post(w_2(this, bar, scroll, 2))
                }
            }
        }
    }

    fun updateGenerateButton() {
        // Generation is enabled only when at least one photo is selected and the trimmed prompt is
        // non-empty; the cost label shows the current cost in both states, and only the colours
        // differ.
        val photosEmpty = photoAdapter.selectedPhotos().isEmpty()
        val promptText = promptInputField()?.text?.trim()
        val promptEmpty = promptText.isNullOrEmpty()

        val backgroundView = promptBackground
        if (backgroundView != null && !keyboardVisible) {
            // Highlight the prompt box when photos are chosen but no prompt is entered yet.
            val highlightPrompt = !photosEmpty && promptEmpty
            // The background drawable is swapped only when the highlight state changes, which
            // avoids rebuilding it on every keystroke.
            if (lastButtonEnabled != highlightPrompt) {
                lastButtonEnabled = highlightPrompt
                val imageColor = ContextCompat.getColor(this, R.color.app_color_gallery_image_default)
                if (highlightPrompt) {
                    backgroundView.background = ProgressStyles.createProgressDrawable(
                        this,
                        imageColor,
                        resources.getDimension(R.dimen.radius_12)
                    )
                    backgroundView.backgroundTintList = null
                } else {
                    backgroundView.background = ContextCompat.getDrawable(
                        this,
                        R.drawable.a_vertical_separator
                    )
                    backgroundView.backgroundTintList = ColorStateList.valueOf(imageColor)
                }
            }
        }
        if (!photosEmpty && !promptEmpty) {
            generateContainer?.isEnabled = true
            generateLabel?.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.app_color_button_text_main
                )
            )
            getCreditsCostView()?.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.app_color_button_credit_text
                )
            )
            getCreditsCostView()?.text =
                getString(R.string.ae_credit_cost_prefix, currentPicInfo.costs.toString())
        } else {
            generateContainer?.isEnabled = false
            generateLabel?.setTextColor(ContextCompat.getColor(this, R.color.app_color_button_text_auxiliary))
            getCreditsCostView()?.setTextColor(ContextCompat.getColor(this, R.color.app_color_button_text_auxiliary))
            getCreditsCostView()?.text =
                getString(R.string.ae_credit_cost_prefix, currentPicInfo.costs.toString())
        }
    }

    fun updateSelectModel(
        model: BrareLorModelBean,
        resolution: String,
        ratio: String
    ) {
        if (Logger.enabled) {
            Logger.log(6, "updateSelectModel", "model: $model")
        }
        selectedModel = model
        currentPicInfo.modelId = model.id
        var selectedResolution = resolution
        // An empty resolution defaults to "1K", or to "2K" when the model has no 1K price but a
        // positive 2K one. Only an exact "2K" selects the 2K price: with oneK 0, twoK 8 and an
        // empty resolution, the result is "2K" with cost 8.
        if (selectedResolution.isEmpty()) {
            selectedResolution = "1K"
            if (model.oneK <= 0 && model.twoK > 0) {
                selectedResolution = "2K"
            }
        }
        currentPicInfo.resolution = selectedResolution
        currentPicInfo.costs = if (currentPicInfo.resolution != "2K") model.oneK else model.twoK
        var selectedRatio = ratio
        // An empty ratio takes the model's first ratio key, falling back to the first global key;
        // the icon falls back to the first global icon when the ratio has none.
        if (selectedRatio.isEmpty()) {
            selectedRatio = model.ratio.keys.firstOrNull()
                ?: RequestBuilder.aspectRatioIcons.keys.first()
        }
        currentPicInfo.ratio = selectedRatio
        resolutionText?.text = currentPicInfo.resolution
        ratioIcon?.setImageResource(
            RequestBuilder.aspectRatioIcons[currentPicInfo.ratio]
                ?: RequestBuilder.aspectRatioIcons.values.first()
        )
        ratioText?.text = currentPicInfo.ratio
        // The Glide signature comes from imageSignatureVersion(), so a cached preview is reloaded
        // whenever that value changes.
        presetImage?.let { view ->
            Glide.with(this).load(model.resourceUrl)
                .signature(ObjectKey(imageSignatureVersion()))
                .placeholder(R.drawable.bg_image_placeholder)
                .into(view)
        }
        modelNameText?.text = model.name
    }

    /**
     * Entry points that open RAiE with the ed_path and ei_o extras; onCreate and applyEdgeToEdge
     * read these on a fresh start.
     */
    companion object Launcher {
        const val DEFAULT_FLAG = 0

        fun logWrongShow(activity: BrareLorActivity, action: String) = activity.logWrongShow(action)

        /** Syncs the model costs for [activity]; [onLoaded], when given, gets them. */
        suspend fun fetchModelCosts(activity: BrareLorActivity, onLoaded: ((ModelCosts) -> Unit)?) =
            activity.loadModelCosts(onLoaded ?: {})

        fun start(context: Context, path: String, origin: String) {
            Intent(context, RAiE::class.java).apply {
                putExtra("ed_path", path)
                putExtra("ei_o", origin)
            }.also { intent ->
                context.startActivity(intent)
            }
        }

        /**
         * Adds FLAG_ACTIVITY_CLEAR_TOP, which clears activities above an existing editor instance;
         * when that instance receives the intent, onNewIntent places the edited photo.
         */
        fun startNewEdit(context: FragmentActivity, path: String) {
            Intent(context, RAiE::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra("ed_path", path)
                putExtra("ei_o", "")
            }.also { intent ->
                context.startActivity(intent)
            }
        }
    }
}
