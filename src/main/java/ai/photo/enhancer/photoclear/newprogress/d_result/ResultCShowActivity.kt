/*
 * Runs the result screen that shows a finished photo in a compare view above a row of follow-up
 * tools: the first result, HD portrait, HD group and AI restore. A tap on a tool either shows its
 * stored result or starts it, and the start picks one of four paths: a pro run, an interstitial
 * followed by the run, a free trial, or the purchase screen. AI restore runs report back through
 * the ProcessView callbacks. Those callbacks update the tool row, the progress dialog and the
 * saved enhance or colorize record. Processing and error statuses and the selected type are
 * written to saved state, read back in onCreate, and applied to the tool row in applyEdgeToEdge.
 */
package ai.photo.enhancer.photoclear.newprogress.d_result

import adshow.CachedAdShower
import adtiming.AdInterval
import ai.photo.enhancer.photoclear.ConfigLoader as ConfigInitializer
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import ai.photo.enhancer.photoclear.view.ProgressAnimator
import app.analytics.EventLogger as AnalyticsHelper
import analytics.IapShowLogger
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.media3.effect.t0_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.window.layout.WindowMetricsCalculator
import app.iap.ProductCatalog
import clicks.PanelClickAction
import com.airbnb.lottie.LottieAnimationView
import ai.photo.enhancer.photoclear.AdPolicy as AdGate
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.RemoteConfig
import decoration.SpacingItemDecoration
import app.result.ui.EnhanceCardPopup
import app.result.ui.ExitDialog
import app.result.ui.ResultCTipsDialog as ProRestoreDialog
import app.result.ui.ProgressDialogHolder
import app.result.ui.ProgressStatusDialog
import enhance.EnhanceException
import app.enhance.request.EnhanceRequest
import feedback.ErrorTipDialog
import app.security.SignatureVerifier as AppGuard
import app.iap2.BillingException
import app.iap2.EventNames
import app.ads3.ResultFullAd as InterstitialManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.loader.MediaLoader
import log.LogUtil
import log.Logger
import app.model.EnhancerModel as EnhanceModel
import app.pairs.StringPair
import app.prefs.PhotoPrefRepository
import pro.ExitDialogListener
import app.iap.IapRepo as ProManager
import billing.PurchaseTypes as ProUtils
import app.process3.ProcessPresenter
import app.purchase.PurchaseManager
import app.ui.actions.ProviderFactoryAction
import app.ui.actions.ValueSupplier
import app.album.ui.ProcessTypes
import app.enhancer.data.ColorizeDataRepo
import app.enhancer.data.EnhancerDataRepo
import resultc.AdTimeoutRunnable
import app.ui.actions.AltResultAdLoader
import resultc.CloseClickAction
import app.ui.actions.ResultTargetFunction as GuideShowAction
import resultc.GuideSkipAction
import app.ui.actions.NoOpClickListener
import resultc.ProcessStateCollector
import app.ui.actions.ResultInvokeFunction as ProgressHideAction
import resultc.RefreshCompareRunnable
import app.ui.actions.ResultAdLoader
import app.ui.actions.ResultAdShower
import app.ui.actions.ResultSeekBarListener
import resultc.ResultShowAction
import resultc.ResultStartAction
import app.ui.actions.ResultTaskController
import resultc.ToolStateCollector
import app.security.SignatureVerifier as SignatureChecker
import state.AppState
import app.photo.files.ImageFileUtils as SavePaths
import app.enhance.ProcessParams
import app.ui.util.ToastHelper
import app.photo.crop.TaskStatus
import app.photo.crop.ResultController as ToolsAdapter
import tracking.EventTracker
import utils.DelayUtils
import app.device.PreferenceKeys
import utils.doClick
import app.helper.AppWatchHelper
import java.util.Arrays
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean

open class ResultCShowActivity : ResultShowBaseActivity(), ProcessPresenter.ProcessView<EnhanceRequest.Result>, ProgressAnimator.ProgressListener {
    /**
     * Found in applyEdgeToEdge. When the seek bar is enabled it is re-anchored to the ad slot and
     * given the primary-colour panel background.
     */
    var bottomPanel: View? = null
    /**
     * Stays null in the iep flow, because applyEdgeToEdge creates it only outside that flow. Every
     * use is therefore null-safe, and a null adapter turns tool updates into no-ops.
     */
    var toolsAdapter: ToolsAdapter? = null
    /** Original and result path of the tool shown now: the base's pair, which the compare view shows. */
    var resultPath: StringPair?
        get() = resultPaths
        set(value) { resultPaths = value }
    /**
     * Created once by showProcessProgress and reused afterwards. The restore callbacks touch it
     * only when its processType is 14431230.
     */
    var enhanceProgress: ProgressDialogHolder? = null
    /**
     * The exit confirmation from onBackClick. It is kept here so resetAndShowErrorPopup can
     * dismiss it.
     */
    var restorePopup: ExitDialog? = null
    /**
     * The guide popup from showProcessGuide. It is null when the guide was already shown, so
     * dismissing it is then a no-op.
     */
    var pendingPopup: EnhanceCardPopup? = null
    /**
     * When true, onClosed and onPurchaseSuccess start the AI restore again, and onStart2 and
     * onProductsLoaded report feature event 47. Each of these, plus onDismissed and onIapCancel,
     * clears it.
     */
    var pendingEvent = false
    /** Dialogs the screen may hold open; resetAndShowErrorPopup closes them before the error pop. */
    var processingDialog: ProgressStatusDialog? = null
    var saveDialog: Dialog? = null
    var shareDialog: Dialog? = null
    var rateDialog: Dialog? = null
    var deleteDialog: Dialog? = null
    var feedbackDialog: Dialog? = null
    var upgradeDialog: Dialog? = null

    /** The process-progress dialog reports to this screen for the process type it shows. */
    class ProgressDialogListener(val type: Int, val activity: ResultCShowActivity)

    /** A dialog's listener that knows the result screen owning it. */
    interface Listener {
        val owner: ResultCShowActivity
    }
    /** Set by the change-image button, as backClicked is by back. */
    var changeImageClicked = false
    /**
     * Selected tool type read from key "bk_i_cst_c" in onCreate, or 0 with no saved state.
     * applyEdgeToEdge passes it to the adapter's setData.
     */
    var recycledType = 0
    /**
     * Set in initView through ViewModelProvider. onBackClick treats a non-empty processor task
     * list as a run in progress.
     */
    var viewModel: ResultTaskController? = null
    /**
     * Set true by resetAndShowErrorPopup and cleared when a restore finishes in showFinished.
     */
    var errorShown = false
    val closeButton by bindView<AppCompatImageView?>(R.id.l_result)
    val backButton by bindView<AppCompatImageView?>(R.id.m_result)
    val toolsRecycler by bindView<RecyclerView?>(R.id.rg1)
    /**
     * While this overlay is visible, onBackClick returns at once, and its no-op click listener
     * keeps taps from reaching the views below.
     */
    val loadingLayout by bindView<LinearLayoutCompat?>(R.id.qn)
    val loadingAnimation by bindView<LottieAnimationView?>(R.id.ml)
    val adContainer2 by bindView<FrameLayout?>(R.id.ct)
    /**
     * This activity is the animator's listener, so its animation comes back through onProgress and
     * onAnimationFinished. showProcessProgress resets it and onDestroy cancels it.
     */
    val compareAnimator = ProgressAnimator(this)
    /**
     * Mode suffixes for the face-mode and group-mode events. setTypeMode sets them to "pro" before
     * a pro or purchased run.
     */
    var portraitType = "pro"
    var groupType = "pro"
    /**
     * Tool types that were processing or failed before recreation. onCreate fills them and
     * applyEdgeToEdge replays them onto the tool row.
     */
    var processingTypes = ArrayList<Int>()
    var errorTypes = ArrayList<Int>()
    /**
     * onBackClick checks whether this loader's job is still active before deciding between the
     * unsaved check and the exit dialog.
     */
    val mediaLoader by lazy(ProviderFactoryAction(this, 0) as () -> MediaLoader<EnhanceRequest.Result, Any>)
    /**
     * Its process gets the presenter as a listener in applyEdgeToEdge, and onDestroy removes it.
     */
    val presenter by lazy(ValueSupplier(this, 0) as () -> ProcessPresenter<EnhanceRequest.Result>)

