/*
 * Shows a finished generation result, and lets the user save it to the gallery, regenerate it, or
 * buy credits to pay for that. Setup runs in applyEdgeToEdge: it registers three billing
 * listeners, closes the screen if there is no result file, wires the click handlers, starts the
 * preview, shows the cost and loads the credit balance. Regenerating builds BrareLorProcessParams
 * and starts RProcess with request code 2223, unless the stencil helper shows something first.
 * Buying a pack stores pendingProductId and starts the purchase; the purchase callbacks then call
 * retryPurchase, which verifies the token on IO and reloads credits. onDestroy dismisses the
 * cached dialogs and removes the same three listeners.
 */
package ai.photo.enhancer.photoclear.brarelor.result

import ai.photo.enhancer.photoclear.AppFlags as ProState
import ai.photo.enhancer.photoclear.RMain
import ai.photo.enhancer.photoclear.RProcess
import ai.photo.enhancer.photoclear.base.ProApplication
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapPopupView
import ai.photo.enhancer.photoclear.view.GestureImageView
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import base.AppContext as AppHolder
import app.iap.IapRepo
import app.iap.ProductCatalog
import app.billing.callbacks.Dismissible
import app.billing.callbacks.ProductCallbacks
import app.billing.callbacks.SubscriptionCallbacks
import clicks.ActivityClickFunction
import com.airbnb.lottie.LottieAnimationView
import app.analytics.EventLogger
import app.avatar.repo.ModelCache
import app.avatar.repo.RemoteConfig
import app.points.CreditPack
import app.points.CreditPoints as CreditsBalance
import brarelor.ui.CreditsDialog2
import dialogs.DialogActionFunction
import brarelor.ui.StatusDialog
import app.iap2.BillingException
import extras.IntentExtraFunction
import app.result.ui.FlagInitializer as FlagFunction
import app.ui.misc.ActivityActionFunction
import app.photo.actions.ActivityActionTask
import app.photo.actions.ActivityCheckFunction
import handlers.ActivityLoadFunction
import app.photo.actions.ActivityQueryFunction
import app.photo.actions.BrareLorActionTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lazyutil.unsafeLazy
import listeners.ProcessListener
import result.ResultClickListener
import log.LogLevelPrinter
import app.model.BrareLorModel
import app.model.BrareLorResultModel
import app.net2.ApiResult
import app.helper.StencilConfigHelper as PermissionHelper
import ai.photo.enhancer.photoclear.pages.d_iap.IapPopupView as DialogFlag
import preview.PreviewRunnable
import brarelor.process.BrareLorInputImage
import brarelor.process.BrareLorProcessParams
import app.billing.CreditRepository
import app.security8.SignatureChecker
import app.helper.StencilConfigHelper
import storage.PhotoStorage
import app.ui.util.ToastHelper
import app.analytics.EventLogger as ContentEventLogger
import app.analytics.EventNames as PurchaseSourceTracker
import tracking.DialogUtils
import util.IapEventLogger

open class BrareLorResultActivity : BaseActivity() {

    companion object {
        /**
         * The starting value of pendingMode, used until something else sets it.
         */
        const val DEFAULT_INDEX = 0

        /** A subscriber short of credits for a regenerate gets the credit packs (on the main thread). */
        fun handleCostsUpdate(activity: BrareLorResultActivity) {
            // Callers on any thread can use this, because showCreditsDialog itself does nothing
            // once the activity is finishing or destroyed.
            activity.runOnUiThread { activity.showCreditsDialog() }
        }
    }

    /**
     * Each view is bound lazily from its resource id and is nullable, so every use goes through ?.
     * and simply skips a view that is absent.
     */
    private val savingOverlay: View? by bindView(2131364230)
    private val saveButton: GestureImageView? by bindView(2131362413)
    private val closeButton: View? by bindView(2131362844)
    private val backButton: AppCompatImageView? by bindView(2131362634)
    private val saveDoneIcon: View? by bindView(2131364229)
    private val progressView: View? by bindView(2131362862)
    private val lottieView: LottieAnimationView? by bindView(2131362855)
    private val statusText: AppCompatTextView? by bindView(2131364084)
    private val costText: AppCompatTextView? by bindView(2131363776)
    /** The loading animation (the same view as lottieView), stopped and hidden once loading ends. */
    val loadingAnimation: Lazy<LottieAnimationView?> = bindView(2131362855)
    /** The save button, shown only once the result is ready. */
    val actionButton: Lazy<View?> = bindView(2131362413)
    private val actionTask by unsafeLazy(ActivityActionFunction(this, 2))
    /**
     * When non-null, adds an extra key-specific event to the results-shown logging in
     * applyEdgeToEdge.
     */
    private val brarelorKey: String? by unsafeLazy(IntentExtraFunction(this, 3))
    private val modelHolder: BrareLorModel? by unsafeLazy(ActivityLoadFunction(this, 5))

