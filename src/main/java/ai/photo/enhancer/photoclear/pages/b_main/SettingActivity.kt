/*
 * Builds the settings screen: each row gets its click handler, the ad and remove-ads rows are
 * hidden for purchased users, and the version and app language are shown. A recommended-apps list
 * appears when referFlag is "1" and the user has not purchased. initView registers the activity
 * with IapRepo, which onDestroy undoes, and starts an update check returning AppUpdateInfo unless
 * updateCheckFlag is "0". The update result and onResume meet in logUpgradeShow, which logs only
 * while both hasUpdate and isResumed are true and then clears isResumed. The event therefore fires
 * at most once per resume, whichever of the two comes second.
 */
package ai.photo.enhancer.photoclear.pages.b_main

import app.photo.actions.ActionClickListener2
import app.photo.actions.ResultFeedbackClickListener
import app.photo.actions.ResultNextClickListener
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.SharedInstance
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing.callbacks.ErrorListener
import app.analytics.EventLogger
import app.avatar.repo.RatePromptManager
import app.avatar.repo.RemoteConfig
import app.device.LanguageUtils
import app.device.setDebouncedClickListener
import app.editfilter.ClickHandlerFunction
import app.editfilter.OptionClickCallback
import app.editfilter.ViewCallbackFunction
import effects.EffectClickListener
import app.security.SignatureVerifier as ActivityHelper
import app.iap.IapRepo
import iap.PurchaseUtils
import info.AppInfo
import app.entrance.dialog.PromoManager
import refer.ReferAppAdapter
import result.ResultClickListener
import app.result.ui.ShareAppClickHandler
import app.photo.ui2.ActionFunction1
import app.photo.ui2.ActivityHolder
import app.photo.ui2.FaqClickListener
import app.photo.ui2.MultiClickListener
import settings.SettingsClickListener
import app.locale.displayName
import app.analytics.EventLogger as ContentLogger
import update.CipherTables
import update.UpdateCheckListener
import update.XorDecodeState

open class SettingActivity : BaseActivity(), ErrorListener {

    var adapter: ReferAppAdapter? = null
    private var isLoaded = false
    /**
     * True from onResume until onPause, or until logUpgradeShow consumes it after logging.
     */
    private var isResumed = false
    /**
     * Set only by updateListener and never cleared, so every later resume of this instance logs
     * the upgrade event again.
     */
    private var hasUpdate = false

    private val updateListener = object : UpdateCheckListener() {
        override fun onResult(updateInfo: com.google.android.play.core.appupdate.AppUpdateInfo?) {
            // In Play Core, availability 2 is UPDATE_AVAILABLE and update types 1 and 0 are
            // IMMEDIATE and FLEXIBLE; when either is allowed, feedbackRow is revealed and the show
            // event may be logged. Null info, no update, or neither type allowed all end in
            // SharedInstance.onNoUpdate().
            if (updateInfo != null && updateInfo.updateAvailability() == 2) {
                if (updateInfo.isUpdateTypeAllowed(1) || updateInfo.isUpdateTypeAllowed(0)) {
                    feedbackRow?.visibility = View.VISIBLE
                    hasUpdate = true
                    logUpgradeShow()
                    return
                }
                SharedInstance.onNoUpdate()
                return
            }
            SharedInstance.onNoUpdate()
        }
    }

    private val adRow: View? by viewInProxy(R.id.tvSettingAdTitle)

    private val shareRow: LinearLayout? by viewInProxy(R.id.tvShareToFriend)

    private val rateRow: LinearLayout? by viewInProxy(R.id.tvRateUs)

    private val upgradeRow: LinearLayout? by viewInProxy(R.id.tvUpdate)

    private val feedbackRow: LinearLayout? by viewInProxy(R.id.tv_feedback)

    private val privacyRow: LinearLayout? by viewInProxy(R.id.tv_privacy)

    private val policyRow: LinearLayout? by viewInProxy(R.id.tv_terms)

    private val removeAdsRow: LinearLayout? by viewInProxy(R.id.tvRemoveAds)

    private val versionText: AppCompatTextView? by viewInProxy(R.id.version)

    /**
     * Looked up only in the refer branch of applyEdgeToEdge and null before that.
     */
    private var referContainer: View? = null
    private var referIcon: AppCompatImageView? = null

