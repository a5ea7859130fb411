/*
 * Drives a two-column grid of AI video templates and the purchase flow around it. initView
 * registers this activity with IapRepo and AiVideoProcessingHelper. applyEdgeToEdge builds the
 * list with an optional countdown header and a loading footer, filling the adapter from
 * VideoConfigRepo's cached configs and then from its LiveData. Template taps open the finished
 * result, start a new process or show a tip dialog, depending on the current process state.
 * Billing callbacks log analytics, reopen the purchase popup and hand purchase tokens to
 * rePostVideoTimesTask on the IO dispatcher, while onDestroy undoes the registrations and cancels
 * the countdown timer.
 */
package ai.photo.enhancer.photoclear.video.a_list

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback2.ActivityStateListener
import app.iap.IapRepo
import app.iap2.BillingException
import app.billing.callbacks.Dismissible
import app.billing.callbacks.ErrorListener
import app.billing.callbacks.ProductCallbacks
import app.billing.callbacks.RestoreListener
import app.billing.callbacks.SubscriptionCallbacks
import app.avatar.repo.VideoConfigRepo as AiEditorTaskProcessor
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.RemoteConfig
import app.avatar.repo.VideoConfigRepo
import app.dialog3.MessageDialog
import app.analytics.EventLogger
import app.util.animateScaleDefault
import app.util.loadUrl
import app.config2.FetchRemoteConfigUtil
import app.ads3.ResultFullAd
import log.LogUtil
import provider.AdDisplayer
import provider.GlobalEventBus
import provider.IapHelper
import app.prefs.PhotoPrefRepository
import app.model.AiVideoProcessModel
import ai.photo.enhancer.photoclear.pages.d_iap.IapPopupView.Creator as RestoreDialog
import app.security.SignatureVerifier as RevenueHelper
import app.media2.defaultLimit
import app.model2.VideoModel
import app.security.SignatureVerifier as ActivityTracker
import app.ext.localize
import app.ui.util.ToastHelper as ToastUtils
import utils.PrefStore
import app.device.ScreenUtils
import app.device.setDebouncedClickListener
import app.video.task.CountdownTimerTask
import app.video.task.RetryClickListener
import app.video.task.rePostVideoTimesTask
import videolist.SpacingItemDecoration
import app.video.task.VideoListDismissListener
import app.video.task.VideoListScrollListener
import app.video.task.VideoSpanSizeLookup
import app.video.task.PurchasePopListener as ViewCallback
import app.upload.AiVideoProcessingHelper
import app.home.ProcessData
import app.ui.callbacks.VideoTimesDialog
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RAiDalnoVel
import ai.photo.enhancer.photoclear.RAiDalnoVelList
import ai.photo.enhancer.photoclear.RAiVideoList
import ai.photo.enhancer.photoclear.RAiVideoResultB
import ai.photo.enhancer.photoclear.RIapAiVideo
import ai.photo.enhancer.photoclear.SharedInstance
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ai.photo.enhancer.photoclear.pages.d_iap.ABaseIapActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapAiVideoCActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapPopupView as PhotoStorage
import ai.photo.enhancer.photoclear.video.RetryDialog
import java.util.Timer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Acts as the listener for adapter clicks, billing callbacks, dialog dismissal and video-process
 * events at once; many of its callbacks return early while stopped is set.
 */