    /** Change image with results on the page: they are unsaved, so the unsaved notice comes first. */
    fun proceedTest() = showUnsavedDialog()

    /** Change image: the photo list opens for this page's process type and the result page closes. */
    fun handleChangeImage() {
        ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoActivity.start(this, processType, null, 0)
        finish()
    }

    /**
     * Logs one save event tagged with the origin type's process tag and one shared "all" event.
     */
    override fun onExtraSetup() {
        AnalyticsLogger.logResultDirect("a_result_test_save_${ProcessTypes.getProcessTag(originType)}")
        AnalyticsLogger.logResult("a_result_test_save_all")
    }

    /**
     * A dismissed dialog clears the pending restore, so a later close or purchase does not restart
     * it.
     */
    override fun onDismissed() {
        super.onDismissed()
        pendingEvent = false
    }

    /**
     * Reports feature event 47 once when the screen starts with a restore pending. An empty event
     * name skips only the report; the flag is still cleared.
     */
    override fun onStart2() {
        super.onStart2()
        if (pendingEvent) {
            val eventName = EventNames.getFeatureName(47)
            if (eventName.isNotEmpty()) {
                AnalyticsHelper.app?.let { EventTracker.report(it, eventName, "", "") }
            }
            pendingEvent = false
        }
    }

    override fun getLayoutId(): Int = R.layout.e_result

    /**
     * ViewModelProvider scopes the controller to this activity, so the same instance is returned
     * after a configuration change.
     */
    override fun initView() {
        super.initView()
        viewModel = ViewModelProvider(this).get(ResultTaskController::class.java)
    }

    /**
     * Wires the close, panel and loading-overlay clicks, then builds the tool row unless in the
     * iep flow, and only then calls super. After super, the collectors start and the saved
     * statuses are replayed, both of which update the adapter built here. Last comes the seek-bar
     * layout.
     */
    override fun applyEdgeToEdge() {
        bottomPanel = findViewById(R.id.rl_bottom)
        onCompareViewTouch(backButton)
        closeButton?.doClick(action = CloseClickAction(this, 0))
        bottomPanel?.doClick(action = PanelClickAction(this, 1))
        loadingLayout?.setOnClickListener(NoOpClickListener())

        // In the iep flow the tool row is hidden and toolsAdapter stays null.
        if (isIepFlow) {
            toolsRecycler?.visibility = View.GONE
        } else {
            toolsRecycler?.visibility = View.VISIBLE
            if (Logger.enabled) {
                Logger.log(6, "result_c_process_tag", "initBottomToolsData")
            }
            // The adapter is created before the status loops below, because those loops write
            // Processing and Error into it.
            toolsAdapter = ToolsAdapter(this, this)
            toolsRecycler?.adapter = toolsAdapter
            toolsRecycler?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            // Free width split evenly into the spacing of the three tool items
            val spacing = (WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this).bounds.width()
                    - resources.getDimensionPixelSize(R.dimen.result_tools_margin)
                    - resources.getDimensionPixelSize(R.dimen.result_tools_padding)) / 3
            // With a 1080 px wide window, a 60 px margin and a 120 px padding, the gap is (1080 -
            // 60 - 120) / 3 = 300 px. Integer division drops any remainder.
            toolsRecycler?.addItemDecoration(SpacingItemDecoration(spacing, false, spacing))
            // The pro state is passed to setData, where the adapter can reflect it on the tool
            // items.
            val isPro = ProUtils.isPro(ProManager.getInstance(this).purchaseState)
            val list = ArrayList<ToolsAdapter.ToolItem>()
            // Only the colorize type 9434123 gets tools when the type is neither beautify nor
            // second-of-pair. Any other such type leaves the list empty.
            if (!ProcessTypes.isBeautify(curSelectedType) && !ProcessTypes.isSecondOfPair(curSelectedType)) {
                if (curSelectedType == 9434123) {
                    val firstName = resources.getString(R.string.beautify_beforeAfter_after)
                    // The first item shows the colorize record's path for originType, marked Done,
                    // under the selected type.
                    val firstPath = colorizeModel?.getPath(originType, false)
                    list.add(ToolsAdapter.ToolItem(curSelectedType, firstName, R.drawable.ic_tool_portrait, firstPath, TaskStatus.DoneStatus))

                    // A tool whose stored path is null or empty has not produced a result, so it
                    // gets no path and Default status. A stored path gives Done status.
                    val portraitPath = colorizeModel?.getPath(14531230, false)
                    val portraitName = resources.getString(R.string.hd_portrait)
                    if (!portraitPath?.path.isNullOrEmpty()) {
                        list.add(ToolsAdapter.ToolItem(14531230, portraitName, R.drawable.ic_tool_portrait, portraitPath, TaskStatus.DoneStatus))
                    } else {
                        list.add(ToolsAdapter.ToolItem(14531230, portraitName, R.drawable.ic_tool_portrait, null, TaskStatus.DefaultStatus))
                    }

                    val groupPath = colorizeModel?.getPath(14631230, false)
                    val groupName = resources.getString(R.string.hd_group)
                    if (!groupPath?.path.isNullOrEmpty()) {
                        list.add(ToolsAdapter.ToolItem(14631230, groupName, R.drawable.ic_tool_group, groupPath, TaskStatus.DoneStatus))
                    } else {
                        list.add(ToolsAdapter.ToolItem(14631230, groupName, R.drawable.ic_tool_group, null, TaskStatus.DefaultStatus))
                    }

                    val restorePath = colorizeModel?.getPath(14431230, false)
                    val restoreName = resources.getString(R.string.ai_restore)
                    if (!restorePath?.path.isNullOrEmpty()) {
                        list.add(ToolsAdapter.ToolItem(14431230, restoreName, R.drawable.ic_tool_restore, restorePath, TaskStatus.DoneStatus))
                    } else {
                        list.add(ToolsAdapter.ToolItem(14431230, restoreName, R.drawable.ic_tool_restore, null, TaskStatus.DefaultStatus))
                    }
                }
            } else {
                // For beautify and second-of-pair types the same four items come from
                // enhanceModel. Only the first item's label depends on whether the type is
                // beautify.
                val firstName = if (ProcessTypes.isBeautify(curSelectedType)) {
                    resources.getString(R.string.beautify_beforeAfter_after)
                } else {
                    resources.getString(R.string.create_hd_label)
                }
                val firstPath = enhanceModel?.getPath(originType, false)
                list.add(ToolsAdapter.ToolItem(curSelectedType, firstName, R.drawable.ic_tool_portrait, firstPath, TaskStatus.DoneStatus))

                val portraitPath = enhanceModel?.getPath(14531230, false)
                val portraitName = resources.getString(R.string.hd_portrait)
                if (!portraitPath?.path.isNullOrEmpty()) {
                    list.add(ToolsAdapter.ToolItem(14531230, portraitName, R.drawable.ic_tool_portrait, portraitPath, TaskStatus.DoneStatus))
                } else {
                    list.add(ToolsAdapter.ToolItem(14531230, portraitName, R.drawable.ic_tool_portrait, null, TaskStatus.DefaultStatus))
                }

                val groupPath = enhanceModel?.getPath(14631230, false)
                val groupName = resources.getString(R.string.hd_group)
                if (!groupPath?.path.isNullOrEmpty()) {
                    list.add(ToolsAdapter.ToolItem(14631230, groupName, R.drawable.ic_tool_group, groupPath, TaskStatus.DoneStatus))
                } else {
                    list.add(ToolsAdapter.ToolItem(14631230, groupName, R.drawable.ic_tool_group, null, TaskStatus.DefaultStatus))
                }

                val restorePath = enhanceModel?.getPath(14431230, false)
                val restoreName = resources.getString(R.string.ai_restore)
                if (!restorePath?.path.isNullOrEmpty()) {
                    list.add(ToolsAdapter.ToolItem(14431230, restoreName, R.drawable.ic_tool_restore, restorePath, TaskStatus.DoneStatus))
                } else {
                    list.add(ToolsAdapter.ToolItem(14431230, restoreName, R.drawable.ic_tool_restore, null, TaskStatus.DefaultStatus))
                }
            }
            // Passes the type selected before recreation, which is 0 when there was none.
            toolsAdapter?.setData(list, isPro, recycledType)
        }