    /** Whether the recommended-apps list is in its select (edit) mode; the icon toggles it. */
    var isEditMode = false
    /** The refer-app dialog while it is shown (ClickHandlerFunction kind 1). */
    var settingDialog: dialog.SettingDialog? = null
    /** The same dialog under the name the feedback-row handler uses. */
    val referrer: dialog.SettingDialog? get() = settingDialog
    /**
     * Exposes referIcon, which stays null unless the refer list was set up.
     */
    val editButton: AppCompatImageView? get() = referIcon
    private var referList: RecyclerView? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_settings
    }

    override fun initView() {
        // Registers this ErrorListener with IapRepo; onDestroy removes it again.
        IapRepo.getInstance(this).addOnTypeListener(this)
        ActivityHelper.verifySignature(this)
        ActivityHelper.verifySignature(this)
        // The check needs an updateCheckFlag other than "0" and a non-null
        // CipherTables.application; updateListener is handed over wrapped in XorDecodeState.
        if (RemoteConfig.getInstance().updateCheckFlag != "0") {
            val ctx = CipherTables.application
            if (ctx != null) CipherTables.checkUpdate(ctx, XorDecodeState(updateListener))
        }
        ContentLogger.logSelectContent("set", "a_set_show", EventLogger.analytics)
    }

    /**
     * Failures reported to this listener are ignored.
     */
    override fun onFailure2(t: Throwable) {}

    @SuppressLint("SetTextI18n")
    override fun applyEdgeToEdge() {
        applyTopInset(R.id.root)
        super.applyEdgeToEdge()
        val remoteConfig = RemoteConfig
        remoteConfig.getInstance()

        findViewById<View>(R.id.back).setOnClickListener(SettingsClickListener(this, 0))

        adRow?.apply {
            setOnClickListener(ResultClickListener(this@SettingActivity, 2))
        }

        shareRow?.apply {
            setOnClickListener(ResultFeedbackClickListener(this@SettingActivity, 1))
        }

        findViewById<View>(R.id.tvPrivacy).apply {
            setDebouncedClickListener(action = ShareAppClickHandler(this@SettingActivity, 1))
        }

        findViewById<View>(R.id.ivBackPush).apply {
            setOnClickListener(ResultNextClickListener(this@SettingActivity, 1))
        }

        rateRow?.apply {
            setOnClickListener(FaqClickListener(this@SettingActivity))
        }

        // Only the click handler is set here; visibility comes from rateFlag below and is
        // recomputed in onResume, which also requires RatePromptManager not to be blocked.
        upgradeRow?.apply {
            setDebouncedClickListener(action = ViewCallbackFunction(this@SettingActivity, 1))
        }

        feedbackRow?.apply {
            setDebouncedClickListener(action = ActionFunction1(this@SettingActivity, 0))
        }

        privacyRow?.apply {
            setOnClickListener(EffectClickListener(this@SettingActivity, 2))
        }

        policyRow?.apply {
            setOnClickListener(MultiClickListener(this@SettingActivity, 0))
        }

        versionText?.apply {
            text = "V ${AppInfo.getVersionName(this@SettingActivity)}"
        }

        findViewById<View>(R.id.upgrade)?.apply {
            setOnClickListener(ActionClickListener2(this@SettingActivity, 1))
        }

        removeAdsRow?.apply {
            setDebouncedClickListener(action = OptionClickCallback(this@SettingActivity, 1))
        }
        upgradeRow?.apply {
            RatePromptManager.getInstance(this@SettingActivity)
            visibility = if (remoteConfig.getInstance().rateFlag != "0") View.VISIBLE else View.GONE
        }

        updateAdRow()
        updateAdsRow()

        // The refer list needs referFlag to be exactly "1" and no purchase. In that case the views
        // are looked up, an adapter with a vertical LinearLayoutManager is attached,
        // updateReferList fills it, and the referApp button is wired.
        if (remoteConfig.getInstance().referFlag != "1") {
            referContainer?.visibility = View.GONE
        } else {
            if (PurchaseUtils.isPurchased(IapRepo.getInstance(this).purchaseType)) {
                referContainer?.visibility = View.GONE
            } else {
                referContainer = findViewById(R.id.referAppContainer)
                referIcon = findViewById(R.id.ivEditBack)
                referList = findViewById(R.id.rvReferApps)
                referContainer?.visibility = View.VISIBLE
                ContentLogger.logSelectContent("refer_set", "refer_set_show", EventLogger.analytics)
                val holder = ActivityHolder(this)
                adapter = ReferAppAdapter(this, holder)
                referList?.adapter = adapter
                referList?.layoutManager = LinearLayoutManager(this)
                updateReferList()
                findViewById<View>(R.id.referApp)?.apply {
                    setDebouncedClickListener(action = ClickHandlerFunction(this@SettingActivity, 1))
                }
            }
        }
        findViewById<AppCompatTextView>(R.id.languageSet).apply {
            text = LanguageUtils.getAppLanguage(this@SettingActivity).displayName
        }
    }

    /**
     * Logs at most once per resume: clearing isResumed blocks further calls until the next
     * onResume sets it again.
     */
    private fun logUpgradeShow() {
        if (isResumed && hasUpdate) {
            isResumed = false
            ContentLogger.logSelectContent("set", "a_set_upgrade_show", EventLogger.analytics)
        }
    }

    /**
     * The general ad row is shown only while the purchase type is not a purchased one.
     */
    private fun updateAdRow() {
        val isPurchased = PurchaseUtils.isPurchased(IapRepo.getInstance(this).purchaseType)
        if (isPurchased) {
            adRow?.visibility = View.GONE
        } else {
            adRow?.visibility = View.VISIBLE
        }
    }

    /**
     * Re-applies the same referFlag and purchase gate as applyEdgeToEdge on each resume, then
     * rebuilds the items only when needed.
     */
    fun updateReferList() {
        val remoteConfig = RemoteConfig
        if (remoteConfig.getInstance().referFlag != "1") {
            referContainer?.visibility = View.GONE
            return
        } else {
            val repo = IapRepo.getInstance(this)
            if (PurchaseUtils.isPurchased(repo.purchaseType)) {
                referContainer?.visibility = View.GONE
                return
            } else {
                // Rebuild only when the list is missing or an install state has changed
                if (adapter == null || adapter!!.items.isEmpty() || adapter!!.items.any {
                        // For example, an item built with installed=false whose app PromoManager
                        // now reports as installed forces a rebuild.
                        PromoManager.isInstalled(
                            this,
                            it.type
                        ) != it.installed
                    }) {
                    // Apps that are not installed come first, installed ones after them
                    val set = LinkedHashSet<ReferAppAdapter.Item>()
                    // Type order 4, 0, 1, 2, 3 is kept in both passes: with types 0 and 2
                    // installed, the first pass adds 4, 1, 3 as not installed and the second adds
                    // 0, 2 as installed, giving 4, 1, 3, 0, 2.
                    arrayOf(4, 0, 1, 2, 3).forEach {
                        val installed = PromoManager.isInstalled(this, it)
                        if (!installed) {
                            set.add(
                                ReferAppAdapter.Item(
                                    it,
                                    getIconRes(it),
                                    getDescRes(it),
                                    getTitleRes(it),
                                    false
                                )
                            )
                        }
                    }
                    arrayOf(4, 0, 1, 2, 3).forEach {
                        // Types already added are skipped by comparing type numbers, so each type
                        // appears once.
                        if (set.map { it.type }.contains(it).not()) {
                            set.add(
                                ReferAppAdapter.Item(
                                    it,
                                    getIconRes(it),
                                    getDescRes(it),
                                    getTitleRes(it),
                                    true
                                )
                            )
                        }
                    }
                    // The list is submitted only when all five types are present; otherwise the
                    // whole container is hidden.
                    if (set.size != 5) {
                        referContainer?.visibility = View.GONE
                        return
                    }
                    adapter?.submitList(set.toList())
                }
            }
        }
    }

    companion object {
        /** Launch code the setting rows' click handlers read. */
        const val defaultCode = 0

        /**
         * The three lookups share the type numbering of updateReferList and
         * PromoManager.isInstalled; any type outside 0 to 4 falls back to type 0's resource.
         */
        @JvmStatic
        fun getIconRes(type: Int): Int {
            return when (type) {
                0 -> R.drawable.ic_set_meta
                1 -> R.drawable.ic_set_pinterest
                2 -> R.drawable.ic_set_snapchat
                3 -> R.drawable.ic_set_whatsapp
                4 -> R.drawable.ic_set_facebook
                else -> R.drawable.ic_set_meta
            }
        }

        /**
         * Same mapping pattern: type 4 gives R.string.Facebook, and an unknown type such as 7
         * gives R.string.Meta.
         */
        @JvmStatic
        fun getTitleRes(type: Int): Int {
            return when (type) {
                0 -> R.string.Meta
                1 -> R.string.Pinterest
                2 -> R.string.Snapchat
                3 -> R.string.WhatsApp
                4 -> R.string.Facebook
                else -> R.string.Meta
            }
        }

        /**
         * Descriptions follow the same numbering, with unknown types using R.string.refer_meta.
         */
        @JvmStatic
        fun getDescRes(type: Int): Int {
            return when (type) {
                0 -> R.string.refer_meta
                1 -> R.string.refer_pinterest
                2 -> R.string.refer_snapchat
                3 -> R.string.refer_whatsapp
                4 -> R.string.refer_facebook
                else -> R.string.refer_meta
            }
        }
    }

    /**
     * Called from applyEdgeToEdge and every onResume, so the row reflects the purchase type
     * current at that moment.
     */
    fun updateAdsRow() {
        val isPurchased = PurchaseUtils.isPurchased(IapRepo.getInstance(this).purchaseType)
        if (isPurchased) {
            removeAdsRow?.visibility = View.GONE
        } else {
            removeAdsRow?.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        IapRepo.getInstance(this).removeOnTypeListener(this)
    }

    /**
     * Clearing isResumed keeps an update result that arrives while paused from logging; since
     * hasUpdate stays set, it is logged on the next resume.
     */
    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    override fun onResume() {
        super.onResume()
        // Visible only when rateFlag is not "0" and RatePromptManager reports not blocked.
        upgradeRow?.visibility = if (
            RemoteConfig.getInstance().rateFlag != "0" &&
                    !RatePromptManager.getInstance(this).isBlocked()
        ) View.VISIBLE else View.GONE
        updateReferList()
        updateAdsRow()
        // isResumed must be set before logUpgradeShow; if the update result came first, hasUpdate
        // is already true and the event is logged here.
        isResumed = true
        logUpgradeShow()
    }

    /**
     * Only the general ad row is refreshed here; the remove-ads row and refer list are refreshed
     * in onResume.
     */
    override fun onFinished() {
        updateAdRow()
    }
}