    /**
     * Read only through hasPendingPurchase.
     */
    private val hasCreditsFlag: Boolean by unsafeLazy(FlagFunction(3))
    /**
     * The product of the last credit pack clicked; onClosed uses it to verify that purchase with
     * no token in hand.
     */
    private var pendingProductId: String? = null

    /**
     * modelId, resolution and ratio feed startSecondProcess. With the default -1, the ModelCache
     * lookup finds nothing unless a cached model has id -1, so the name and resource URL fall back
     * to "".
     */
    var modelId: Int = -1
    var prompt: String = ""
    var resolution: String = ""
    var ratio: String = ""
    /**
     * startSecondProcess passes this in the same argument position where recreateResult passes
     * model.costs.
     */
    private var pendingMode: Int = DEFAULT_INDEX

    /**
     * Set back to null whenever a regeneration is started.
     */
    var resultMode: ResultMode? = null
    /**
     * Makes saveToGallery ignore taps while a save is running.
     */
    var isSaving = false
    /**
     * Null until PhotoStorage returns a path; while it is null, onBackPressed shows the unsaved
     * prompt instead of leaving.
     */
    private var savedPath: String? = null
    /**
     * The dialogs are cached so that each is built once, reused, and dismissed in onDestroy.
     */
    private var backDialog: StatusDialog? = null
    private var creditsDialog: CreditsDialog2? = null
    private var proDialog: IapPopupView? = null
    private var secondaryDialog: StatusDialog? = null

    /** The gallery path once the result was saved; null while it is unsaved. */
    val savedResult: String? get() = savedPath

    /** The "result not saved" prompt shown before changing photos. */
    var unsavedDialog: StatusDialog?
        get() = secondaryDialog
        set(value) { secondaryDialog = value }

    /** What the recreate tap asked for, with the credits it costs (ActivityActionTask kind 3). */
    var pendingAction: Action? = null
    var pendingCosts: Int = 0

    enum class Action { Recreate }

    /** A new description was given in the edit-prompt dialog (ResultActionCallback). */
    var editMode: EditMode? = null

    enum class EditMode { Redescribe }

    /** The pop shown after a report is sent; it closes itself 3 s later (ReportTagCallback). */
    val reportPopView: Lazy<View?> = bindView(ai.photo.enhancer.photoclear.R.id.report_pop)

    /**
     * Another name for the base class loading indicator.
     */
    fun showProcessing() = showLoading()

    sealed class ResultMode {
        data object Generate : ResultMode()
        data object Redraw : ResultMode()
    }

    /** Loads the credit balance and hands it to [onResult] on the main thread. */
    suspend fun fetchCredits(onResult: (CreditsBalance) -> Unit) {
        val result = CreditRepository.fetchCredits()
        if (result is ApiResult.Success<*>) {
            val balance = result.data as CreditsBalance
            withContext(Dispatchers.Main) {
                onResult(balance)
            }
        }
        if (result is ApiResult.Failure) {
            withContext(Dispatchers.Main) {
                hideLoading()
            }
        }
    }

    /**
     * Runs the same job again from the stored result model, using its non-empty uploaded paths as
     * references. For example, uploadS3Paths ["a", ""] gives references ["a"]. If there is no
     * model, or no non-empty path, a toast is shown instead.
     */
    fun recreateResult() {
        resultMode = null
        val model = getResultModel()
        val references = model?.uploadS3Paths?.filter { it.isNotEmpty() } ?: emptyList()
        if (model != null && references.isNotEmpty()) {
            val inputs = ArrayList(model.uploadFilePaths.filter { it.isNotEmpty() }.map { BrareLorInputImage(it) })
            // The cover image URL is derived from the model id alone.
            val coverUrl = "https://resource.example/appself/ai.photo.enhancer.photoclear/ai_editor/model/resource/" + model.modelId + ".webp"
            val params = BrareLorProcessParams(
                inputs,
                model.prompt,
                model.modelId,
                model.modelName,
                coverUrl,
                model.resolution,
                model.ratio,
                model.costs,
                references,
                "recreate"
            )
            // When the stencil helper returns true, the process screen is not started for this
            // tap.
            if (!PermissionHelper.showStencilIfEligible(this)) {
                val intent = Intent(this, RProcess::class.java)
                val bundle = Bundle()
                bundle.putParcelable("ep_aep", params)
                intent.putExtra("eb_aep", bundle)
                intent.putExtra("ei_em", 14731231)
                intent.putExtra("eb_ifp", true)
                // Uses the same extras and request code as startSecondProcess, so both kinds of
                // regeneration return the same way.
                startActivityForResult(intent, 2223)
            }
        } else {
            ToastHelper.show(this, getString(2131952944))
        }
    }