        super.applyEdgeToEdge()

        // Hides rl_host and shows sb_host inside the compare view.
        compareView?.apply {
            findViewById<View>(R.id.rl_host)?.visibility = View.GONE
            findViewById<View>(R.id.sb_host)?.visibility = View.VISIBLE
        }
        // Switching between tool results keeps the current zoom instead of resetting it.
        compareView?.setKeepZoomOnSwitch(true)

        presenter.process.addListener(presenter)
        // Both collectors run in lifecycleScope, so they are cancelled with the activity's
        // lifecycle.
        lifecycleScope.launch(block = ProcessStateCollector(this, null))
        lifecycleScope.launch(block = ToolStateCollector(this, null))

        // Each type that was processing before recreation is started again through showAdThen,
        // with placements 38, 39 and 40, and marked Processing. The false flag differs from the
        // true that startHdPortrait, startHdGroup and a pro startAiRestore pass.
        for (type in processingTypes) {
            when (type) {
                14531230 -> {
                    showAdThen(38, ResultAdLoader(this, false))
                    toolsAdapter?.updateStatus(14531230, TaskStatus.ProcessingStatus)
                }
                14631230 -> {
                    showAdThen(39, AltResultAdLoader(this, false))
                    toolsAdapter?.updateStatus(14631230, TaskStatus.ProcessingStatus)
                }
                14431230 -> {
                    showAdThen(40, ResultAdShower(this, false))
                    toolsAdapter?.updateStatus(14431230, TaskStatus.ProcessingStatus)
                }
            }
        }

        // Types that had failed are marked Error again. Any type other than the three tools is
        // ignored.
        for (type in errorTypes) {
            when (type) {
                14531230 -> toolsAdapter?.updateStatus(14531230, TaskStatus.ErrorStatus)
                14631230 -> toolsAdapter?.updateStatus(14631230, TaskStatus.ErrorStatus)
                14431230 -> toolsAdapter?.updateStatus(14431230, TaskStatus.ErrorStatus)
            }
        }

        if (isSeekEnabled()) {
            seekBarGroup?.visibility = View.VISIBLE
            // Starts the seek bar at 100.
            seekBar?.setProgress(100)
            seekBar?.setOnProgressChangeListener(ResultSeekBarListener(this))

            // The ad slot is anchored above R.id.g0 so the panel can sit on top of it.
            findViewById<View?>(R.id.ad_1)?.updateLayoutParams<ConstraintLayout.LayoutParams> {
                bottomToTop = R.id.g0
            }

            bottomPanel?.updateLayoutParams<ConstraintLayout.LayoutParams> {
                // -1 is ConstraintLayout.LayoutParams.UNSET, so these clear the panel's vertical
                // links before its bottom is tied to the ad slot.
                bottomToTop = -1
                topToBottom = -1
                bottomToBottom = R.id.ad_1
            }
            bottomPanel?.apply {
                setBackgroundResource(R.drawable.shape_panel_bg)
                backgroundTintList = ContextCompat.getColorStateList(this@ResultCShowActivity, R.color.colorPrimary)
            }

            // The close button is moved above the back button only when it is visible.
            if (closeButton?.visibility == View.VISIBLE) {
                closeButton?.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    bottomToBottom = -1
                    bottomToTop = R.id.m_result
                }
            }

            findViewById<View?>(R.id.m_result)?.setBackgroundResource(R.drawable.shape_result_back)

