package ai.photo.enhancer.photoclear

import app.device.NetworkUtils
import app.util.ImageLoader as ImageLoaderAlive
import app.device.ScreenUtils
import app.avatar.repo.RatePromptManager
import common.PrefsStore
import app.gartavo.VideoFixTaskProcess
import app.avatar.repo.RemoteConfig
import app.model2.HomeGuideModel
import app.prefs.PhotoPrefRepository
import app.upload.AiVideoProcessingHelper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import log.LogUtil
import log.Logger
import java.io.File
import java.util.Calendar

/**
 * Helper responsible for triggering home dialogs and prompts.
 */
class HomeShowDialogHelper(val activity: EntranceMainActivity) {

    /** The helper as the host of the home dialogs (the name the dialog flows use). */
    val dialogHost: HomeShowDialogHelper get() = this

    /** The helper as the home screen's host, under the names the upgrade prompt's steps use. */
    val mainHost: HomeShowDialogHelper get() = this
    val scrollHost: HomeShowDialogHelper get() = this

    /** The home screen's lifecycle scope, which the dialog steps launch in. */
    val lifecycleScope get() = activity.lifecycleScope

    /** The home dialog on screen now, if one is. */
    var shownDialog: app.sheet.BaseDialogController? = null

    /** The enhance card of the home page whose animation the home flow starts. */
    var enhanceCardAnimView: ai.photo.enhancer.photoclear.newhome.EnhanceCardAnimView? = null

    /** The home screen as the context the dialog steps check and draw in. */
    val context: android.content.Context get() = activity

    /** A home guide or dialog of the steps is on screen (ShowGuideStep sets it before its overlay). */
    var dialogVisible = false

    /** The dim overlay of the home guide while it covers the screen. */
    var overlayView: app.effects.gradient.DimOverlayLayout? = null

    /** Marks a home dialog as shown in this run (the flag the splash clears). */
    fun setShowing(showing: Boolean) {
        dialogShown = showing
    }

    /** Takes the guide's overlay off the screen (MaskViewCoroutine, after its display time). */
    fun hideOverlayView() {
        overlayView?.let { (it.parent as? android.view.ViewGroup)?.removeView(it) }
        overlayView = null
        dialogVisible = false
    }

    /** The renew offer of the home screen: the renew purchase page (RIapRenew). */
    fun showRenewDialog(source: Int, flag: Int) {
        if (ImageLoaderAlive.isAlive(activity)) EntranceMainActivity.launchRenewOffer(activity)
    }

    /** Shows the home's success view ([view], or the screen's R.id.success_view when null). */
    fun showSuccessView(view: android.view.View?) {
        val target = view ?: activity.findViewById(R.id.success_view) ?: return
        target.visibility = android.view.View.VISIBLE
    }

    /** Position in the home dialog sequence; showRunnable starts from it. */
    var currentIndex = 0
    val handler = android.os.Handler(android.os.Looper.getMainLooper())

    /** Shows the next due home dialog. */
    val showRunnable = Runnable { activity.tryShowDialog() }

    /** Closes the home dialog on screen, if any. */
    fun dismiss() {
        shownDialog?.dismiss()
        shownDialog = null
    }

    /**
     * Returns true when there is a pending backend prompt (processStatus == 6).
     */
    fun hasPendingPrompt(): Boolean {
        // Prompt counts only when status is 6, the process has a non-empty backupString1, and the
        // home page (currentPage 10) is showing.
        val process = AiVideoProcessingHelper.processData
        return process?.processStatus == 6 &&
            !process.backupString1.isNullOrEmpty() && activity.currentPage == 10
    }

    /**
     * Guide state is status 5 while the home page (currentPage 10) is showing; a null process
     * gives false.
     */
    fun hasGuideState(): Boolean {
        val process = AiVideoProcessingHelper.processData
        return process?.processStatus == 5 && activity.currentPage == 10
    }

