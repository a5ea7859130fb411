package ai.photo.enhancer.photoclear

import androidx.appcompat.app.a.EntranceActivity
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import kotlinx.coroutines.Job as CancellableJob
import app.home.HomeFragment
import app.iap.IapRepo
import app.model2.HomeGuideModel
import java.text.NumberFormat
import androidx.lifecycle.lifecycleScope
import app.avatar.repo.RemoteConfig
import app.helper.UpgradeDialogCoroutine
import com.google.android.play.core.appupdate.AppUpdateInfo
import kotlinx.coroutines.launch
import update.CipherTables
import update.UpdateCheckListener
import update.XorDecodeState
import util.CommonUtils

/**
 * The home screen. It hosts the pages of the app in R.id.fl_main_container (page 10 is the home
 * page with HomeFragment) and shows the home guides and offers through its dialog helpers.
 * Extras: "em_rid" result id, "em_lut" lut name, "em_dbl" double-back flag.
 */
open class EntranceMainActivity : EntranceActivity() {

    /** A release build: real ad units (the entrance base shows a toast for test ads). */
    override fun isTestAdsEnabled(): Boolean = false


    /** Callbacks of the pages hosted here. */
    interface PageHost {
        fun onDismiss()
        fun onConfirm()
        fun getCurrentJob(): CancellableJob?
    }

    /** Callbacks of the entrance dialogs. */
    interface Callbacks {
        fun onBack()
        /** The dialog's continue button, told before the dialog closes. */
        fun onAction()
    }

    /** Callbacks of the discount dialog shown on the home screen. */
    interface DialogListener {
        /** The home screen the discount dialog belongs to. */
        val activity: EntranceMainActivity
        fun onPurchaseRequested()
        fun onCloseRequested()
    }

    var currentPage = 0
    var fragmentContainer: View? = null
    var homeFragment: HomeFragment? = null
    var currentItem: HomeGuideModel? = null
    val avatarPurchaseList = ArrayList<HomeGuideModel>()
    var shouldRefresh = true
    /** Cleared when a purchase dialog opens, so the purchase state is checked again. */
    var iapChecked = false
    var isBackBuy = false
    var countdownPeriod = 1000L
    private val dialogHelper by lazy { HomeShowDialogHelper(this) }
    /** The discount/renew dialog while it is up. */
    var proRenewDialog: android.app.Dialog? = null
    /** Ticks the renew offer's remaining time while it runs (CountdownTimerTask). */
    var countdownTimer: android.os.CountDownTimer? = null
    val purchaseViewModel = PurchaseViewModel()
    /** The home purchase view model under the name the home click handlers use. */
    val viewModel: PurchaseViewModel get() = purchaseViewModel

    /**
     * Home data the dialogs wait for: the home guide list is asked for once (it arrives in
     * avatarPurchaseList through the config observer), and a purchase page opened from home
     * marks itself showing.
     */
    inner class PurchaseViewModel {
        var isLoaded = false
        var isShowing = false

        suspend fun loadData() {
            if (!isLoaded) {
                app.config2.FetchRemoteConfigUtil.fetchHomeGuideConfigData()
                isLoaded = true
            }
        }

        /** The user's subscription changed: the due home dialogs are checked again. */
        fun onSubscriptionStateChanged() = tryShowDialog()
    }
    val iapController = IapController()

    /**
     * The job of the dialog flow running on the home screen (purchase or video task prompt), and
     * what happens to the screen when it ends.
     */
    inner class IapController {
        var currentJob: CancellableJob? = null

        /** Cancels the running flow, if any. */
        fun release() {
            currentJob?.cancel()
            currentJob = null
        }

        /** A dialog of the flow closed: the next due home dialog may show. */
        fun onDialogDismissed() {
            release()
            tryShowDialog()
        }

        /** The video task that a page waited for is ready: the home page checks its guide. */
        fun onPendingTaskReady() {
            homeFragment?.checkDalnoVel()
        }

        /** The video task failed: the flow ends and the next due dialog may show. */
        fun onPendingTaskFailed() {
            onDialogDismissed()
        }
    }

    /** The upgrade prompt is up (UpgradeDialogCoroutine sets it, the prompt clears it once shown). */
    var updateDialogShowing = false
    /** The store offers a version whose upgrade prompt has not shown yet. */
    var canShowUpgrade = false
    /** The version the store offers; the prompt stores it when it shows, so it shows once a version. */
    var updateVersionCode = 0