open class AiVideoListActivity : BaseActivity(),
    VideoListAdapter.OnVideoCheckListener,
    ProductCallbacks,
    ErrorListener,
    RestoreListener,
    Dismissible,
    SubscriptionCallbacks,
    AiVideoProcessingHelper.ProcessListener,
    ActivityStateListener {
    /**
     * Created in applyEdgeToEdge; header and footer rows are given to it through
     * headerView/headerCount and footerView/footerCount, followed by notifyDataSetChanged.
     */
    var videoAdapter: VideoListAdapter? = null
    /**
     * Runs CountdownTimerTask once per second from the moment it is scheduled; cancelled and
     * cleared in onDestroy.
     */
    var timer: Timer? = null
    /**
     * When set, onClosed passes it to verifyPurchase without a token, so a post only happens if
     * IapRepo still holds a purchase for it.
     */
    var pendingProductId: String? = null
    /**
     * Millisecond timestamp kept under the pl_lavlct preference; 0 means nothing is stored yet.
     */
    var lastListShownTime: Long = 0
    /**
     * Compared with defaultLimit() in updateFloatViewVisibility; this class only reads it.
     */
    var scrollY: Int = 0
    /**
     * Keeps a second timer from being scheduled: set true when the countdown starts in
     * applyEdgeToEdge or onResume, and the header row is attached only while it is true.
     */
    var countdownRunning = false
    /**
     * Makes the product prefetch in onFinished happen once per activity instance.
     */
    var hasPrefetched = false
    val ONE_DAY_MILLIS: Long = 24 * 60 * 60 * 1000L

    /**
     * Go-to-top button, hidden at start and toggled by updateFloatViewVisibility.
     */
    var floatView: View?=null
    /**
     * Loading overlay that billing results, onStart2 and the early returns of verifyPurchase hide.
     */
    var progressView: View?=null
    var headerButton: View?=null
    var recyclerView: RecyclerView?=null
    var titleText: AppCompatTextView?=null
    var subtitleText: AppCompatTextView?=null
    var footerText: AppCompatTextView?=null
    /**
     * Inflated with no parent, so the adapter decides where it sits in the list.
     */
    var headerView: View?=null
    var loadingFooter: View?=null


    /**
     * Created on the first showAdAndIap and reused afterwards; navigateToIap dismisses it before
     * leaving.
     */
    var guideDialog: VideoTimesDialog? = null

    /**
     * Single reused purchase popup; see showIapDialog.
     */
    var iapDialog: PhotoStorage? = null
    /**
     * Created lazily in onVideoClick; onStatusChanged and onCancel change its message, and process
     * progress, time updates and onPause dismiss it.
     */
    var tipView: MessageDialog? = null


    override fun getLayoutId(): Int {
            return R.layout.r_ai_guide_list
        }

    /**
     * Registers the activity for five kinds of IapRepo callbacks and refreshes purchase state,
     * records when the list is first seen, logs the entry scene and subscribes to process events;
     * onDestroy removes each of these registrations.
     */
    override fun initView() {
        // RevenueHelper and ActivityTracker are both import aliases of SignatureVerifier, so these
        // two lines call the same init with this activity.
        RevenueHelper.init(this)
        ActivityTracker.init(this)
        val iap = IapRepo.getInstance(this)
        iap.addOnPriceListener(this)
        iap.addOnTypeListener(this)
        iap.addOnProListener(this)
        iap.addOnSkuListener(this)
        iap.addOnStatusListener(this)
        iap.syncPurchaseState()
        lastListShownTime =
            PrefStore.get(PhotoPrefRepository.getInstance(this).context)
                .getLong("pl_lavlct", 0L)

        // Only the first visit after pb_isavi becomes true stores a timestamp; once the stored
        // value is non-zero this block leaves it alone.
        if (lastListShownTime == 0L) {
            if (PrefStore.get(PhotoPrefRepository.getInstance(this).context).getBoolean("pb_isavi", false)) {
                lastListShownTime = System.currentTimeMillis()
                PrefStore.putLong(
                    PrefStore.get(PhotoPrefRepository.getInstance(this).context),
                    "pl_lavlct",
                    lastListShownTime
                )

            }
        }
        // The scene comes from Launcher.startVideoList; 1005 is also the default when the extra is
        // missing, and nothing is logged for it. Any other value logs show_all, and 1001 to 1004
        // add one more event, e.g. 1003 logs a_video_list_show_all then a_video_list_show_pop.
        val scene = intent.getIntExtra("ei_so", 1005)
        if (scene != 1005) {
            AnalyticsLogger.logVideo("a_video_list_show_all")
            when (scene) {
                1001 -> {
                    AnalyticsLogger.logVideo("a_video_list_show_icon")
                }

                1002 -> {
                    AnalyticsLogger.logVideo("a_video_list_show_more")
                }

                1003 -> {
                    AnalyticsLogger.logVideo("a_video_list_show_pop")
                }

                1004 -> {
                    AnalyticsLogger.logVideo("a_video_list_show_result")
                }
            }
        }
        // Removed again through AiVideoProcessingHelper.listeners in onDestroy.
        AiVideoProcessingHelper.addListener(this)
    }

    /**
     * Builds the whole screen: inflates header and footer, wires clicks, decides whether the
     * countdown header appears, sets up the grid and loads template data. The top inset and super
     * run before any view lookup.
     */
    override fun applyEdgeToEdge() {
        applyTopInset(R.id.rootView)
        super.applyEdgeToEdge()
        // Header and footer are inflated before the adapter exists so they can be handed to it
        // below.
        headerView = LayoutInflater.from(this)
            .inflate(R.layout.header_ai_video_list, null)
        loadingFooter = LayoutInflater.from(this)
            .inflate(R.layout.footer_loading, null)
        headerButton = headerView?.findViewById(R.id.tv_buy)
        titleText = headerView?.findViewById(R.id.tvTitle)
        subtitleText = headerView?.findViewById(R.id.tvSubTitle)
        footerText = headerView?.findViewById(R.id.tv_loading)
        recyclerView = findViewById(R.id.rv_ai_video)
        progressView = findViewById(R.id.progress_loading)
        floatView = findViewById(R.id.rl_go_top)

        // Tapping card_center closes the screen.
        setDebouncedClick(R.id.card_center) {
            finish()
        }
        // swallow clicks while the loading overlay is shown
        progressView?.setDebouncedClickListener { }
        // The header buy button opens the purchase popup with cancel false.
        headerButton?.setDebouncedClickListener {
            showIapDialog(false)
        }
        floatView?.setDebouncedClickListener { recyclerView?.scrollToPosition(0) }

        // The countdown starts only when the remote switchFlag equals "1" and the pb_isavi
        // preference is true; otherwise countdownRunning stays false and onResume checks again.
        val remoteConfig = RemoteConfig.getInstance()
        SharedInstance.provideInstanceProvider()
        if (remoteConfig.switchFlag == "1") {
            if (PrefStore.get(PhotoPrefRepository.getInstance(this).context).getBoolean("pb_isavi", false)) {
                countdownRunning = true

                timer = Timer()
                // No initial delay, then every 1000 ms.
                timer?.schedule(CountdownTimerTask(this), 0, 1000)

                val tvPrice = headerView?.findViewById<AppCompatTextView>(R.id.tv_price)

                bindDiscountText(tvPrice)
            } else {
                countdownRunning = false
            }
        } else {
            countdownRunning = false
        }

        val listAdapter = VideoListAdapter(this)
        videoAdapter = listAdapter
        recyclerView?.let { rv ->
            rv.itemAnimator = null
            rv.adapter = listAdapter

            // The header row is added only while the countdown runs; onResume can add it later if
            // the countdown starts then.
            val header: View? = if(countdownRunning) headerView else null
            val footerView: View? = loadingFooter

            if (header != null) {
                listAdapter.headerView = header
                listAdapter.headerCount = 1
            }

            // inflate returns a view, so the loading footer row is attached every time.
            if (footerView != null) {
                listAdapter.footerView = footerView
                listAdapter.footerCount = 1
            }

            listAdapter.notifyDataSetChanged()

            rv.addOnScrollListener(VideoListScrollListener(this))

            // Two spans per row; VideoSpanSizeLookup receives the adapter to size each position.
            val layoutManager = GridLayoutManager(rv.context, 2).apply {
                spanSizeLookup = VideoSpanSizeLookup(listAdapter)
            }
            rv.layoutManager = layoutManager

            rv.addItemDecoration(SpacingItemDecoration(rv.resources.getDimensionPixelSize(R.dimen.dp_12)))
        }



        floatView?.isVisible = false

        // AiEditorTaskProcessor is an import alias of VideoConfigRepo. A cached list fills the
        // adapter at once; a null list triggers a fetch of all remote config data.
        val list = AiEditorTaskProcessor.getVideoConfigs()
        if (list != null) {
            videoAdapter?.updateItems(list) ?: FetchRemoteConfigUtil.fetchAllConfigData()
        } else {
            FetchRemoteConfigUtil.fetchAllConfigData()
        }

        // Later config deliveries replace the items, except when the delivered list equals the one
        // loaded above, which avoids resetting the adapter with the same data.
        AiEditorTaskProcessor.videoConfigLiveData.observe(this) { config ->
            val items = config?.videoList
            if (items != null && items != list) {
                videoAdapter?.updateItems(items)
            }
        }

        findViewById<AppCompatImageView>(R.id.iv_video)
            .let {
                if (it != null) {
                    it.loadUrl("file:///android_asset/pic_magic_video.png")
                }
            }

        // Screens at least 1600 px wide get a different title image in the header.
        if (ScreenUtils.getScreenWidthPx(this) >= 1600) {
            headerView?.findViewById<AppCompatImageView>(R.id.iv_title)
                ?.setImageResource(R.drawable.pic_mobile)
        }
    }

    /**
     * Logs four click events, then routes by isAvailable and
     * AiVideoProcessingHelper.currentProcess: status 5 or 7 opens the result screen, no process
     * starts a new one, and any other status shows the tip dialog. When isAvailable is false only
     * a network-error toast appears.
     */
    override fun onVideoClick(data: VideoModel, isAvailable: Boolean) {
        AnalyticsLogger.logVideo("a_video_list_cover_click_all")
        AnalyticsLogger.logVideo("a_video_list_cover_click_" + data.id)
        AnalyticsLogger.logHome("a_home_video_template_list")
        AnalyticsLogger.logHome("a_home_video_template_all")
        if (isAvailable) {
            val current = AiVideoProcessingHelper.currentProcess
            if (current != null && current.processStatus == 5 || current != null && current.processStatus == 7) {
                val resultPath = current?.resultFilePath ?: ""
                val videoId = current?.videoType ?: ""
                // Wrapped in an ArrayList because putStringArrayListExtra requires one.
                val originalPaths = AiVideoProcessingHelper.getOriginalPaths()
                val intent = Intent(this, RAiVideoResultB::class.java)
                intent.putExtra("bks_rp", resultPath)
                intent.putExtra("bks_vi", videoId)
                intent.putStringArrayListExtra("bks_lop", ArrayList(originalPaths))
                startActivity(intent)
            } else if (current == null) {
                // The template is copied with copyAsFromList into a new ProcessData, sent under
                // bundle_key_process_data.
                val processData = ProcessData(aiVideoModel = VideoModel.copyAsFromList(data))
                val remoteConfig = RemoteConfig.getInstance()
                // Variant B of an enabled remote config opens RAiDalnoVelList; every other
                // combination opens RAiDalnoVel.
                val target =
                    if (remoteConfig.isEnabled && remoteConfig.variant == "B") RAiDalnoVelList::class.java
                    else RAiDalnoVel::class.java
                val intent = Intent(this, target)
                intent.putExtra("bundle_key_process_data", processData)
                startActivity(intent)
            } else {
                val dialog = tipView
                // A dialog already on screen is left alone; otherwise the one instance is created
                // if needed and shown.
                if (dialog == null || !dialog.isShown) {
                    if (dialog == null) {
                        tipView = MessageDialog(this)
                    }
                    val process = AiVideoProcessingHelper.currentProcess
                    // The retry message is set only for status 6; for other statuses the dialog
                    // keeps the message it already holds.
                    if (process != null && process.processStatus == 6) {
                        tipView?.setMessage(getString(R.string.g_network_error_retry))
                    }
                    tipView?.show()
                }
            }
        } else {
            ToastUtils.show(this, getString(R.string.network_error))
        }
    }

    /**
     * Returns early while stopped; otherwise hides the loading overlay and runs showAdAndIap.
     */
    override fun onStart2() {
        if (stopped) return

        if (progressView != null) {
            progressView?.isVisible = false
        }

        showAdAndIap()
    }

    /**
     * Both product callbacks hide the overlay and reopen the purchase popup with cancel true.
     */
    override fun onProductsLoaded(iapException: BillingException) {
        if (stopped) return
        progressView?.isVisible = false

        showIapDialog(true)
    }

    /**
     * Logs purchase analytics, then posts the product id and token to rePostVideoTimesTask off the
     * main thread; null arguments become empty strings.
     */
    override fun onPurchaseCompleted(produceId: String?, s: String?) {
        if (stopped) return
        progressView?.isVisible = false

        // Maps the product id to an analytics suffix, with an unknown or null id counted as "1".
        // For example ai_video_3_3.59 gives 3_new, so the last event below is
        // video_iap_pop_buy_video_list_3_new.
        val what = when (produceId) {
            "ai_video_1" -> "1"
            "ai_video_3" -> "3"
            "ai_video_5" -> "5"
            "ai_video_10" -> "10"
            "ai_video_20" -> "20"
            "ai_video_3_3.59" -> "3_new"
            else -> "1"
        }

        AnalyticsLogger.logVideo("video_iap_pop_buy_all")
        AnalyticsLogger.logVideo(
            "video_iap_pop_buy_" + RemoteConfig.getInstance().trialTag
        )
        AnalyticsLogger.logVideo("video_iap_pop_buy_$what")
        AnalyticsLogger.logVideo("video_iap_pop_buy_video_list_all")
        AnalyticsLogger.logVideo("video_iap_pop_buy_all_$what")
        AnalyticsLogger.logVideo("video_iap_pop_buy_video_list_$what")

        // Variant events are logged only when remote config is enabled; A and B give guideA and
        // guideB, any other variant guideN, so variant B with ai_video_10 logs
        // video_iap_pop_buy_guideB_10.
        if (RemoteConfig.getInstance().isEnabled) {
            var guideTag = "guideN"
            val variant: String? =
                RemoteConfig.getInstance().variant

            if (variant == "A") {
                guideTag = "guideA"
            } else if (variant == "B") {
                guideTag = "guideB"
            }
            AnalyticsLogger.logVideo(
                "video_iap_pop_buy_$guideTag" + "_" + what
            )
            AnalyticsLogger.logVideo("video_iap_pop_buy_$guideTag" + "_all")
        }

        // fromPurchase is passed as true here, while onFinished and onClosed go through
        // verifyPurchase with false.
        lifecycleScope.launch(Dispatchers.IO) {
            rePostVideoTimesTask(this@AiVideoListActivity, produceId.orEmpty(), s.orEmpty(), true, produceId.orEmpty())
        }
    }

    override fun onProductDetails(iapException: BillingException) {
        if (stopped) return
        progressView?.isVisible = false

        showIapDialog(true)
    }

    override fun onPriceLoaded(produceId: String, s: String) {
    }

    /**
     * After the popup closes, the guide dialog and ad check run again, then a pending product, if
     * any, is verified through its stored purchase token.
     */
    override fun onClosed() {
        if (stopped) return
        progressView?.isVisible = false

        showAdAndIap()

        val productId = pendingProductId
        if (productId != null) {
            verifyPurchase(productId, null, false)
        }
    }

    /**
     * Shows a new IapPopupView built through its Creator alias RestoreDialog; this instance is
     * separate from iapDialog.
     */
    override fun onRestoreCompleted() {
        if (stopped) return
        progressView?.isVisible = false


        RestoreDialog.create(this).show()
    }

    /**
     * Any time update closes the tip dialog; the arguments are not read.
     */
    override fun onTimeUpdate(endTimeMillis: Long, producing: Boolean) {
        val dialog = tipView
        dialog?.dismiss()
    }

    override fun onResume2() {
    }

    override fun onReset() {
    }

    /**
     * The first call prefetches six products; each verifyPurchase with a null token posts only if
     * IapRepo reports the product purchased and holds a non-empty stored token.
     */
    override fun onFinished() {
        if (stopped) return
        if (!hasPrefetched) {
            hasPrefetched = true
            verifyPurchase("ai_video_1", null, false)
            verifyPurchase("ai_video_3", null, false)
            verifyPurchase("ai_video_5", null, false)
            verifyPurchase("ai_video_3_3.59", null, false)
            verifyPurchase("ai_video_10", null, false)
            verifyPurchase("ai_video_20", null, false)
        }
    }

    /**
     * lastRefreshTime is the start point of the ad interval checked in showAdAndIap.
     */
    override fun onDetach() {
        PhotoPrefRepository.getInstance(this).lastRefreshTime = System.currentTimeMillis()
    }

    /**
     * false leaves the screen through onBackPressed; true restarts the ad interval as onDetach
     * does.
     */
    override fun setEnabledState(isChecked: Boolean) {
        if (!isChecked) {
            onBackPressed()
        } else {
            PhotoPrefRepository.getInstance(this).lastRefreshTime = System.currentTimeMillis()
        }
    }

    /**
     * Reopens the purchase popup with cancel false whenever a dismissal arrives while not stopped.
     */
    override fun onDismissed() {
        if (stopped) return
        showIapDialog(false)
    }

    override fun onPause2() {
    }

    override fun onReady() {
    }

    override fun onAttach() {
    }

    /**
     * Repeats the countdown check from applyEdgeToEdge if it did not start then, so a pb_isavi
     * flag set later adds the header row and starts the timer on return; countdownRunning keeps a
     * second timer from being created.
     */
    override fun onResume() {
        super.onResume()

        if (!countdownRunning) {
            val remoteConfig = RemoteConfig.getInstance()
            SharedInstance.provideInstanceProvider()
            if (remoteConfig.switchFlag == "1") {
                if (PrefStore.get(PhotoPrefRepository.getInstance(this).context)
                        .getBoolean("pb_isavi", false)
                ) {
                    countdownRunning = true

                    timer = Timer()
                    timer?.schedule(CountdownTimerTask(this), 0, 1000)

                    val tv = headerView?.findViewById<AppCompatTextView>(R.id.tv_price)

                    bindDiscountText(tv)

                    // The header is attached only when both list and adapter exist, and
                    // notifyDataSetChanged makes the new header row appear.
                    if (recyclerView != null && videoAdapter != null) {
                        if (headerView != null) {
                            videoAdapter?.headerView = headerView
                            videoAdapter?.headerCount = 1
                        }
                        videoAdapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun onProcessResult(
        videoId: Long,
        finished: Boolean,
        processData: AiVideoProcessModel
    ) {
    }

    /**
     * Progress of any process hides the tip dialog.
     */
    override fun onProgress(resultPath: String, progress: Long, removed: Boolean) {
        tipView?.dismiss()
    }

    override fun onFailure2(error: Throwable) {
    }

    /**
     * Only when isLoggedIn is false does the tip dialog switch to the retry message; it is not
     * shown from here.
     */
    override fun onCancel(isLoggedIn: Boolean) {
        if (!isLoggedIn) {
            val dialog = tipView
            if (dialog != null) {
                dialog.setMessage(getString(R.string.g_network_error_retry))
            }
        }
    }

    /**
     * Undoes each registration from initView, also detaches from AdDisplayer, ResultFullAd and
     * GlobalEventBus, and cancels the timer.
     */
    override fun onDestroy() {
        super.onDestroy()
        IapRepo.getInstance(this).removeOnPriceListener(this)
        IapRepo.getInstance(this).removeOnTypeListener(this)
        IapRepo.getInstance(this).removeOnProListener(this)
        IapRepo.getInstance(this).removeOnSkuListener(this)
        IapRepo.getInstance(this).removeOnStatusListener(this)

        AiVideoProcessingHelper.listeners.remove(this)
        AdDisplayer.getInstance().removeListener(this)
        // ResultFullAd.instance is read and, if null, created under a lock on its companion with a
        // second check, so removeListener has an instance to act on.
        var fullAd = ResultFullAd.instance
        if (fullAd == null) {
            synchronized(ResultFullAd.Companion) {
                fullAd = ResultFullAd.instance
                if (fullAd == null) {
                    fullAd = ResultFullAd()
                    ResultFullAd.instance = fullAd
                }
            }
        }
        fullAd!!.removeListener(this)
        GlobalEventBus.getInstance().removeListener(this)

        timer?.cancel()
        timer = null
    }

    /**
     * Splits availableCount, taken as seconds, into minutes and seconds for the tip text: 125
     * gives 2 and 5 and the combined string, 120 the minutes-only string, 45 the seconds-only
     * string, and 0 leaves the message unchanged. Nothing happens when tipView is null.
     */
    override fun onStatusChanged(availableCount: Int) {
        val minutes: Int = availableCount / 60
        val remainingSeconds: Int = availableCount % 60

        if (minutes != 0 && remainingSeconds != 0) {
            val dialog = tipView
            if (dialog != null) {
                dialog.setMessage(
                    getString(
                        R.string.toast_no_credits_minutes_and_seconds,
                        minutes.toString(),
                        remainingSeconds.toString()
                    )
                )
            }
        } else if (minutes != 0) {
            val dialog = tipView
            if (dialog != null) {
                dialog.setMessage(
                    getString(
                        R.string.toast_no_credits_minutes,
                        minutes.toString()
                    )
                )
            }
        } else if (remainingSeconds != 0) {
            val dialog = tipView
            if (dialog != null) {
                dialog.setMessage(
                    getString(
                        R.string.toast_no_credits_seconds,
                        remainingSeconds.toString()
                    )
                )
            }
        }
    }

    /**
     * Hides the tip dialog whenever the screen goes to the background.
     */
    public override fun onPause() {
        super.onPause()
        val dialog = tipView
        if (dialog != null) dialog.dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 2001 is the request code used by navigateToIap; a 201 result runs showAdAndIap again.
        if ((requestCode == 2001) && (resultCode == 201)) {
            showAdAndIap()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * Resolves a purchase token and posts it with rePostVideoTimesTask on the IO dispatcher. A
     * non-empty purchaseToken is used as given; otherwise the product must be purchased in IapRepo
     * and its stored token is used. Either failure hides the loading overlay and returns.
     */
    fun verifyPurchase(
        productId: String,
        purchaseToken: String?,
        fromPurchase: Boolean
    ) {
        // Stops when the product is not purchased and no token was supplied.
        if (!IapRepo.getInstance(this)
                .isProductPurchased(productId) && (purchaseToken == null || purchaseToken.isEmpty())
        ) {
            progressView?.isVisible = false
            return
        }

        // The elvis only replaces a null token, so an empty supplied token for a purchased product
        // reaches the check below and ends the call.
        val token = purchaseToken
            ?: IapRepo.getInstance(this).getPurchaseForProduct(productId)?.purchaseToken
        if (token == null || token.isEmpty()) {
            progressView?.isVisible = false
            return
        }
        lifecycleScope.launch(Dispatchers.IO) {
            rePostVideoTimesTask(this@AiVideoListActivity, productId, token, fromPurchase, productId)
        }
    }

    /**
     * Shows the go-to-top button at or beyond defaultLimit(); the scale animation runs only on the
     * hidden-to-visible change, so repeated calls do not restart it.
     */
    fun updateFloatViewVisibility() {
        if (scrollY >= defaultLimit()) {
            if (floatView != null && floatView?.isVisible == false) {
                floatView?.isVisible = true
                floatView?.animateScaleDefault()
            }
        } else {
            floatView?.isVisible = false
        }
    }

    /**
     * Keeps one popup: returns if it is showing, creates it once with VideoListDismissListener,
     * and passes cancel to updateLabel before every show. The header button and onDismissed pass
     * false; the product-loaded callbacks pass true.
     */
    fun showIapDialog(cancel: Boolean) {
        if (iapDialog?.isShowing == true) {
            return
        }

        if (iapDialog == null) {
            iapDialog = PhotoStorage.Creator.create(this)
            iapDialog?.setOnDismissListener(VideoListDismissListener(this))
        }

        iapDialog?.updateLabel(cancel)
        iapDialog?.show()
    }

    /**
     * Shows the guide dialog unless it is already visible, then may start an ad load.
     */
    fun showAdAndIap() {
        if (guideDialog?.isShowing != true) {
            if (guideDialog == null) {
                val dialog = VideoTimesDialog(this, ViewCallback(this))
                dialog.initContent()
                guideDialog = dialog
            }
            val dialog = guideDialog
            if (dialog != null) {
                VideoTimesDialog.showDialog(dialog)
            }
        }

        // An ad load is requested only when ads are enabled, at least IapHelper.getAdLimit() ms
        // have passed since lastRefreshTime, and none of AdDisplayer, ResultFullAd and
        // GlobalEventBus reports ready.
        VideoConfigRepo.ensureLoaded()
        if (VideoConfigRepo.isAdEnabled(this)) {
            val ct = System.currentTimeMillis() - PhotoPrefRepository.getInstance(this)
                .lastRefreshTime
            if (ct >= IapHelper.getAdLimit() && !AdDisplayer.getInstance().isReady()) {
                var fullAd = ResultFullAd.instance
                if (fullAd == null) {
                    synchronized(ResultFullAd.Companion) {
                        fullAd = ResultFullAd.instance
                        if (fullAd == null) {
                            fullAd = ResultFullAd()
                            ResultFullAd.instance = fullAd
                        }
                    }
                }
                if (!fullAd!!.isReady() && !GlobalEventBus.getInstance().isReady()) {
                    GlobalEventBus.getInstance().load(this, null)
                }
            }
        }
    }

    /**
     * Shows the saving of the ai_video_5 price against five times the ai_video_1 price, falling
     * back to 1,990,000 and 2,990,000 micros when a price is missing. With those values 5 × 1.99 =
     * 9.95 and (9.95 − 2.99) / 9.95 × 100 ≈ 69.9, which toInt truncates to 69, so the text gets
     * 69% after localize.
     */
    fun bindDiscountText(tvPriceWeek: AppCompatTextView?) {
        if (tvPriceWeek == null) return

        val iap = IapRepo.getInstance(this)
        val weeklyMicros = iap.getPriceMicros("ai_video_1") ?: 1990000L
        val packMicros = iap.getPriceMicros("ai_video_5") ?: 2990000L
        val fiveSinglePrice = weeklyMicros * 5f / 1_000_000f
        val packPrice = packMicros * 1f / 1_000_000f
        val savePercent = ((fiveSinglePrice - packPrice) * 1f / fiveSinglePrice * 100).toInt()
        val percentage = localize(this, "$savePercent%")
        tvPriceWeek.text = getString(R.string.mtv_updata_p1, percentage)

        // Selection is set from the view's message queue and skipped once the activity is
        // finishing.
        tvPriceWeek.post {
            if (!isFinishing) {
                tvPriceWeek.isSelected = true
            }
        }
    }

    /** Opens the AI-video purchase page (the B page when [useIapB]); see the companion's navigateToIap. */
    fun navigateToIap(useIapB: Boolean) = navigateToIap(this, useIapB)

    /**
     * Starts RAiVideoList with the scene under ei_so, the key initView reads for its show
     * analytics.
     */
    class Launcher {
        companion object {
            @JvmStatic
            fun startVideoList(context: Context, showScene: Int) {
                val intent = Intent(context, RAiVideoList::class.java)
                intent.putExtra("ei_so", showScene)
                context.startActivity(intent)
            }

        }
    }

    companion object {
        const val FLAG_NONE = 0

        /**
         * Dismisses the guide dialog, then opens a purchase screen for a result with request code
         * 2001. When IapHelper.isSupported is true both choices use
         * ABaseIapActivity.Launcher.createIntent with 76 and 30; otherwise useIapB picks
         * RIapAiVideo and false picks IapAiVideoCActivity, each with explicit extras.
         */
        @JvmStatic
        fun navigateToIap(
            activity: AiVideoListActivity,
            useIapB: Boolean
        ) {
            activity.guideDialog?.dismiss()

            if (useIapB) {
                if (!IapHelper.isSupported(activity)) {
                    val intent = Intent(
                        activity, RIapAiVideo::class.java
                    )
                    LogUtil.e("There's something wrong, processType is 12431230 can't found")
                    intent.putExtra("extra_data_process_type", 12431230)
                    intent.putExtra("e_i", 76)
                    intent.putExtra("ei_flo", 30)
                    intent.putExtra("bkb_csrd", true)
                    intent.putExtra("extra_data_trigger_source", 2)
                    activity.startActivityForResult(intent, 2001)
                } else {
                    activity.startActivityForResult(
                        ABaseIapActivity.Launcher.createIntent(
                            activity, 76, 30
                        ), 2001
                    )
                }
            } else {
                if (!IapHelper.isSupported(activity)) {
                    val intent = Intent(
                        activity, IapAiVideoCActivity::class.java
                    )
                    LogUtil.e("There's something wrong, processType is 12431230 can't found")
                    intent.putExtra("extra_data_process_type", 12431230)
                    intent.putExtra("e_i", 76)
                    intent.putExtra("ei_flo", 30)
                    intent.putExtra("bkb_csrd", true)
                    // This intent puts the trigger source under extra_data_key_trigger_source,
                    // while the useIapB intent uses extra_data_trigger_source.
                    intent.putExtra("extra_data_key_trigger_source", 2)
                    activity.startActivityForResult(intent, 2001)
                } else {
                    activity.startActivityForResult(
                        ABaseIapActivity.Launcher.createIntent(
                            activity, 76, 30
                        ), 2001
                    )
                }
            }
        }

        /**
         * A null message or video becomes an empty string before reaching RetryClickListener; the
         * dialog is shown first, then the show event is logged with AnalyticsLogger.extras.
         */
        @JvmStatic
        fun showRetryDialog(
            activity: AiVideoListActivity,
            failureMessage: String?,
            video: String?
        ) {
            val listener = RetryClickListener(activity, failureMessage ?: "", video ?: "")

            val dialog = RetryDialog.create(activity, listener)
            dialog.show()

            EventLogger.logContent("video", "a_video_retry_show", AnalyticsLogger.extras)
        }
    }
}