    /**
     * Starts a fresh job from new images and prompt with the current modelId, resolution and
     * ratio. No pre-uploaded paths are passed, so every image goes in as a new input.
     */
    fun startSecondProcess(images: List<String>, prompt: String) {
        resultMode = null
        val inputs = ArrayList(images.map { BrareLorInputImage(it) })
        val bean = ModelCache.getModels()?.firstOrNull { it.id == modelId }
        val params = BrareLorProcessParams(
            inputs,
            prompt,
            modelId,
            bean?.name ?: "",
            bean?.resourceUrl ?: "",
            resolution,
            ratio,
            pendingMode,
            preUploadedS3Paths = emptyList(),
            origin = "second"
        )
        if (!PermissionHelper.showStencilIfEligible(this)) {
            val intent = Intent(this, RProcess::class.java)
            val bundle = Bundle()
            bundle.putParcelable("ep_aep", params)
            intent.putExtra("eb_aep", bundle)
            intent.putExtra("ei_em", 14731231)
            intent.putExtra("eb_ifp", true)
            startActivityForResult(intent, 2223)
        }
    }

    /**
     * Dismisses any earlier credits dialog before creating a new one, so at most one is tracked.
     * Pack clicks go to packSelectListener.
     */
    fun showCreditsDialog() {
        if (!isFinishing && !isDestroyed) {
            IapEventLogger.logEvent("iap_editor_show")
            IapEventLogger.logEvent("iap_credits_show_total")
            IapEventLogger.logNswEvent("iap_creditspop_show", "result")
            creditsDialog?.dismiss()
            PurchaseSourceTracker.logSubscribeShow(this, 1011, 3009)
            val dialog = CreditsDialog2.create(this, packSelectListener)
            CreditsDialog2.showUnsecured(dialog)
            creditsDialog = dialog
        }
    }

    override fun getLayoutId(): Int = 2131558435

    override fun initView() {
        // Runs before any setup in applyEdgeToEdge.
        SignatureChecker.verifySignature(this)
        StencilConfigHelper.showStencilIfEligible(this)
        EventLogger.logView("view_show_all")
    }

    override fun applyEdgeToEdge() {
        applyTopInset(2131362393)
        super.applyEdgeToEdge()

        // Registered before the possible early finish below, so the removals in onDestroy always
        // match.
        IapRepo.getInstance(this).addOnProListener(purchaseCallback)
        IapRepo.getInstance(this).addOnSkuListener(dismissCallback)
        IapRepo.getInstance(this).addOnStatusListener(creditsPurchaseCallback)

        val model = getResultModel()
        // A missing model or an empty result path closes the screen before any click is wired.
        if (model == null || model.resultFilePath.isEmpty()) {
            finish()
            return
        }

        savingOverlay?.setOnClickListener(ResultClickListener())
        setDebouncedClick(2131362604, DialogActionFunction(this, 1))
        setDebouncedClick(2131362602) { ActivityCheckFunction(this, 3)() }
        setDebouncedClick(2131362759) { ActivityQueryFunction(this, 4)() }
        setDebouncedClick(2131362997) { ActivityActionTask(this, 3)() }
        setDebouncedClick(2131363012, ActivityClickFunction(this, 4))
        setDebouncedClick(2131363295) { BrareLorActionTask(this, 3)() }

        // Posting the preview runnable to the view queues it on the view, so it runs after the
        // pending layout.
        val zoomView = saveButton
        if (zoomView != null) {
            ProState.check()
            zoomView.post(PreviewRunnable(zoomView, model, this, 1))
        }

        val costs = model.costs
        costText?.text = costs.toString()

        prompt = model.prompt
        if (LogLevelPrinter.enabled) {
            LogLevelPrinter.printChunked(6, "BrareLorResultActivity", "Result file costs: $costs")
        }

        // The callback does nothing; on failure this only hides the loading indicator.
        lifecycleScope.launch {
            fetchCredits { }
        }

        if (brarelorKey != null) {
            val log = "brarelor_results_show_" + brarelorKey + "_" + RemoteConfig.instance.getCountry()
            ContentEventLogger.logEvent("brarelor", log, EventLogger.debugEnabled)
        }

        EventLogger.logNswEvent("brarelor_results_show_all_" + RemoteConfig.instance.getCountry())
        EventLogger.logNswEvent("brarelor_results_show_total")
        EventLogger.logDisplay("display_quit_brarelor")
    }