    /**
     * Determines whether the daily prompt should be considered.
     */
    fun shouldShowDailyPrompt(): Boolean {
        // Only considered on the home page and when the activity has asked for a refresh.
        if (activity.currentPage != 10) return false
        if (!activity.shouldRefresh) return false
        val now = System.currentTimeMillis()
        // A stored value of 0 compares as the epoch day, so a first run is never the same day as
        // now.
        val last = PrefsStore.of(PhotoPrefRepository.getInstance(activity).context).getLong("pl_lhgst", 0)
        // Same day means equal day-of-year, month and year in the default time zone.
        val isSameDay = Calendar.getInstance().run {
            timeInMillis = last
            val cal2 = Calendar.getInstance().apply { timeInMillis = now }
            get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR) &&
                get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
                get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
        }
        val count = PrefsStore.of(PhotoPrefRepository.getInstance(activity).context).getInt("pi_lhgsc", 0)
        // On the same day a stored count above 1 blocks the prompt; a count of 0 or 1 still lets
        // it through.
        if (isSameDay && count > 1) return false
        // Without any unseen items there is nothing to show.
        return EntranceMainActivity.filterUnseenItems(activity, activity.avatarPurchaseList).isNotEmpty()
    }

    /** The rate prompt may follow another home dialog (RatePromptManager's gates, not forced). */
    fun canShowRateDialog(): Boolean =
        RatePromptManager.canShowRate(RatePromptManager.getInstance(activity), false, 0)

    fun isSmallScreen(): Boolean = ScreenUtils.isSmallScreen(activity)

    /** After a home dialog closes, the next due one shows: rate prompt, video error or video ready. */
    fun tryShowDialogByPriorityAsync() = activity.tryShowDialog()
    fun tryShowVideoPicErrorDialog() = activity.tryShowDialog()
    fun tryShowVideoReadyDialog() = activity.tryShowDialog()

    fun isFeatureReady(): Boolean {
        return activity.purchaseViewModel.isLoaded && activity.currentPage == 10
    }

    /**
     * Rotates to the unseen item after the last one shown, skipping the restore guide when its
     * feature is off; returns null when nothing can be shown.
     */
    suspend fun selectNextGuide(): HomeGuideModel? {
        val items = EntranceMainActivity.filterUnseenItems(activity, activity.avatarPurchaseList)
        if (items.isEmpty()) return null
        val prefs = PrefsStore.of(PhotoPrefRepository.getInstance(activity).context)
        val lastShownId = prefs.getString("ps_lshg", "")

        // With no stored id, or an id not in the list, index stays -1 and the first item is
        // picked.
        var index = -1
        if (lastShownId.isNotEmpty()) {
            for (idx in items.indices) {
                if (items[idx].id == lastShownId) {
                    index = idx
                    break
                }
            }
        }
        // Wraps around; with 3 items and last index 2, the next index is 0.
        index = (index + 1).mod(items.size)
        activity.currentItem = items.getOrNull(index)
        if (activity.currentItem?.id == "airestore_guide_001" && !RemoteConfig.getInstance()
                .isFeatureEnabled(activity)
        ) {
            // Skips the restore guide once; with a single item this lands on the same guide again,
            // so it returns null.
            index = (index + 1).mod(items.size)
            activity.currentItem = items.getOrNull(index)
            if (activity.currentItem?.id == "airestore_guide_001") {
                return null
            }
        }
        // 检查网络连接状态，如果没有网络则检查文件缓存是否存在
        val networkAvailable = NetworkUtils.isNetworkConnected(activity)
        // With a network the item is returned without checking the cache; offline it needs a
        // rebuilt file on disk.
        var fileLoadSuccess = false
        if (!networkAvailable) {
            try {
                val file = withContext(Dispatchers.IO) {
                    // A null current item yields an empty path, which does not exist, so the
                    // offline check fails.
                    if (activity.currentItem == null) File("") else HomeGuideFileLambda(activity).load()
                }
                if ((file as File).exists()) {
                    fileLoadSuccess = true
                } else {
                    fileLoadSuccess = false
                }
            } catch (e: Exception) {
                LogUtil.logError("emagnhgm", e)
                // Any failure while rebuilding offline drops the guide instead of propagating.
                return null
            }
            if (!fileLoadSuccess) {
                return null
            }
        }
        return activity.currentItem
    }

    fun showPendingDialog() {
        val fragment = activity.homeFragment
        if (fragment != null) {
            fragment.bottomBarHelper.updateItemByType(fragment.context, 0, false)
        }
    }

    fun isHomeTab(): Boolean = activity.currentPage == 10

    /**
     * Before the recycler view exists the guide flag is set to true, whatever visible is.
     */
    fun setGuideVisible(visible: Boolean) {
        Logger.logWithTag("HomeShowDialogHelper", "setGuideViewVisible $visible")
        val fragment = activity.homeFragment
        if (fragment != null) {
            fragment.guideShown = visible
            if (fragment.mainRecyclerView != null) {
                fragment.setGuideScrollEnabled(visible)
            } else {
                fragment.guideEnabled = true
            }
        }
    }

    fun isDialogShowing(): Boolean {
        val ctx = this.activity
        // A fix task with status 1 or 2, a showing purchase view, visible bottom bar or renew
        // dialog all count as a dialog already on screen.
        return VideoFixTaskProcess.instance.loadInfo?.taskModel?.processStatus == 1||VideoFixTaskProcess.instance.loadInfo?.taskModel?.processStatus == 2||ctx.purchaseViewModel.isShowing || ctx.homeFragment?.bottomBarHelper?.visible == true || ctx.proRenewDialog?.isShowing == true
    }

    suspend fun loadHomeData() {
        activity.purchaseViewModel.loadData()
    }
    companion object {
        /** Set once a home dialog has been shown in this run; the splash clears it. */
        @JvmField
        var dialogShown = false

        /** Held while a home dialog or guide is on screen, so only one shows at a time. */
        @JvmField
        val dialogMutex = Mutex()

        /** Gets a value once the home page is ready for dialogs. */
        @JvmField
        val homeReadyLiveData = MutableLiveData<Unit>()

        @JvmStatic
        fun getDialogMutex(): Mutex = dialogMutex
    }
}