            compareView?.setCompareSpaceVisibility(true)
            // The free-trial dialog opens only on the seek-bar layout.
            showFreeTrialDialog()
        } else {
            seekBarGroup?.visibility = View.GONE
        }
    }

    /**
     * The app signature check comes first. The path to share is then chosen: the current result
     * for beautify and second-of-pair types, the current result for colorize or filter types, and
     * nothing for any other type, which returns here. The coroutine saves the file on IO, gets a
     * share id, records the path and opens the share screen with request 205.
     */
    override fun onEnhanceLoaded() {
        AppGuard.check(this)
        // Compares the bytes of characters 369 to 399 of the signature string with a fixed byte
        // string. A mismatch calls SignatureChecker.fail. Any exception, including a signature
        // shorter than 400 characters making substring throw, is printed and also calls fail.
        try {
            val actual = SignatureChecker.getSignature(this).substring(369, 400).toByteArray()
            val expected = "75a180f323035323034303830323231".toByteArray()
            if (System.currentTimeMillis() % 2 == 0L) {
                // Only a random-length prefix is compared on this path
                val end = SignatureChecker.random.nextInt(0, actual.size / 2)
                for (index in 0..end) {
                    if (actual[index] != expected[index]) {
                        SignatureChecker.fail()
                    }
                }
            } else if (!Arrays.equals(expected, actual)) {
                SignatureChecker.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SignatureChecker.fail()
        }
        val targetPath = if (!ProcessTypes.isBeautify(curSelectedType) && !ProcessTypes.isSecondOfPair(curSelectedType)) {
            if (curSelectedType == 9434123 || ProcessTypes.isFilter(curSelectedType)) resultPath?.path else null
        } else {
            resultPath?.path
        } ?: return
        // contentView serves as a busy overlay for the whole save-and-share sequence, and finally
        // hides it on success, failure or cancellation.
        lifecycleScope.launch {
            contentView?.visibility = View.VISIBLE
            try {
                val path = withContext(Dispatchers.IO) { ResultPathProvider.save(this@ResultCShowActivity, targetPath) }
                // New users, and users for whom the remote share link is off, get an empty share
                // id and no upload.
                val shareId = if (isNewUser || !RemoteConfig.getInstance().isShareLinkEnabled()) {
                    ""
                } else {
                    withContext(Dispatchers.IO) { ResultShareHelper.upload(this@ResultCShowActivity, path) }
                }
                // A path is added at most once. onBackClick treats a path in sharedPaths as
                // already saved, so leaving afterwards skips the unsaved dialog.
                if (!sharedPaths.contains(targetPath)) sharedPaths.add(targetPath)
                NewResultShareActivity.start(this@ResultCShowActivity, shareId, path, 205, curSelectedType, null)
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                LogUtil.e("rcsanp2", t)
            } finally {
                contentView?.visibility = View.GONE
            }
        }
    }

    override fun onBeautifyLoaded(): Unit {}

    /**
     * Only the colorize type reacts. It shows the path of the selected tool, falling back to
     * curSelectedType when the adapter or selection is missing, then updates that tool's path and
     * the seek bar. handlePhotoEditResult calls it after storing an edited image.
     */
    override fun onColorizeLoaded() {
        val type = curSelectedType
        if (type == 9434123) {
            if (Logger.enabled) {
                Logger.log(6, "ResultCShowActivity", "updateColorizeView curSelectedType: $type, colorizeModel: ${colorizeModel}")
            }
            val model = colorizeModel ?: return
            val selected = toolsAdapter?.getSelectedItem()?.type ?: curSelectedType
            val path = model.getPath(selected, false)
            if (Logger.enabled) {
                Logger.log(6, "ResultCShowActivity", "updateColorizeView currentSelectedType: $selected, newPath: $path")
            }
            resultPath = path
            toolsAdapter?.updatePath(selected, path)
            updateSeekBar()
        }
    }

    /**
     * A run failure always marks the AI restore tool Error. The progress dialog is hidden only
     * when it belongs to restore. An EnhanceException is reported with its code's category and
     * message, and code 228 leads to the full reset popup. Every other case gets a log line and a
     * toast.
     */
    override fun showError(error: Throwable) {
        toolsAdapter?.updateStatus(14431230, TaskStatus.ErrorStatus)
        val progress = enhanceProgress
        if (progress != null && progress.processType == 14431230) {
            progress.hide()
        }

        val exception = if (error is EnhanceException) error else null
        if (exception != null) {
            val errorCode = exception.code
            val errorMsg = AppWatchHelper.errorMessage(errorCode)
            AppWatchHelper.reportFailure(AppWatchHelper.errorCategory(errorCode), "AI restore", errorMsg)
            if (errorCode == 228) {
                resetAndShowErrorPopup()
            } else {
                if (Logger.enabled) {
                    Logger.log(6, "result_c_process_tag", error.toString())
                }
                ToastHelper.show(this, resources.getString(R.string.common_error_toast))
            }
        } else {
            if (Logger.enabled) {
                Logger.log(6, "result_c_process_tag", error.toString())
            }
            ToastHelper.show(this, resources.getString(R.string.common_error_toast))
        }
    }

    /**
     * Same pending report as onStart2, made after the base class has handled the product load.
     */
    override fun onProductsLoaded(iapException: BillingException) {
        super.onProductsLoaded(iapException)
        if (pendingEvent) {
            val eventName = EventNames.getFeatureName(47)
            if (eventName.isNotEmpty()) {
                AnalyticsHelper.app?.let { EventTracker.report(it, eventName, "", "") }
            }
            pendingEvent = false
        }
    }

    /**
     * When the presenter hands over a model, the AI restore tool goes back to Default status.
     */
    override fun showModel(model: ProcessParams<EnhanceRequest.Result>) {
        toolsAdapter?.updateStatus(14431230, TaskStatus.DefaultStatus)
    }

    /**
     * Runs only for beautify and second-of-pair types. It highlights the active toggle label,
     * fills in a missing result path, and then shows the selected tool's path.
     */
    override fun onModelLoaded() {
        if (Logger.enabled) {
            Logger.log(6, "result_c_process_tag", "updateEnhanceView curSelectedType: $curSelectedType")
        }
        if (!ProcessTypes.isBeautify(curSelectedType) && !ProcessTypes.isSecondOfPair(curSelectedType)) {
            return
        }
        // After the guard above, the type is beautify or second-of-pair. Beautify or
        // beautify-start puts the background on processDotText; second-of-pair or beautify-end
        // puts it on processPText and swaps the text colours.
        if (!ProcessTypes.isBeautify(curSelectedType) && !ProcessTypes.isBeautifyStart(curSelectedType)) {
            if (ProcessTypes.isSecondOfPair(curSelectedType) || ProcessTypes.isBeautifyEnd(curSelectedType)) {
                processDotText?.setTextColor(Color.WHITE)
                processPText?.setTextColor(Color.BLACK)
                processDotText?.background = null
                processPText?.setBackgroundResource(R.drawable.shape_process_bg)
            }
        } else {
            processDotText?.setTextColor(Color.BLACK)
            processPText?.setTextColor(Color.WHITE)
            processDotText?.setBackgroundResource(R.drawable.shape_process_bg)
            processPText?.background = null
        }

        val model = enhanceModel ?: return

        // No tool item for the selected type means the 1x/3x toggle switched types. The first item
        // is then replaced: an empty stored path falls back to beautifyPath or enhancePath, and
        // the record is saved.
        if (toolsAdapter?.findItem(curSelectedType) == null) {
            if (Logger.enabled) {
                Logger.log(6, "result_c_process_tag", "1x 3x toggle")
            }
            val toolName: String
            if (ProcessTypes.isBeautify(curSelectedType)) {
                if (model.getPath(curSelectedType, false).path.isEmpty()) {
                    model.setPath(curSelectedType, model.beautifyPath)
                }
                toolName = resources.getString(R.string.beautify_beforeAfter_after)
            } else {
                if (model.getPath(curSelectedType, false).path.isEmpty()) {
                    model.setPath(curSelectedType, model.enhancePath)
                }
                toolName = resources.getString(R.string.create_hd_label)
            }
            val photoPath = model.getPath(curSelectedType, false)
            resultPath = photoPath
            toolsAdapter?.replaceFirstItem(curSelectedType, toolName, photoPath)
            EnhancerDataRepo.getInstance(this).save(model)
        } else {
            // Otherwise the selected tool keeps its place, and only its path is re-read from the
            // record.
            val adapter = toolsAdapter ?: return
            val item = adapter.getSelectedItem() ?: return
            val type = item.type
            val path = model.getPath(type, false)
            resultPath = path
            toolsAdapter?.updatePath(type, path)
        }
        updateSeekBar()
    }

    /** The restore tool's start after its popup (CallbackAction kind 0): non-pro users get the upgrade dialog. */
    fun showUpgradeDialog() = startAiRestore()

    /**
     * Pro users refresh the tool row and go straight to the restore run behind ad placement 40.
     * Everyone else gets the restore purchase dialog, whose listener exposes this screen as owner,
     * plus the IAP show events.
     */
    fun startAiRestore() {
        if (ProUtils.isPro(ProManager.getInstance(this).purchaseState)) {
            toolsAdapter?.refreshPro()
            showAdThen(40, ResultAdShower(this, true))
        } else {
            val listener = object : Listener { override val owner = this@ResultCShowActivity }
            val dialog = ProRestoreDialog(this, listener)
            dialog.prepare()
            dialog.show()
            IapShowLogger.logShow(this, 1001, 2103)
            AnalyticsLogger.logIap("a_iap_show_all")
            AnalyticsLogger.logIap("a_iap_show_hdrestore")
            RemoteConfig.getInstance()
            AnalyticsLogger.logIap("a_iap_show_viewA")
        }
    }

    /**
     * Records a finished AI restore. It reports success and usage kind 9, and stores the output
     * path in the record matching originType: the colorize record for 9434123, the enhance record
     * for beautify and second-of-pair types, and none for any other type. It then updates the
     * tool, closes the restore progress dialog, logs, loads the ad strip and clears errorShown.
     */
    override fun showFinished(model: ProcessParams<EnhanceRequest.Result>) {
        AppWatchHelper.reportSuccess("AI restore")
        PurchaseManager.reportUsage(PurchaseManager.instanceProvider.getInstance(), 9)

        if (!ProcessTypes.isBeautify(originType) && !ProcessTypes.isSecondOfPair(originType)) {
            if (originType == 9434123) {
                val colorize = colorizeModel ?: return
                // With no extra, an empty path is stored, and the tool row built from it later
                // shows restore as Default, not Done.
                colorize.setPath(14431230, model.extra?.extra ?: "")
                ColorizeDataRepo.getInstance(this).save(colorize)
            }
        } else {
            val enhance = enhanceModel ?: return
            enhance.setPath(14431230, model.extra?.extra ?: "")
            EnhancerDataRepo.getInstance(this).save(enhance)
        }
        toolsAdapter?.let {
            // The pair is the output folder name or "", plus the output path. With no output path
            // it falls back to the current result path, or "" when there is none.
            it.updatePath(
                14431230,
                StringPair(model.outputDirName ?: "", model.extra?.extra ?: resultPath?.path ?: ""),
            )
        }

        enhanceProgress?.let {
            if (it.processType == 14431230) it.hide()
        }
        logProcessDone(14431230)
        logAirestoreProcess(false)
        loadNativeAd()
        errorShown = false
    }

    /**
     * A tool row was tapped: a tool with a finished result is selected and shown; any other tool is
     * started (startProcessForType decides pro, ad or purchase).
     */
    fun onResultToolClick(position: Int) {
        // An out-of-range position yields null from getOrNull and does nothing.
        val tool = toolsAdapter?.items?.getOrNull(position) ?: return
        val path = tool.photoPath
        // Only a tool in SuccessStatus with a path is selected and shown. Every other status
        // starts a run.
        if (tool.processState == TaskStatus.SuccessStatus && path != null) {
            curSelectedType = tool.processType
            resultPath = path
            toolsAdapter?.selectTool(tool.processType)
            // The refresh is posted to the compare view, so it runs after the current click
            // handling returns.
            compareView?.post(RefreshCompareRunnable(this, 0))
        } else {
            startProcessForType(tool.processType)
        }
    }

    /**
     * Checks in order: pro, remote ad mode "1", free trial, then the purchase screen for HD
     * portrait (request 3003) or HD group (request 3004). A non-pro user with ad mode "0" and no
     * trial who taps restore, type 14431230, opens nothing here.
     */
    fun startProcessForType(type: Int) {
        if (ProUtils.isPro(ProManager.getInstance(this).purchaseState)) {
            toolsAdapter?.refreshPro()
            setTypeMode(type, "pro")
            processByType(type)
        } else if (RemoteConfig.getInstance().getProcessAdMode() == "1") {
            showInterstitialThen(type, ResultStartAction(type, this))
        } else if (TrialGate.hasFreeTrial(type, this)) {
            showInterstitialThen(type, ResultShowAction(type, this))
        } else if (type == 14531230) {
            IapActivity.open(this, 80, 3003, 43, originType)
        } else if (type == 14631230) {
            IapActivity.open(this, 82, 3004, 45, originType)
        }
    }

    /**
     * Restore steps arrive as percentages and are animated as fractions. Current 40 and target 70
     * animate from 0.4 to 0.7 over the given duration, and onProgress then turns the animator's
     * value back into a percentage for the dialog.
     */
    override fun onProgressStep(current: Int, target: Int, duration: Long) {
        val progress = enhanceProgress
        if (progress != null && progress.processType == 14431230) {
            compareAnimator.animate(current / 100f, target / 100f, duration)
        }
    }

    /**
     * invoked is shared by the direct calls, the show listener, the load listener and the timeout
     * runnable. compareAndSet lets the action run only once, whichever of them gets there first.
     * Ads disabled, the interstitial switch off, or a recent interstitial all run the action at
     * once.
     */
    fun showInterstitialThen(type: Int, action: () -> Unit) {
        val invoked = AtomicBoolean(false)
        // Any type other than HD portrait and HD group is passed to the listeners with an empty
        // placement name.
        val place = when (type) {
            14531230 -> "hd_portrait"
            14631230 -> "hd_group"
            else -> ""
        }
        AdGate.init()
        if (AdGate.isAdEnabled(this)) {
            val config = RemoteConfig.getInstance()
            ConfigInitializer.ensureLoaded()
            if (config.resultInterstitialSwitch == "1") {
                val elapsed = System.currentTimeMillis() - PhotoPrefRepository.getInstance(this).getLastInterstitialTime()
                // The elapsed time in milliseconds is compared directly with the minimum interval.
                // If the last interstitial was 10 s ago and the interval is 30000, the action runs
                // without an ad.
                if (elapsed < AdInterval.getMinInterval()) {
                    if (invoked.compareAndSet(false, true)) {
                        action()
                    }
                    return
                }
                val showListener = ResultCShowActivityStateListener(this, place, invoked, action)
                // A cached ad shown with placement 100 leaves the action to showListener.
                if (CachedAdShower.tryShow(this, showListener, 100)) {
                    return
                }
                // Otherwise the loading overlay stays up while an ad loads. The timeout runnable
                // runs the action if no ad answers within the delay.
                InterstitialManager.getInstance().addListener(showListener)
                showLoading(true)
                InterstitialManager.getInstance().load(this, ResultCShowActivityInterstitialListener(place, this, invoked, showListener, action))
                val timeout = AdTimeoutRunnable(this, invoked, showListener, action)
                val timeoutConfig = RemoteConfig.getInstance()
                // The remote timeout is a millisecond string. "5000" waits 5 s, while an empty
                // value or a value such as "abc", which throws NumberFormatException, falls back
                // to 3000.
                val delay = try {
                    if (timeoutConfig.resultInterstitialTimeout.isNotEmpty()) {
                        timeoutConfig.resultInterstitialTimeout.toLong()
                    } else {
                        3000L
                    }
                } catch (t: Throwable) {
                    LogUtil.e("sdrgfi", t)
                    3000L
                }
                DelayUtils.runDelayed(timeout, delay)
                return
            }
        }
        if (invoked.compareAndSet(false, true)) {
            action()
        }
    }

    /**
     * Closing a dialog refreshes the pro state of the tool row and retries a pending restore.
     */
    override fun onClosed() {
        super.onClosed()
        toolsAdapter?.refreshPro()
        if (pendingEvent) {
            startAiRestore()
        }
    }

    /** The folder a result tool's task works and saves in. */
    fun getSavePath(): String = getSaveDir()

    /** The shown record's folder name, which names a result tool's task. */
    fun getModelId(): String = (if (originType == 9434123) colorizeModel?.fileDirName else enhanceModel?.fileDirName) ?: ""

    /**
     * The colorize folder is used only for the colorize origin. Beautify, second-of-pair and any
     * other origin type share the enhance folder.
     */
    fun getSaveDir(): String {
        return if (!ProcessTypes.isBeautify(originType) && !ProcessTypes.isSecondOfPair(originType)) {
            if (originType == 9434123) {
                SavePaths.getColorizeDir(this)
            } else {
                SavePaths.getEnhanceDir(this)
            }
        } else {
            SavePaths.getEnhanceDir(this)
        }
    }

    override fun onEvent(action: String, event: String) {
    }

    /**
     * Types other than colorize, beautify and second-of-pair, and a missing record, give an empty
     * string.
     */
    fun getOriginalPath(): String {
        return if (!ProcessTypes.isBeautify(originType) && !ProcessTypes.isSecondOfPair(originType)) {
            if (originType != 9434123) return ""
            colorizeModel?.originalPath ?: ""
        } else {
            enhanceModel?.originalPath ?: ""
        }
    }

    override fun onIapCancel() {
        pendingEvent = false
    }

    /**
     * Back is ignored while the loading overlay is up. If no task is queued and the media loader's
     * job is inactive, unsaved results are checked. Otherwise an exit confirmation opens and is
     * kept in restorePopup.
     */
    override fun onBackClick() {
        val paths = sharedPaths
        if (loadingLayout?.visibility == View.VISIBLE) {
            return
        }
        backClicked = true
        val model = viewModel
        if (model == null || model.processor.tasks.isEmpty()) {
            val job = mediaLoader.job
            if (job == null || !job.isActive) {
                // For colorize, the record's current path decides: a shared path exits, while an
                // unshared one shows the unsaved dialog. A null path, and any origin type outside
                // colorize, beautify and second-of-pair, does nothing here beyond the analytics.
                if (!ProcessTypes.isBeautify(originType) && !ProcessTypes.isSecondOfPair(originType)) {
                    if (originType == 9434123) {
                        val path = colorizeModel?.currentPath
                        if (path != null) {
                            if (!paths.contains(path)) {
                                showUnsavedDialog()
                            } else {
                                AppState.backFromResult = true
                                exitResultPage()
                            }
                        }
                    }
                } else {
                    // For beautify and second-of-pair, a null resultPath makes contains(null)
                    // false, so the unsaved dialog shows.
                    if (!paths.contains(resultPath?.path)) {
                        showUnsavedDialog()
                    } else {
                        AppState.backFromResult = true
                        exitResultPage()
                    }
                }
                AnalyticsHelper.logSelectContent("view", "a_view_back_click", AnalyticsLogger)
                // The result-back events are logged only once something has been shared from this
                // page.
                if (paths.isNotEmpty()) {
                    AnalyticsLogger.logResult("a_result_back_click")
                    AnalyticsLogger.logResultDirect("a_result_back_click_" + ProcessTypes.getProcessTag(originType) + "_C")
                    AnalyticsLogger.logResult("a_result_back_click_all_C")
                }
                return
            }
        }
        val event = "a_view_mode_back_pop_" + ProcessTypes.getProcessTag(curSelectedType)
        AnalyticsHelper.logSelectContent("view", event, AnalyticsLogger)
        AnalyticsHelper.logSelectContent("view", "a_view_mode_back_pop_all", AnalyticsLogger)
        val listener = ExitDialogListener(this)
        val dialog = ExitDialog(this, listener)
        dialog.prepare()
        restorePopup = dialog
        dialog.show()
    }

    /** showAdThen for the ad-then-process actions, which are plain functions. */
    fun showAdThen(placement: Int, action: () -> Any?) = showAdThen(placement, Runnable { action() })

    /** The ad listeners' name for showing or hiding the loading overlay. */
    fun setLoadingVisible(visible: Boolean) = showLoading(visible)

    /**
     * The Lottie animation plays only while the overlay is visible and is cancelled when it hides.
     */
    fun showLoading(show: Boolean) {
        if (show) {
            loadingLayout?.visibility = View.VISIBLE
            loadingAnimation?.playAnimation()
        } else {
            loadingLayout?.visibility = View.GONE
            loadingAnimation?.cancelAnimation()
        }
    }

    /**
     * Starts HD portrait or HD group behind their ads. Any other type is ignored.
     */
    fun processByType(type: Int) {
        when (type) {
            14531230 -> startHdPortrait(this)
            14631230 -> startHdGroup(this)
        }
    }

    /**
     * Converts the animator's fraction to a whole percentage by truncation, so 0.705 becomes 70.
     */
    override fun onProgress(progress: Float) {
        enhanceProgress?.setProgress((progress * 100).toInt())
    }

    /** The compare animation's end: the progress dialog stays until the result or an error closes it. */
    override fun onAnimationFinished() {
    }

    /**
     * Logs the restore start or done event tagged with the selected type, plus the matching "all"
     * event.
     */
    fun logAirestoreProcess(start: Boolean) {
        if (start) {
            val event = "a_view_airestore_process_start_" + ProcessTypes.getProcessTag(curSelectedType)
            AnalyticsHelper.logSelectContent("view", event, AnalyticsLogger)
            AnalyticsHelper.logSelectContent("view", "a_view_airestore_process_start_all", AnalyticsLogger)
        } else {
            val event = "a_view_airestore_process_done_" + ProcessTypes.getProcessTag(curSelectedType)
            AnalyticsHelper.logSelectContent("view", event, AnalyticsLogger)
            AnalyticsHelper.logSelectContent("view", "a_view_airestore_process_done_all", AnalyticsLogger)
        }
    }

    /**
     * Logs four events per call, crossing the type tag and the portrait mode with "all". With tag
     * t and mode "pro", the start events end in t_pro, t_all, all_pro and all_all.
     */
    fun logFaceModeProcess(start: Boolean) {
        val tag = ProcessTypes.getProcessTag(curSelectedType)
        if (start) {
            AnalyticsLogger.logView("a_view_facemode_process_start_" + tag + "_" + portraitType)
            AnalyticsLogger.logView("a_view_facemode_process_start_" + tag + "_all")
            AnalyticsLogger.logView("a_view_facemode_process_start_all_" + portraitType)
            AnalyticsLogger.logView("a_view_facemode_process_start_all_all")
        } else {
            AnalyticsLogger.logView("a_view_facemode_process_done_" + tag + "_" + portraitType)
            AnalyticsLogger.logView("a_view_facemode_process_done_" + tag + "_all")
            AnalyticsLogger.logView("a_view_facemode_process_done_all_" + portraitType)
            AnalyticsLogger.logView("a_view_facemode_process_done_all_all")
        }
    }

    /**
     * The selected tool's type, or curSelectedType when there is no adapter or no selection.
     * onSaveInstanceState stores this value.
     */
    override fun getCurrentType(): Int = toolsAdapter?.getSelectedItem()?.type ?: curSelectedType

    /**
     * Same four-event pattern as logFaceModeProcess, using groupType.
     */
    fun logGroupModeProcess(start: Boolean) {
        val tag = ProcessTypes.getProcessTag(curSelectedType)
        if (start) {
            AnalyticsLogger.logView("a_view_groupmode_process_start_" + tag + "_" + groupType)
            AnalyticsLogger.logView("a_view_groupmode_process_start_" + tag + "_all")
            AnalyticsLogger.logView("a_view_groupmode_process_start_all_" + groupType)
            AnalyticsLogger.logView("a_view_groupmode_process_start_all_all")
        } else {
            AnalyticsLogger.logView("a_view_groupmode_process_done_" + tag + "_" + groupType)
            AnalyticsLogger.logView("a_view_groupmode_process_done_" + tag + "_all")
            AnalyticsLogger.logView("a_view_groupmode_process_done_all_" + groupType)
            AnalyticsLogger.logView("a_view_groupmode_process_done_all_all")
        }
    }

    override fun onRetry() {
    }

    /**
     * Only HD portrait and HD group keep a mode. Other types are ignored.
     */
    fun setTypeMode(type: Int, mode: String) {
        when (type) {
            14531230 -> portraitType = mode
            14631230 -> groupType = mode
        }
    }

    /**
     * Marks the error as shown, hides the progress dialog, closes every dialog the screen holds,
     * logs the wrong-pop event and opens the error tip. The tip's click logs a second event.
     */
    fun resetAndShowErrorPopup() {
        errorShown = true
        enhanceProgress?.hide()
        processingDialog?.let {
            // The processing dialog's dismiss callback is turned off first, so closing it here
            // does not trigger its own handling.
            it.callbackOnDismiss = false
            it.dismiss()
        }
        saveDialog?.dismiss()
        shareDialog?.dismiss()
        rateDialog?.dismiss()
        deleteDialog?.dismiss()
        feedbackDialog?.dismiss()
        processingDialog?.dismiss()
        upgradeDialog?.dismiss()
        restorePopup?.dismiss()
        pendingPopup?.dismiss()
        val event = "a_view_airestore_process_wrongpop_" + ProcessTypes.getProcessTag(curSelectedType)
        AnalyticsHelper.logSelectContent("view", event, AnalyticsLogger)
        ErrorTipDialog.create(this, object : ErrorTipDialog.Listener {
            override fun onClick() {
                val clickEvent = "a_view_airestore_process_wrongpop_click_" + ProcessTypes.getProcessTag(curSelectedType)
                AnalyticsHelper.logSelectContent("view", clickEvent, AnalyticsLogger)
            }
        }).show()
    }

    override fun updateModel(model: ProcessParams<*>) {
    }

    /** Stage 1 of a run; the AI restore dialog is opened and closed by the steps, finish and error calls. */
    override fun hideProgress() {
    }

    /**
     * The dialog is built only on the first call, with that call's type and listener; later calls
     * reuse it. The animator is reset to 0 and its old listeners removed, so a new run does not
     * continue from the last run's value.
     */
    fun showProcessProgress(type: Int) {
        if (enhanceProgress == null) {
            val listener = ProgressDialogListener(type, this)
            enhanceProgress = ProgressDialogHolder(this, type, listener)
        }
        enhanceProgress?.addDestroyListener(ProgressHideAction(this, 0))
        compareAnimator.progress = 0f
        compareAnimator.startValue = 0f
        compareAnimator.animator?.cancel()
        compareAnimator.animator?.removeAllListeners()
        compareAnimator.animator?.setCurrentFraction(0f)
        enhanceProgress?.show()
    }

    /**
     * Result code 200 counts as success. 3002 hides the progress dialog's action button, while
     * 3003 and 3004 mark the mode "pro" and start HD portrait or HD group.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            3002 -> if (resultCode == 200) {
                enhanceProgress?.actionButton?.visibility = View.GONE
                toolsAdapter?.refreshPro()
            }
            3003 -> if (resultCode == 200) {
                toolsAdapter?.refreshPro()
                setTypeMode(14531230, "pro")
                startHdPortrait(this)
            }
            3004 -> if (resultCode == 200) {
                toolsAdapter?.refreshPro()
                setTypeMode(14631230, "pro")
                startHdGroup(this)
            }
        }
    }

    /**
     * Saved state is read before super.onCreate. applyEdgeToEdge later uses recycledType,
     * processingTypes and errorTypes to rebuild the tool row. Missing lists become empty.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            recycledType = savedInstanceState.getInt("bk_i_cst_c", 0)
            processingTypes = savedInstanceState.getIntegerArrayList("bk_ia_cpt_c") ?: arrayListOf()
            errorTypes = savedInstanceState.getIntegerArrayList("bk_ia_cet_c") ?: arrayListOf()
            if (Logger.enabled) {
                Logger.log(4, "result_c_process_tag", "onCreate processingTypeList: $processingTypes, errorTypeList: $errorTypes, curSelectTypeForRecycle: $recycledType")
            }
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.process.removeListener(presenter)
        compareAnimator.cancel()
    }

    /**
     * Stores the selected type and the tools that are Processing or in Error. For example, a
     * running portrait and a failed restore are saved as [14531230] and [14431230].
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("bk_i_cst_c", getCurrentType())
        val processing = ArrayList<Int>()
        val errors = ArrayList<Int>()

        toolsAdapter?.items?.forEach { item ->
            if (item.status == TaskStatus.ProcessingStatus) {
                processing.add(item.type)
            } else if (item.status == TaskStatus.ErrorStatus) {
                errors.add(item.type)
            }
        }
        if (Logger.enabled) {
            Logger.log(6, "result_c_process_tag", "onSaveInstanceState processingTypeList: $processing, errorTypeList: $errors, currentSelect: ${getCurrentType()}")
        }
        outState.putIntegerArrayList("bk_ia_cpt_c", processing)
        outState.putIntegerArrayList("bk_ia_cet_c", errors)
    }

    /**
     * Shows a tool's guide popup once per install for types 1 to 3; every other type counts as
     * already shown. When the guide was already seen, onSkipped runs at once and no popup is made.
     * Otherwise the flag is saved as true, onShow runs with the type and the popup opens.
     */
    fun showProcessGuide(type: Int, onSkipped: () -> Unit) {
        val listener = object : EnhanceCardPopup.Listener { override val callback: () -> Unit = onSkipped }
        val onShow = GuideShowAction(this, 0)
        val onAlreadyShowed = GuideSkipAction(onSkipped, 0)
        var alreadyShowed = false
        // A cached flag that is still null is filled once through t0_2.a, using the same key that
        // is later written as true.
        when (type) {
            1 -> {
                val prefs = PhotoPrefRepository.getInstance(this)
                if (prefs.portraitGuideShown == null) {
                    prefs.portraitGuideShown = t0_2.a(PreferenceKeys, prefs.context, "pb_hsrpg", false)
                }
                prefs.portraitGuideShown?.let { alreadyShowed = it }
            }
            2 -> {
                val prefs = PhotoPrefRepository.getInstance(this)
                if (prefs.groupGuideShown == null) {
                    prefs.groupGuideShown = t0_2.a(PreferenceKeys, prefs.context, "pb_hsrgg", false)
                }
                prefs.groupGuideShown?.let { alreadyShowed = it }
            }
            3 -> {
                val prefs = PhotoPrefRepository.getInstance(this)
                if (prefs.restoreGuideShown == null) {
                    prefs.restoreGuideShown = t0_2.a(PreferenceKeys, prefs.context, "pb_hsrarg", false)
                }
                prefs.restoreGuideShown?.let { alreadyShowed = it }
            }
            else -> alreadyShowed = true
        }
        // pendingPopup is null when no popup is made, so resetAndShowErrorPopup can dismiss it
        // either way.
        val popup: EnhanceCardPopup?
        if (alreadyShowed) {
            onAlreadyShowed.invoke()
            popup = null
        } else {
            // The flag is written to both the cache and stored preferences before the popup shows,
            // so it is not shown a second time.
            when (type) {
                1 -> {
                    val prefs = PhotoPrefRepository.getInstance(this)
                    prefs.portraitGuideShown = true
                    PreferenceKeys.getInstance(prefs.context).putBoolean("pb_hsrpg", true)
                }
                2 -> {
                    val prefs = PhotoPrefRepository.getInstance(this)
                    prefs.groupGuideShown = true
                    PreferenceKeys.getInstance(prefs.context).putBoolean("pb_hsrgg", true)
                }
                3 -> {
                    val prefs = PhotoPrefRepository.getInstance(this)
                    prefs.restoreGuideShown = true
                    PreferenceKeys.getInstance(prefs.context).putBoolean("pb_hsrarg", true)
                }
            }
            onShow.invoke(type)
            popup = EnhanceCardPopup(this, listener, type)
        }
        pendingPopup = popup
        popup?.show()
    }

    /**
     * After a purchase the tool row shows the new pro state. A pending restore reports screen
     * event 47 and starts again.
     */
    override fun onPurchaseSuccess(produceId: String, orderId: String?) {
        super.onPurchaseSuccess(produceId, orderId)
        toolsAdapter?.refreshPro()
        if (pendingEvent) {
            val eventName = EventNames.getScreenName(47)
            if (eventName.isNotEmpty()) {
                AnalyticsHelper.app?.let { EventTracker.report(it, eventName, "", "") }
            }
            pendingEvent = false
            startAiRestore()
        }
    }

    /**
     * An edited image path arrives under "ed_rpefp". Missing or empty values are ignored.
     */
    override fun handlePhotoEditResult(data: Intent) {
        if (Logger.enabled) {
            Logger.log(6, "result_c_process_tag", "handlePhotoEditResult")
        }
        val editedPath = data.getStringExtra("ed_rpefp")
        if (!editedPath.isNullOrEmpty()) {
            // The path goes into the selected tool's slot of the record matching originType. The
            // matching loaded handler refreshes the views, and the record is saved. Any other
            // origin type stores nothing but still refreshes the compare view.
            if (!ProcessTypes.isBeautify(originType) && !ProcessTypes.isSecondOfPair(originType)) {
                if (originType == 9434123) {
                    val model = colorizeModel ?: return
                    val adapter = toolsAdapter ?: return
                    val item = adapter.getSelectedItem() ?: return
                    model.setPath(item.type, editedPath)
                    onColorizeLoaded()
                    ColorizeDataRepo.getInstance(this).save(model)
                }
            } else {
                val model = enhanceModel ?: return
                val adapter = toolsAdapter ?: return
                val item = adapter.getSelectedItem() ?: return
                model.setPath(item.type, editedPath)
                onModelLoaded()
                EnhancerDataRepo.getInstance(this).save(model)
            }
            compareView?.post(RefreshCompareRunnable(this, 0))
        }
    }

    /**
     * The container is cleared before the ad-tip overlay is shown in it, so repeated calls do not
     * stack views.
     */
    fun loadNativeAd() {
        adContainer2?.removeAllViews()
        ToastHelper.showOverlayWithDefaults(this, adContainer2, resources.getString(R.string.ad_tip), 1.0f, 0)
    }

    override fun hideTopButtons() {
        backButton?.visibility = View.GONE
        closeButton?.visibility = View.GONE
    }

    /**
     * Records the current result path under the selected type once the colorize record is ready,
     * or "" when there is none.
     */
    override fun onColorizeModelReady() {
        super.onColorizeModelReady()
        colorizeModel?.recordFirstPath(curSelectedType, resultPath?.path ?: "")
    }

    /**
     * Same as onColorizeModelReady for the enhance record passed in.
     */
    override fun onEnhanceModelReady(model: EnhanceModel) {
        super.onEnhanceModelReady(model)
        model.recordFirstPath(curSelectedType, resultPath?.path ?: "")
    }

    companion object {
        /** Whether [processType] still has a free run on this device (HD portrait and HD group only). */
        @JvmStatic
        fun hasFreeQuota(processType: Int, context: android.content.Context): Boolean =
            (context as? ResultCShowActivity)?.let { TrialGate.hasFreeTrial(processType, it) } ?: false

        const val initialZero = 0

        /**
         * Both starters go through showAdThen with the true flag, using placement 39 for HD group
         * and 38 for HD portrait.
         */
        @JvmStatic
        fun startHdGroup(activity: ResultCShowActivity) {
            activity.showAdThen(39, AltResultAdLoader(activity, true))
        }

        @JvmStatic
        fun startHdPortrait(activity: ResultCShowActivity) {
            activity.showAdThen(38, ResultAdLoader(activity, true))
        }

        /**
         * Logs the tool's own pair of done events, then the "all" pair. Any other type logs only
         * the "all" pair.
         */
        @JvmStatic
        fun logProcessDone(type: Int) {
            if (type == 14531230) {
                AnalyticsHelper.logSelectContent("process", "process_done_hd_portrait_C", AnalyticsLogger)
                AnalyticsHelper.logSelectContent("process", "process_done_hd_portrait", AnalyticsLogger)
            } else if (type == 14631230) {
                AnalyticsHelper.logSelectContent("process", "process_done_hd_group_C", AnalyticsLogger)
                AnalyticsHelper.logSelectContent("process", "process_done_hd_group", AnalyticsLogger)
            } else if (type == 14431230) {
                AnalyticsHelper.logSelectContent("process", "process_done_airestore_C", AnalyticsLogger)
                AnalyticsHelper.logSelectContent("process", "process_done_airestore", AnalyticsLogger)
            }
            AnalyticsHelper.logSelectContent("process", "process_done_all_C", AnalyticsLogger)
            AnalyticsHelper.logSelectContent("process", "process_done_all", AnalyticsLogger)
        }

        /**
         * Same pattern as logProcessDone for the show events.
         */
        @JvmStatic
        fun logProcessShow(type: Int) {
            if (type == 14531230) {
                AnalyticsHelper.logSelectContent("process", "process_show_hd_portrait_C", AnalyticsLogger)
                AnalyticsHelper.logSelectContent("process", "process_show_hd_portrait", AnalyticsLogger)
            } else if (type == 14631230) {
                AnalyticsHelper.logSelectContent("process", "process_show_hd_group_C", AnalyticsLogger)
                AnalyticsHelper.logSelectContent("process", "process_show_hd_group", AnalyticsLogger)
            } else if (type == 14431230) {
                AnalyticsHelper.logSelectContent("process", "process_show_airestore_C", AnalyticsLogger)
                AnalyticsHelper.logSelectContent("process", "process_show_airestore", AnalyticsLogger)
            }
            AnalyticsHelper.logSelectContent("process", "process_show_all_C", AnalyticsLogger)
            AnalyticsHelper.logSelectContent("process", "process_show_all", AnalyticsLogger)
        }
    }

    /**
     * Free-trial checks exist only for HD portrait and HD group. Every other type returns false.
     */
    object TrialGate {
        @JvmStatic
        fun hasFreeTrial(type: Int, context: ResultCShowActivity): Boolean {
            if (type != 14531230) {
                if (type != 14631230) {
                    return false
                }
                val prefs = PhotoPrefRepository.getInstance(context)
                // A cached limit of 0 counts as not loaded and is re-read from stored preferences.
                // The used count follows the same rule.
                if (prefs.hdGroupFreeLimit == 0) {
                    prefs.hdGroupFreeLimit = PreferenceKeys.getInstance(prefs.context).readInt("pi_rtlgftrtl", 0)
                }
                val freeLimit = prefs.hdGroupFreeLimit
                val usedPrefs = PhotoPrefRepository.getInstance(context)
                if (usedPrefs.hdGroupUsedCount == 0) {
                    usedPrefs.hdGroupUsedCount = PreferenceKeys.getInstance(usedPrefs.context).readInt("pi_hurtlgft", 0)
                }
                val used = usedPrefs.hdGroupUsedCount
                // With a stored limit of 2, a used count of 1 allows a trial and a used count of 2
                // does not.
                if (freeLimit > 0) {
                    return used < freeLimit
                }
                val config = RemoteConfig.getInstance()
                ConfigInitializer.ensureLoaded()
                // With no stored limit, the remote value is parsed. An empty or non-numeric value
                // throws, and the limit becomes 1.
                val totalFree = try {
                    Integer.parseInt(config.hdGroupFreeTimes)
                } catch (t: Throwable) {
                    LogUtil.e("sdrgflt", t)
                    1
                }
                // The parsed limit is written only to stored preferences, and the cached field
                // stays 0 until the next call re-reads it. A remote value of 0 is read again on
                // every call.
                PreferenceKeys.getInstance(PhotoPrefRepository.getInstance(context).context).putInt("pi_rtlgftrtl", totalFree)
                return used < totalFree
            }
            // Portrait path, the same as the group path, with its own limit and used-count keys.
            val prefs = PhotoPrefRepository.getInstance(context)
            if (prefs.hdPortraitFreeLimit == 0) {
                prefs.hdPortraitFreeLimit = PreferenceKeys.getInstance(prefs.context).readInt("pi_rtlpftrtl", 0)
            }
            val freeLimit = prefs.hdPortraitFreeLimit
            val usedPrefs = PhotoPrefRepository.getInstance(context)
            if (usedPrefs.hdPortraitUsedCount == 0) {
                usedPrefs.hdPortraitUsedCount = PreferenceKeys.getInstance(usedPrefs.context).readInt("pi_hurtlpft", 0)
            }
            val used = usedPrefs.hdPortraitUsedCount
            if (freeLimit > 0) {
                return used < freeLimit
            }
            val config = RemoteConfig.getInstance()
            ConfigInitializer.ensureLoaded()
            val totalFree = try {
                Integer.parseInt(config.hdPortraitFreeTimes)
            } catch (t: Throwable) {
                LogUtil.e("sdrgflt", t)
                1
            }
            PreferenceKeys.getInstance(PhotoPrefRepository.getInstance(context).context).putInt("pi_rtlpftrtl", totalFree)
            return used < totalFree
        }
    }
}