    fun hasPendingPurchase(): Boolean = hasCreditsFlag

    /**
     * True only when a result model exists and its resultFilePath is non-empty.
     */
    fun isResultReady(): Boolean = !getResultModel()?.resultFilePath.isNullOrEmpty()

    /**
     * Takes the first entry of the loaded results, and gives null when there is no entry or it is
     * not a BrareLorResultModel.
     */
    fun getResultModel(): BrareLorResultModel? = modelHolder?.resultData?.firstOrNull() as? BrareLorResultModel

    /** The begin timestamp of the shown job (0 without one). */
    val modelTimestamp: Lazy<Long> = lazy { modelHolder?.beginTimestamp ?: 0L }

    /**
     * Verifies a credit purchase with the server. Example: with a null token and an unpurchased
     * product it returns at once; with a null token and a purchased product it uses that
     * purchase's token. isRetry is passed as updateStates, which is true from onPurchaseCompleted
     * and false from onClosed. The loading indicator is hidden by fetchCredits on either success
     * or failure.
     */
    fun retryPurchase(productId: String, token: String?, isRetry: Boolean) {
        val isPurchased = IapRepo.getInstance(this).isProductPurchased(productId)
        if (!isPurchased && token.isNullOrEmpty()) return

        val purchaseToken = token ?: IapRepo.getInstance(this).getPurchaseForProduct(productId)?.purchaseToken
        if (purchaseToken.isNullOrEmpty()) return
        showLoading()
        lifecycleScope.launch(Dispatchers.IO) {
            CreditRepository.verifyPurchase(purchaseToken, productId, updateStates = isRetry)
            fetchCredits { hideLoading() }
        }
    }

    fun saveToGallery() {
        // The checks run in order: stencil shown, then no model, then save already running. Any of
        // them ends the call without a save.
        if (PermissionHelper.showStencilIfEligible(this)) return
        val model = getResultModel() ?: return
        if (isSaving) return
        // Set before the coroutine starts, so a second tap during the save is ignored.
        isSaving = true
        showSavingState(true)
        val originalPath = model.resultFilePath
        if (LogLevelPrinter.enabled) {
            LogLevelPrinter.printChunked(6, "BrareLorResultActivity", "saveToGallery: originalPath000=$originalPath")
        }
        // lifecycleScope runs this on the main thread and cancels it with the activity. If the
        // save returns null, the result still counts as unsaved.
        lifecycleScope.launch {
            savedPath = PhotoStorage.saveToGallery(this@BrareLorResultActivity, originalPath)
            showSavingState(false)
            isSaving = false
        }
    }

    /**
     * The done icon is made visible in both states. true shows the spinning animation and hides
     * the back button; false logs the save-tips event and restores the back button.
     */
    fun showSavingState(isSaving: Boolean) {
        saveDoneIcon?.visibility = View.VISIBLE
        if (isSaving) {
            lottieView?.visibility = View.VISIBLE
            lottieView?.playAnimation()
            backButton?.visibility = View.GONE
            statusText?.text = getString(2131951976)
            return
        }

        ContentEventLogger.logEvent(
            "brarelor",
            "brarelor_results_savetips_" + RemoteConfig.instance.getCountry(),
            EventLogger.debugEnabled
        )
        lottieView?.cancelAnimation()
        lottieView?.visibility = View.GONE
        backButton?.visibility = View.VISIBLE
        statusText?.text = getString(2131952884)
    }

    fun showPurchaseDialog(isPurchaseSuccess: Boolean) {
        // A dialog that is already showing is left alone; otherwise the cached one is reused,
        // relabelled and shown.
        if (proDialog?.isShowing != true) {
            if (proDialog == null) {
                proDialog = IapPopupView.Creator.create(this)
            }
            proDialog?.updateLabel(isPurchaseSuccess)
            proDialog?.show()
        }
    }