    /** The store's answer to the home's update check (null when the check failed). */
    val updateListener = object : UpdateCheckListener() {
        override fun onResult(updateInfo: AppUpdateInfo?) {
            if (updateInfo == null || updateInfo.updateAvailability() != 2) return
            if (!updateInfo.isUpdateTypeAllowed(1) && !updateInfo.isUpdateTypeAllowed(0)) return
            updateVersionCode = updateInfo.availableVersionCode()
            canShowUpgrade = updateVersionCode > CommonUtils.getLatestVersion(this@EntranceMainActivity)
            if (canShowUpgrade && !updateDialogShowing) {
                lifecycleScope.launch { UpgradeDialogCoroutine().showUpgradeDialog(dialogHelper) }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.screens_entrance_main

    override fun initView() {
        fragmentContainer = findViewById(R.id.fl_main_container)
        switchFragment(this, supportFragmentManager, 10, null, intent?.extras, 0)
        // As the settings screen checks: skipped when updateCheckFlag is "0" or before the app is set up.
        if (RemoteConfig.getInstance().updateCheckFlag != "0") {
            CipherTables.application?.let { CipherTables.checkUpdate(it, XorDecodeState(updateListener)) }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        switchFragment(this, supportFragmentManager, 10, null, intent.extras, 0)
    }

    override fun onResume() {
        super.onResume()
        if (shouldRefresh) {
            shouldRefresh = false
            IapRepo.getInstance(this).syncPurchaseState()
        }
    }

    /** Shows the next home dialog if one is due; nothing when none is. */
    fun tryShowDialog() {
        if (isFinishing || !resumed) return
        dialogHelper.isFeatureReady()
    }

    fun formatLocalized(value: Number): String = NumberFormat.getInstance().format(value)

    /** Puts the page for [page] in the container; page 10 is the home page. */
    fun showPage(page: Int, args: Bundle?) {
        currentPage = page
        val fragment = homeFragment ?: HomeFragment().also { homeFragment = it }
        if (args != null && fragment.arguments == null && !fragment.isAdded) fragment.arguments = args
        val transaction = supportFragmentManager.beginTransaction()
        if (!fragment.isAdded) {
            transaction.add(R.id.fl_main_container, fragment, "page_$page")
        }
        transaction.show(fragment).commitAllowingStateLoss()
    }

    object Launcher {
        @JvmStatic
        @JvmOverloads
        fun startHome(activity: Activity, resultId: String? = null, lutName: String? = null, isDouble: Boolean = false) {
            val intent = Intent(activity, RMain::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                resultId?.let { putExtra("em_rid", it) }
                lutName?.let { putExtra("em_lut", it) }
                putExtra("em_dbl", isDouble)
            }
            activity.startActivity(intent)
        }
    }

    companion object {
        /** Tag of the flow that led back to the home screen; read once by the next screen. */
        @JvmField
        var logTag: String? = null

        @JvmStatic
        @JvmOverloads
        fun start(activity: Activity, resultId: String? = null, lutName: String? = null, isDouble: Boolean = false) =
            Launcher.startHome(activity, resultId, lutName, isDouble)

        /** [fragmentManager] is null while transactions are not allowed; then nothing changes. */
        @JvmStatic
        fun switchFragment(
            host: EntranceMainActivity,
            fragmentManager: Any?,
            page: Int,
            flag: Int?,
            args: Any?,
            source: Int
        ) {
            if (fragmentManager == null || host.isFinishing) return
            host.showPage(page, args as? Bundle)
        }

        @JvmStatic
        fun showTabWithDefaults(host: EntranceMainActivity, page: Int, source: Int, flag: Int) {
            switchFragment(host, host.supportFragmentManager, page, flag, null, source)
        }

        @JvmStatic
        fun launchRenewOffer(activity: Activity) {
            activity.startActivityForResult(Intent(activity, RIapRenew::class.java).putExtra("origin", 4), 1001)
        }

        /** The guides whose id was not marked as seen in the app preferences. */
        @JvmStatic
        fun filterUnseenItems(activity: Activity, items: List<HomeGuideModel>): List<HomeGuideModel> {
            val prefs = activity.getSharedPreferences("home_guides", Activity.MODE_PRIVATE)
            return items.filter { !prefs.getBoolean(it.id, false) }
        }
    }
}