    /**
     * Does not call super. An unsaved result shows the cached back dialog, at most one at a time,
     * and stays on this screen. A saved one returns to RMain and clears the screens above it.
     */
    override fun onBackPressed() {
        if (savedPath == null) {
            ContentEventLogger.logEvent("brarelor", "brarelor_results_unsaved_show_back", EventLogger.debugEnabled)
            ContentEventLogger.logEvent("brarelor", "brarelor_results_unsaved_show_all", EventLogger.debugEnabled)
            val dialog = backDialog
            if (dialog == null || !dialog.isShown) {
                if (dialog == null) {
                    backDialog = StatusDialog(this, 5, ProcessListener(this))
                }
                backDialog?.showDialog()
            }
            return
        }
        val intent = Intent(this, RMain::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("ei_ti", 10)
        startActivity(intent)
    }

    /**
     * Listener for purchase flow events from IapRepo.
     */
    private val purchaseCallback = object : ProductCallbacks {
        override fun onStart2() {}

        // With a stored product, this verifies the purchase by looking up its token; without one
        // it only hides loading.
        override fun onClosed() {
            val productId = pendingProductId
            if (productId != null) {
                retryPurchase(productId, null, false)
            } else {
                hideLoading()
            }
        }

        // Acts only under ProApplication. A non-null sku while not stopped shows loading and drops
        // the credits dialog.
        override fun onProductSelected(produceId: String, sku: String?, product: String?) {
            if (AppHolder.instance is ProApplication) {
                if (sku == null) {
                    ProState.check()
                }
                if (sku != null && !stopped) {
                    showLoading()
                    val dialog = creditsDialog
                    dialog?.dismiss()
                    creditsDialog = null
                }
            }
        }

        // Hides loading and shows the purchase dialog with the true label.
        override fun onProductsLoaded(iapException: BillingException) {
            if (!stopped) {
                hideLoading()
                showPurchaseDialog(true)
            }
        }

        override fun onPriceLoaded(produceId: String, price: String) {}
    }

    /**
     * Shows the purchase dialog with the false label when not stopped.
     */
    private val dismissCallback = object : Dismissible {
        override fun onDismissed() {
            if (!stopped) {
                showPurchaseDialog(false)
            }
        }
    }

    private val creditsPurchaseCallback = object : SubscriptionCallbacks {
        // Returns early when stopped, when an id or token is empty, or when the sku is not in
        // ProductCatalog. Only a valid purchase is logged and verified with its own token and
        // isRetry true.
        override fun onPurchaseCompleted(produceId: String?, token: String?) {
            if (stopped) return
            if (produceId.isNullOrEmpty() || token.isNullOrEmpty()) return
            IapEventLogger.setUserId(produceId)
            if (!ProductCatalog.isValidSku(produceId)) return
            IapEventLogger.logNswEvent("iap_credits_buy_total", IapEventLogger.getPurchaseType(produceId))
            IapEventLogger.logNswEvent("iap_creditspop_buy", IapEventLogger.getPurchaseType(produceId))
            retryPurchase(produceId, token, true)
        }

        // After a restore, shows a new popup rather than the cached proDialog.
        override fun onRestoreCompleted() {
            if (!stopped) {
                hideLoading()
                DialogFlag.Creator.create(this@BrareLorResultActivity).show()
            }
        }

        override fun onProductDetails(iapException: BillingException) {
            if (!stopped) {
                hideLoading()
                showPurchaseDialog(true)
            }
        }
    }

    /**
     * Pre-selects index 2 in the credits dialog.
     */
    private val packSelectListener = object : CreditsDialog2.CreditsListener {
        override fun getSelectedIndex(): Int = 2

        // The product id is stored before the purchase starts, so onClosed can find it. The
        // purchase uses the same two source numbers that showCreditsDialog logs.
        override fun onItemClicked(pack: CreditPack) {
            val productId = pack.productId
            pendingProductId = productId
            IapRepo.getInstance(this@BrareLorResultActivity).startPurchase(1011, 3009, this@BrareLorResultActivity, productId)
        }
    }

    /**
     * Dismisses both cached dialogs and drops the references to them, then removes the listeners
     * added in applyEdgeToEdge.
     */
    override fun onDestroy() {
        super.onDestroy()
        DialogUtils.safeDismiss(creditsDialog, "aer_purchase_credits_dismiss")
        creditsDialog = null
        DialogUtils.safeDismiss(proDialog, "aer_purchase_error_dismiss")
        proDialog = null
        IapRepo.getInstance(this).removeOnProListener(purchaseCallback)
        IapRepo.getInstance(this).removeOnSkuListener(dismissCallback)
        IapRepo.getInstance(this).removeOnStatusListener(creditsPurchaseCallback)
    }
}
