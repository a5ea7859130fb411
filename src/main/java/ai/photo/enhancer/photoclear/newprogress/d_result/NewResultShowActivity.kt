package ai.photo.enhancer.photoclear.newprogress.d_result

import app.avatar.repo.RemoteConfig as AbTest
import adlistener.BannerListener
import adlistener.InterstitialListener
import adlistener.RewardListener
import adslots.AdSlots
import ai.photo.enhancer.photoclear.AdPolicy as AdConfig
import adsys.BannerAds
import adsys.IapCloseInterstitial
import adsys.InterstitialAds
import adcore.NativeAdManager as NativeAds
import adsys.RewardAds
import ai.photo.enhancer.photoclear.ConfigLoader
import ai.photo.enhancer.photoclear.RIapFreeTrialExplain
import ai.photo.enhancer.photoclear.RPhotoList
import ai.photo.enhancer.photoclear.RProcess
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ai.photo.enhancer.photoclear.newprogress.b_preview.NetworkTipDialog
import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapStateDialog
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import anim.CompareSlideUpdater
import log.FileLogger as AppLog
import askclick.AskYesClick
import askhint.HideAskTask
import app.iap.IapRepo as BillingManager
import cache.ImageCache
import log.ErrorLog as Checks
import app.security.SignatureVerifier as ClickGuard
import clicks.EditorClick
import codec.StringCodec
import com.airbnb.lottie.LottieAnimationView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import ai.photo.enhancer.photoclear.AdPolicy as AdGate
import core.CompareGuideFlag
import app.analytics.EventLogger
import app.avatar.repo.RatePromptManager as RateManager
import app.avatar.repo.RemoteConfig
import core.ResultBadgeClick
import log.LogUtil as CrashLog
import dialogs.ActivityOfferDialog
import dialogs.ChangeConfirmDialog
import dialogs.ExitAdDialog
import dialogs.RetainOfferDialog
import dialogs.SaveOfferDialog
import dialogs.SaveOptionsDialog
import dialogs.SaveVariantDialog
import app.model.BeautifyModel
import app.model.ColorizeModel
import app.model.EnhancerModel
import app.security.SignatureVerifier as ExportGuard
import helper.Dates
import app.ui.util.ToastHelper
import hints.ShowSaveHintTask
import app.iap2.BillingException as IapException
import java.io.File
import java.util.ArrayList
import java.util.Arrays
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.security.SignatureVerifier as LaunchGuard
import logging.Logger
import offer.OfferEvents
import org.json.JSONArray
import org.json.JSONObject
import pairlist.PairAdapter
import app.pairs.StringPair as PicPathPair
import watermark.WatermarkFiles as PathUtils
import process.BannerClick
import app.album.ui.ProcessTypes
import process.ResultButtonClick
import app.billing.callbacks.ProductCallbacks as ProductListener
import purchase.PurchaseListener
import purchase.PurchaseRecords
import purchase.RestoreListener
import refresh.CompareRefreshTask
import app.enhancer.data.BeautifyDataRepo as BeautifyRepository
import app.enhancer.data.ColorizeDataRepo as ColorizeRepository
import app.enhancer.data.EnhancerDataRepo as EnhanceRepository
import resultstyle.ResultStyleFlag
import resultui.AltTabClick
import resultui.AskNoClick
import resultui.BackClick
import resultui.ChangeClick
import resultui.CompareAnimEndListener
import resultui.CompareAnimStartListener
import resultui.CompareTouchListener
import resultui.EditorTouchListener
import resultui.EnhanceAltCallback
import resultui.ExitDialogListener
import resultui.GuideCloseClick
import resultui.HintAnimatorListener
import resultui.HintFadeListener
import resultui.HintFadeUpdate
import resultui.HintShakeInterpolator
import resultui.HintUpdateListener
import resultui.RetainDialogListener
import resultui.RewardCallback
import resultui.RewardCountdown
import resultui.SaveOfferListener
import resultui.SaveResultJob
import resultui.SaveVariantListener
import resultui.ViewButtonClick
import rewardstate.RewardState
import rewardvariant.RewardVariantFlag
import app.security.SignatureVerifier as SaveGuard
import savehint.SaveHintFlag
import savetask.ShowSaveDialogTask
import savetoast.SaveToastTask
import screenshot.ScreenshotFlag
import app.appinfo.AppInfo as ShareApp
import app.share.ShareAppConstants as DefaultShareApps
import app.share.ShareRepo as ShareAppLoader
import app.security.SignatureVerifier as ShareGuard
import app.security.SignatureVerifier
import app.text2.CustomTypefaceSpan as TypefaceSpanCompat
import state.AppState as GlobalFlags
import app.analytics.EventLogger as Stats
import app.device.PreferenceKeys as BoolPrefs
import app.prefs.PhotoPrefRepository as AppPrefs
import tasks.BeautifyAltCallback
import tasks.ButtonPulseTask
import app.memory.MemoryInfo as DeviceInfo
import app.tracking.EventTracker as FunnelTracker
import app.tracking.EventTracker as Tracker
import unlock.HideTabHintTask
import giftad.GiftAdManager as UnlockManager
import appcore.ProcessCounter
import app.helper.SubscriptionHelper as ProductIds
import usage.UnlockState
import app.editfilter.ClickDispatcher as Clicks
import utils.DelayUtils as Delays
import app.device.NetworkUtils as Network
import app.device.PreferenceKeys as Prefs
import app.device.PermissionUtils as StoragePermissions
import vipbadge.HideVipBadgeTask
import imagetools.WatermarkSaver as WatermarkWriter

open class NewResultShowActivity : BaseActivity(), InterstitialListener,
    NewResultPhotoCompareView.OnProgressUpdate, PurchaseListener, RestoreListener, ProductListener,
    RewardListener, BannerListener
{

    @JvmField var changeHint: View? = null
    @JvmField var pendingSaveDialog = false
    @JvmField var resultGroup: Group? = null
    @JvmField var hasEditedResult = false
    @JvmField var showSavedToast = false
    @JvmField var isSaveHandled = false
    @JvmField var isResultSelected = false
    @JvmField var isSaveTestE1 = false
    @JvmField var isFromBack = false
    @JvmField var extraView: View? = null
    @JvmField var isSaveFromTip = false
    @JvmField var askYesView: View? = null
    @JvmField var pendingChangeConfirm = false
    @JvmField var askNoView: View? = null
    @JvmField var processType = 0
    @JvmField var showType = 0
    @JvmField var currentPair: PicPathPair? = null
    @JvmField var enhancerModel: EnhancerModel? = null
    @JvmField var colorizeModel: ColorizeModel? = null
    @JvmField var beautifyModel: BeautifyModel? = null
    @JvmField var pairAdapter: PairAdapter? = null
    @JvmField var pendingSave = false
    @JvmField var isSaveUnlocked = false
    @JvmField var switchGroup: String? = null
    @JvmField var isEditMode = false
    @JvmField var countdownTimer: RewardCountdown? = null
    @JvmField var networkDialog: NetworkTipDialog? = null
    @JvmField var saveDialog: SaveOptionsDialog? = null
    @JvmField var activityOfferDialog: ActivityOfferDialog? = null
    @JvmField var saveOfferDialog: SaveOfferDialog? = null
    @JvmField var retainDialog: RetainOfferDialog? = null
    @JvmField var exitAdDialog: ExitAdDialog? = null
    @JvmField var changeConfirmDialog: ChangeConfirmDialog? = null
    @JvmField var saveVariantDialog: SaveVariantDialog? = null
    @JvmField var isVipBadgeShown = false
    @JvmField var pendingAltProcess = false
    @JvmField var editorPlaceholder: View? = null
    @JvmField var editorButton: AppCompatImageView? = null
    @JvmField var isOfferClaimed = false
    @JvmField var selectedIndex = 0
    @JvmField var tipText: AppCompatTextView? = null
    @JvmField var hasShownSaveOffer = false
    @JvmField var pairList: RecyclerView? = null
    @JvmField var hasPressedBack = false
    @JvmField var hasIapClosed = false
    @JvmField var iapSource = 0
    @JvmField var iapResultLogged = false
    @JvmField var proBanner: View? = null
    @JvmField var iapLogSuffix: String? = null
    @JvmField var skipWatermark = false
    /** Cleared when sharing the enhanced picture failed (sharePhotoTask). */
    @JvmField var isEnhanceReturned = false
    @JvmField val mainTab: Lazy<AppCompatTextView?> = bindView(2131363513)
    @JvmField val altTab: Lazy<AppCompatTextView?> = bindView(2131363514)
    @JvmField val compareView: Lazy<NewResultPhotoCompareView?> = bindView(2131363165)
    @JvmField val compareButton: Lazy<AppCompatImageView?> = bindView(2131362538)
    @JvmField val adArea: Lazy<View?> = bindView(2131363967)
    @JvmField val bannerContainer: Lazy<LinearLayout?> = bindView(2131362804)
    @JvmField val bannerPlaceholder: Lazy<View?> = bindView(2131362117)
    @JvmField val vipBadge: Lazy<AppCompatImageView?> = bindView(2131362677)
    @JvmField val changeHintText: Lazy<AppCompatTextView?> = bindView(2131363515)
    @JvmField val tabHintGroup: Lazy<Group?> = bindView(2131362416)
    @JvmField val saveButton: Lazy<View?> = bindView(2131362138)
    @JvmField val viewButton: Lazy<AppCompatTextView?> = bindView(2131363823)
    @JvmField val resultButton: Lazy<View?> = bindView(2131362823)
    @JvmField val resultButtonIcon: Lazy<AppCompatImageView?> = bindView(2131362556)
    @JvmField val resultButtonText: Lazy<AppCompatTextView?> = bindView(2131363566)
    @JvmField val resultBadge: Lazy<View?> = bindView(2131362917)
    @JvmField val resultLabel: Lazy<View?> = bindView(2131363837)
    @JvmField val resultCaption: Lazy<View?> = bindView(2131363366)
    @JvmField val changeButton: Lazy<AppCompatImageView?> = bindView(2131362601)
    @JvmField val compareGuide: Lazy<View?> = bindView(2131362093)
    @JvmField val savedPaths = ArrayList<String>()
    @JvmField var switchSuffix = ""
    @JvmField var editPosition = -1
    @JvmField var canShowActivityOffer = true
    @JvmField var logNewSaveShow = true
    @JvmField val resultStyleFlag = lazy(ResultStyleFlag(this, 2))
    @JvmField val saveHintFlag = lazy(SaveHintFlag(this, 5))
    @JvmField val compareGuideFlag = lazy(CompareGuideFlag(this, 3))
    @JvmField val screenshotFlag = lazy(ScreenshotFlag(this, 1))
    @JvmField val rewardVariantFlag = lazy(RewardVariantFlag(this, 3))
    @JvmField var activityOfferType = 10
    @JvmField val isResultPage: Boolean = true

    companion object {
        @JvmField
        val NO_INDEX: Int = 0

        @JvmStatic
        fun startRewardCountdown(activity: NewResultShowActivity, fromBack: Boolean) {
            val millis = RemoteConfig.get().rewardCountdownMillis()
            try {
                activity.countdownTimer?.cancel()
                val timer = RewardCountdown(millis, activity)
                activity.countdownTimer = timer
                timer.start()
            } catch (th: Throwable) {
                CrashLog.log("nrsablawot", th)
            }
            val type = if (fromBack) 3 else 2
            RewardAds.attach(activity)
            RewardAds.load(activity, type, 100)
        }

        @JvmStatic
        fun logActivityDismiss(activity: NewResultShowActivity) {
            val eventName = OfferEvents.dismissEvent(activity.activityOfferType)
            if (eventName.length != 0) {
                val app = Stats.app
                if (app != null) {
                    Tracker.logEvent(app, eventName, "", "")
                }
            }
        }

        @JvmStatic
        fun logSaveAdClick(activity: NewResultShowActivity, suffix: String) {
            val config = RemoteConfig.get()
            if (config.isSaveExpEnabled()) {
                val s1 = "a_view_save_expgroup_ad_click_" + RemoteConfig.get().saveExpGroupName() + suffix
                Stats.log("view_save", s1, EventLogger.SINK)
            }
        }

        @JvmStatic
        fun logSaveProClick(activity: NewResultShowActivity, suffix: String) {
            val config = RemoteConfig.get()
            if (config.isSaveExpEnabled()) {
                val s1 = "a_view_save_expgroup_pro_click_" + RemoteConfig.get().saveExpGroupName() + suffix
                Stats.log("view_save", s1, EventLogger.SINK)
            }
        }

        @JvmStatic
        fun launchPurchase(activity: NewResultShowActivity, requestType: Int, productType: Int, productId: String) {
            BillingManager.get(activity).purchase(activity, 1001, requestType, productType, productId,
                OfferEvents.purchaseSource(activity.activityOfferType))
        }

        @JvmStatic
        fun getExpGroupSource(suffix: String): String? {
            if (!RemoteConfig.get().isSaveExpEnabled()) {
                return null
            }
            val group = RemoteConfig.get().saveExpGroup()
            return (if (group == "B") "viewB" else if (group == "C") "viewC" else "viewN") + suffix
        }

        @JvmStatic
        fun logSaveShowExpgroup(suffix: String) {
            if (!RemoteConfig.get().isSaveExpEnabled()) {
                return
            }
            val s1 = "a_view_save_show_expgroup_" + RemoteConfig.get().saveExpGroupName() + suffix
            Stats.log("view_save", s1, EventLogger.SINK)
        }
    }

    override fun onPurchaseFailed(iapException: IapException) {
        if (isActivityDestroyed) {
            return
        }
        hasIapClosed = true
        if (!iapResultLogged) {
            Stats.log("iap", "a_iap_fail_all", EventLogger.SINK)
            Stats.log("iap", "a_iap_fail_$iapLogSuffix", EventLogger.SINK)
            iapResultLogged = true
        }
        if (canShowFreeTrialExplain()) {
            val source = iapSource
            val intent = Intent(this, RIapFreeTrialExplain::class.java)
            intent.putExtra("e_i", source)
            startActivityForResult(intent, 6001)
            activityOfferDialog?.dismiss()
        } else {
            if (activityOfferDialog?.isShowing != true && saveOfferDialog?.isShowing != true
                && saveVariantDialog?.isShowing != true) {
                return
            }
            if (saveOfferDialog?.isShowing == true) {
                val dialog = saveOfferDialog
                if (dialog != null && dialog.currentPlan != dialog.trialPlan) {
                    dialog.currentPlan = dialog.trialPlan
                    dialog.refreshPlan()
                }
            }
            val dialog = IapStateDialog.create(this)
            dialog.setFailed(true)
            dialog.show()
        }
    }

    override fun onBannerClick() {
        Stats.log("view", "a_view_banner_click", EventLogger.SINK)
    }

    fun showSaveToast() {
        val info: Pair<String, Int> = if (!StoragePermissions.isGranted(this) && Build.VERSION.SDK_INT < 29) {
            Pair(getString(2131951996), 2131231515)
        } else {
            Pair(getString(2131952682), 2131231512)
        }
        ToastHelper.showWithIcon(this, info.first, info.second)
        Delays.runDelayed(SaveToastTask(this, 5), 5000L)
    }

    fun openPhotoList(source: Int) {
        val type: Int = if (!ProcessTypes.isEnhanceMain(processType) && !ProcessTypes.isEnhanceAlt(processType)) {
            if (processType == 9434123) 9434123 else 1023341
        } else {
            processType
        }
        if (source != 300) {
            if (source == 301) {
                Stats.log("view", "a_view_change_process_start_" + ProcessTypes.shortName(processType) + "_result", EventLogger.SINK)
                Stats.log("view", "a_view_change_process_start_all_result", EventLogger.SINK)
            }
        } else {
            Stats.log("view", "a_view_change_process_start_" + ProcessTypes.shortName(processType) + "_view", EventLogger.SINK)
            Stats.log("view", "a_view_change_process_start_all_view", EventLogger.SINK)
        }
        val intent = Intent(this, RPhotoList::class.java)
        intent.putExtra("edbnls", true)
        intent.putExtra("edbfs", true)
        intent.putExtra("bk_i_o", source)
        if (type < 1023341 || type > 9434123) {
            Checks.report(type, "There's something wrong, processType is ", " can't found")
        }
        intent.putExtra("extra_data_process_type", type)
        startActivityForResult(intent, 211)
    }

    fun openEnhanceProcess(model: EnhancerModel) {
        if (isEditMode) {
            val mode = ProcessTypes.toAltMode(showType)
            val position = editPosition
            val intent = Intent(this, RProcess::class.java)
            intent.putExtra("el_embt", model.id)
            intent.putExtra("ei_em", mode)
            intent.putExtra("eb_iep", true)
            intent.putExtra("ei_eppo", position)
            startActivityForResult(intent, 200)
        } else {
            val mode = ProcessTypes.toAltMode(showType)
            val intent = Intent(this, RProcess::class.java)
            intent.putExtra("el_embt", model.id)
            intent.putExtra("ei_em", mode)
            startActivityForResult(intent, 200)
        }
    }

    fun openBeautifyProcess(model: BeautifyModel) {
        if (isEditMode) {
            val mode = ProcessTypes.toAltMode(showType)
            val position = editPosition
            val intent = Intent(this, RProcess::class.java)
            intent.putExtra("el_embt", model.id)
            intent.putExtra("ei_em", mode)
            intent.putExtra("eb_iep", true)
            intent.putExtra("ei_eppo", position)
            startActivityForResult(intent, 200)
        } else {
            val intent = Intent(this, RProcess::class.java)
            intent.putExtra("el_embt", model.id)
            intent.putExtra("ei_em", 2134524)
            intent.putExtra("eb_iep", false)
            startActivityForResult(intent, 200)
        }
    }

    override fun onRewardAdClosed(rewarded: Boolean) {
        if (rewarded) {
            isSaveUnlocked = true
            saveResult()
        } else {
            if (saveDialog?.isShowing == true) {
                saveDialog?.refreshAdState(isScreenshotAllowed())
            }
            if (saveOfferDialog?.isShowing == true) {
                saveOfferDialog?.refreshAdState()
            }
            if (exitAdDialog?.isShowing == true) {
                exitAdDialog?.refreshAdState()
            }
            if (saveVariantDialog?.isShowing == true) {
                saveVariantDialog?.refreshAdState()
            }
        }
    }

    override fun onAdError(e: Throwable) {
    }

    fun refreshBeautifyPair() {
        val type = showType
        if (type != 2134523 && type != 2134524) {
            return
        }
        updateTabColors()
        val model = beautifyModel ?: return
        val current = showType
        if (current == 2134523) {
            currentPair = if (model.editedResultPath.length > 0) PicPathPair(model.originPath, model.editedResultPath)
            else PicPathPair(model.originPath, model.resultPath)
        } else if (current == 2134524) {
            currentPair = if (model.editedAltResultPath.length > 0) PicPathPair(model.originPath, model.editedAltResultPath)
            else PicPathPair(model.originPath, model.altResultPath)
        }
        refreshComparePair()
    }

    override fun getLayoutId(): Int {
        return 2131558474
    }

    fun updateResultButtonStyle(selected: Boolean) {
        val button = getResultButton()
        if (button != null && button.visibility == View.VISIBLE) {
            if (selected) {
                isResultSelected = true
                EventLogger.logResult("a_result_show_all")
                EventLogger.logResultDetail("a_result_show_" + ProcessTypes.shortName(processType))
                EventLogger.logResultDetail("a_result_show_" + ProcessTypes.shortName(processType) + "_B")
                getResultButton()?.setBackgroundResource(2131232067)
                getResultButton()?.backgroundTintList = null
                resultButtonIcon.value?.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(this, 2131099968))
                resultButtonText.value?.setTextColor(ContextCompat.getColor(this, 2131099720))
                val textRes = if (ProcessTypes.isClarity(processType)) 2131952253
                else if (processType == 9434123) 2131951833 else 2131951921
                resultButtonText.value?.setText(textRes)
                resultButtonText.value?.typeface = ResourcesCompat.getFont(this, 2131296257)
                getViewButton()?.setBackgroundResource(2131232055)
                getViewButton()?.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this, 2131099905))
                getViewButton()?.backgroundTintMode = PorterDuff.Mode.MULTIPLY
                getViewButton()?.setTextColor(ContextCompat.getColor(this, 2131100898))
                getViewButton()?.typeface = ResourcesCompat.getFont(this, 2131296261)
                changeButton.value?.visibility = View.INVISIBLE
                val badge = resultBadge.value
                if (badge != null) {
                    badge.visibility = View.INVISIBLE
                    badge.post(ButtonPulseTask(2, this, badge))
                }
                setTipText(if (ProcessTypes.isClarity(processType)) 2131951900
                else if (processType == 9434123) 2131951898 else 2131951899)
            } else {
                getResultButton()?.setBackgroundResource(2131232055)
                getResultButton()?.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this, 2131099905))
                resultButtonIcon.value?.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(this, 2131100898))
                resultButtonText.value?.setTextColor(ContextCompat.getColor(this, 2131100898))
                resultButtonText.value?.typeface = ResourcesCompat.getFont(this, 2131296261)
                getViewButton()?.setBackgroundResource(2131232067)
                getViewButton()?.setTextColor(ContextCompat.getColor(this, 2131099720))
                getViewButton()?.typeface = ResourcesCompat.getFont(this, 2131296257)
            }
        }
    }

    override fun initData() {
        LaunchGuard.check(this)
        // Verifies a fragment of the app signature; fails hard on mismatch
        try {
            val signature = SignatureVerifier.getSignature(this).substring(955, 986)
            val actual = signature.toByteArray(Charsets.UTF_8)
            val expected = "0c655284c9ee62b5cf6b672be4d8aa6".toByteArray(Charsets.UTF_8)
            if (System.currentTimeMillis() % 2 == 0L) {
                val end = SignatureVerifier.random.nextInt(0, actual.size / 2)
                var i = 0
                var result: Int
                while (true) {
                    if (i > end) {
                        result = 134217728
                        break
                    }
                    if (actual[i] != expected[i]) {
                        result = 16
                        break
                    }
                    i++
                }
                if ((result xor 0x8000000) != 0) {
                    SignatureVerifier.fail()
                }
            } else if (!Arrays.equals(expected, actual)) {
                SignatureVerifier.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SignatureVerifier.fail()
        }
        try {
            val longExtra = intent.getLongExtra("edl_edbt", -1L)
            processType = intent.getIntExtra("edi_pt", 1023341)
            AppPrefs.get(this).setLastProcessType(processType)
            isEditMode = intent.getBooleanExtra("edb_iep", false)
            editPosition = intent.getIntExtra("edi_epi", -1)
            if (!ProcessTypes.isEnhanceMain(processType) && !ProcessTypes.isEnhanceAlt(processType)) {
                if (processType == 9434123) {
                    colorizeModel = ColorizeRepository.get(this).items.firstOrNull { it.id == longExtra }
                } else if (ProcessTypes.isBeautifyFeature(processType)) {
                    beautifyModel = BeautifyRepository.get(this).models.firstOrNull { it.id == longExtra }
                }
            } else {
                enhancerModel = EnhanceRepository.get(this).find(longExtra)
            }
        } catch (th: Throwable) {
            CrashLog.log("nrsaid", th)
        }
        if (!ProcessTypes.isEnhanceMain(processType) && !ProcessTypes.isEnhanceAlt(processType)) {
            if (processType == 9434123) {
                val model = colorizeModel
                if (model == null) {
                    finishPage()
                    return
                }
                if (!File(model.resultPath).exists()) {
                    val e = RuntimeException("file not exists")
                    AppLog.write(this, "nrsaid $e")
                    FirebaseCrashlytics.getInstance().recordException(Throwable("nrsaid", e))
                    finishPage()
                    return
                }
            } else if (ProcessTypes.isBeautifyFeature(processType)) {
                val model = beautifyModel
                if (model == null) {
                    finishPage()
                    return
                }
                if (!File(model.originPath).exists()) {
                    val e = RuntimeException("file not exists")
                    AppLog.write(this, "nrsaid $e")
                    FirebaseCrashlytics.getInstance().recordException(Throwable("nrsaid", e))
                    finishPage()
                    return
                }
            }
        } else {
            val model = enhancerModel
            if (model == null) {
                finishPage()
                return
            }
            if (!File(model.originPath).exists()) {
                val e = RuntimeException("file not exists")
                AppLog.write(this, "nrsaid $e")
                FirebaseCrashlytics.getInstance().recordException(Throwable("nrsaid", e))
                finishPage()
                return
            }
        }
        BillingManager.get(this).addPurchaseListener(this)
        BillingManager.get(this).addRestoreListener(this)
        BillingManager.get(this).addProductListener(this)
        BannerAds.get().register(this)
        val packages = AppPrefs.get(this).getPriorityApps()
        val appList = ArrayList<ShareApp>()
        for (appPackage in packages) {
            val app = ShareApp()
            app.appPackage = appPackage
            appList.add(app)
        }
        appList.addAll(DefaultShareApps.apps)
        val loader = ShareAppLoader.get()
        val context = applicationContext
        GlobalScope.launch {
            loader.loadApps(context, appList)
        }
        AdGate.ensureInit()
        if (AdGate.isRewardEnabled(this)) {
            RewardAds.preload(this, 2)
        } else {
            isSaveUnlocked = true
        }
        if (showType == 0) {
            showType = processType
        }
        if (ProcessTypes.isEnhanceMain(processType)) {
            val model = enhancerModel
            currentPair = PicPathPair(model?.originPath ?: "", model?.resultPath ?: "")
        } else if (ProcessTypes.isEnhanceAlt(processType)) {
            val model = enhancerModel
            currentPair = PicPathPair(model?.originPath ?: "", model?.altResultPath ?: "")
        } else if (processType == 9434123) {
            val model = colorizeModel
            currentPair = PicPathPair(model?.originPath ?: "", model?.resultPath ?: "")
        } else if (ProcessTypes.isBeautifyMain(processType)) {
            val model = beautifyModel
            currentPair = PicPathPair(model?.originPath ?: "", model?.resultPath ?: "")
        } else if (ProcessTypes.isBeautifyAlt(processType)) {
            val model = beautifyModel
            currentPair = PicPathPair(model?.originPath ?: "", model?.altResultPath ?: "")
        }
        logViewShow()
        val statName = ProcessTypes.statName(processType)
        if (statName != null) {
            Stats.log("display", "display_quit_$statName", EventLogger.SINK)
        }
        val sceneName = ProcessTypes.statName(processType)
        if (sceneName != null) {
            Stats.setScene(sceneName)
        }
        val cache = ImageCache.get()
        val path = cache.currentPath
        if (path != null) {
            cache.map.remove(path)
        }
        val app = Stats.app
        if (app != null) {
            FunnelTracker.log(app, "view_show")
        }
        EventLogger.logFunnel("view_show_all")
        if (RemoteConfig.get().isSaveExpEnabled()) {
            val group = when (RemoteConfig.get().saveExpGroup()) {
                "B" -> "B"
                "C" -> "C"
                else -> "N"
            }
            EventLogger.logView("a_view_save_expgroup_$group")
        }
    }

    fun refreshColorizePair() {
        val model = colorizeModel
        currentPair = if (model != null) {
            if (model.editedPath().length > 0) PicPathPair(model.originPath, model.editedPath())
            else PicPathPair(model.originPath, model.resultPath)
        } else {
            null
        }
        refreshComparePair()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initView() {
        fitStatusBar(2131364051)
        super.initView()
        val enhancer = enhancerModel
        val colorize = colorizeModel
        if (ProcessTypes.isEnhanceMain(processType)) {
            if (enhancer == null) {
                return
            }
        } else {
            val type = processType
            if (type == 9434123) {
                if (colorize == null) {
                    return
                }
            } else if (ProcessTypes.isBeautifyFeature(type) && beautifyModel == null) {
                return
            }
        }
        getCompareView()?.setOnProgressUpdate(this)
        tipText = findViewById(2131363864)
        pairList = findViewById(2131363196)
        proBanner = findViewById(2131364074)
        changeHint = findViewById(2131364013)
        resultGroup = findViewById(2131362418)
        editorButton = findViewById(2131362592)
        editorPlaceholder = findViewById(2131362624)
        mainTab.value?.setOnClickListener(com.applovin.mediation.nativeAds.a_2(this, 1))
        altTab.value?.setOnClickListener(AltTabClick(this, 0))
        val lastTouch = Ref.LongRef()
        editorPlaceholder?.setOnTouchListener(EditorTouchListener(this, lastTouch))
        val editor = editorButton
        if (editor != null) {
            Clicks.onSingleClick(editor, 0L, EditorClick(this, 1))
        }
        compareButton.value?.setOnTouchListener(CompareTouchListener(this, lastTouch))
        findViewById<View>(2131363823)?.setOnClickListener(ViewButtonClick(this, 0))
        findViewById<View>(2131362526).setOnClickListener(BackClick(this, 0))
        val placeholder = bannerPlaceholder.value
        if (placeholder != null) {
            Clicks.onSingleClick(placeholder, 0L, BannerClick(this, 1))
        }
        val button = getResultButton()
        if (button != null) {
            Clicks.onSingleClick(button, 0L, ResultButtonClick(this, 1))
        }
        val badge = resultBadge.value
        if (badge != null) {
            Clicks.onSingleClick(badge, 0L, ResultBadgeClick(this, 2))
        }
        findViewById<View>(2131362601).setOnClickListener(ChangeClick(this, 0))
        updateProViews()
        val isMain = ProcessTypes.isEnhanceMain(showType)
        if (!isMain && !ProcessTypes.isEnhanceAlt(showType) || enhancer == null) {
            if (showType == 9434123) {
                resultGroup?.visibility = View.GONE
                proBanner?.visibility = View.GONE
                vipBadge.value?.visibility = View.GONE
                refreshCompareEntry()
                refreshColorizePair()
                pairList?.visibility = View.GONE
                if (isResultStyleB()) {
                    getResultButton()?.visibility = View.VISIBLE
                    updateResultButtonStyle(isResultSelected)
                } else {
                    getResultButton()?.visibility = View.GONE
                }
            } else if (ProcessTypes.isBeautifyFeature(showType)) {
                resultGroup?.visibility = View.VISIBLE
                refreshCompareEntry()
                refreshBeautifyPair()
                pairList?.visibility = View.GONE
                getResultButton()?.visibility = View.GONE
            }
        } else {
            resultGroup?.visibility = View.VISIBLE
            refreshCompareEntry()
            if (isResultStyleB()) {
                getResultButton()?.visibility = View.VISIBLE
                pairList?.visibility = View.GONE
                updateResultButtonStyle(isResultSelected)
            } else {
                getResultButton()?.visibility = View.GONE
                val list = ArrayList<PicPathPair>()
                if (ProcessTypes.isEnhanceMain(processType)) {
                    list.add(PicPathPair(enhancer.originPath, enhancer.resultPath))
                    list.addAll(enhancer.extraPairs)
                } else {
                    list.add(PicPathPair(enhancer.originPath, enhancer.altResultPath))
                    list.addAll(enhancer.altExtraPairs)
                }
                if (list.size > 1) {
                    pairList?.visibility = View.VISIBLE
                    val adapter = PairAdapter(this, this)
                    pairAdapter = adapter
                    pairList?.adapter = adapter
                    pairList?.layoutManager = LinearLayoutManager(this, 0, false)
                    pairAdapter?.submit(list, selectedIndex)
                } else {
                    pairAdapter = PairAdapter(this, this)
                    pairList?.visibility = View.GONE
                }
            }
            refreshEnhanceList()
        }
        setTipText(2131951997)
        if (BillingManager.get(this).isPro()) {
            adArea.value?.visibility = View.GONE
        } else {
            Stats.log("view", "a_view_pro_show", EventLogger.SINK)
        }
        if (processType == 9434123) {
            changeHint?.visibility = View.GONE
        } else {
            val appPrefs = AppPrefs.get(this)
            if (appPrefs.hintShown == null) {
                appPrefs.hintShown = BoolPrefs.read(Prefs, appPrefs.context, "pb_isrpg", false)
            }
            val shown = appPrefs.hintShown
            if (shown == null || !shown) {
                val prefs = AppPrefs.get(this)
                prefs.hintShown = true
                Prefs.putBoolean(Prefs.get(prefs.context), "pb_isrpg", true)
                val type = showType
                if (!(type == 1023342 || type == 3632425 || type == 4331415 || type == 5343126) && type != 2134524) {
                    changeHint?.visibility = View.VISIBLE
                    val string = getString(2131952178)
                    val string1 = getString(2131951617)
                    val text = string.replace("%s", string1)
                    changeHintText.value?.text = text
                    val dimension = resources.getDimension(2131165476)
                    val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
                    animator.interpolator = HintShakeInterpolator(dimension)
                    animator.duration = 1000L
                    animator.repeatCount = 3
                    val animator2 = ValueAnimator.ofFloat(1.0f, 0.0f)
                    animator2.interpolator = LinearInterpolator()
                    animator2.duration = 500L
                    animator.addUpdateListener(HintUpdateListener(this, animator, animator2))
                    animator.addListener(HintAnimatorListener(animator2))
                    animator2.addUpdateListener(HintFadeUpdate(this, 0))
                    animator2.addListener(HintFadeListener(this))
                    animator.start()
                } else {
                    changeHint?.visibility = View.GONE
                }
            } else {
                changeHint?.visibility = View.GONE
            }
        }
        if (processType != 9434123 && !BillingManager.get(this).isPro() && !AppPrefs.get(this).isNewUser()
            && AppPrefs.get(this).getOpenCount() >= 2) {
            if (BillingManager.get(this).isPro() || AppPrefs.get(this).hasPurchased()) {
                if (!UnlockState.skipped) {
                    val product = ProductIds.activityOffer()
                    if (BillingManager.get(this).isProductAvailable(product.first, product.second)) {
                        proBanner?.visibility = View.GONE
                        vipBadge.value?.visibility = View.VISIBLE
                        isVipBadgeShown = true
                        Delays.runDelayed(HideVipBadgeTask(this, 3), 4000L)
                    }
                }
            } else {
                UnlockState.skipped = true
            }
        }
        val compare = getCompareView()
        if (compare != null && compare.visibility == View.VISIBLE) {
            if (hasEditedResult) {
                GlobalFlags.skipCompareAnim = false
                getCompareView()?.resetSlide(true)
            } else if (GlobalFlags.skipCompareAnim) {
                GlobalFlags.skipCompareAnim = false
                getCompareView()?.resetSlide(true)
            } else {
                val view = getCompareView()
                if (view != null) {
                    val animator = ValueAnimator.ofFloat(0.5f, 0.0f, 0.5f)
                    animator.duration = 1000L
                    animator.startDelay = 300L
                    animator.interpolator = LinearInterpolator()
                    animator.addListener(CompareAnimEndListener(this))
                    animator.addListener(CompareAnimStartListener(this))
                    animator.addUpdateListener(CompareSlideUpdater(view, 1))
                    animator.start()
                }
            }
        }
        if (isEditorEnabled() && (ProcessTypes.isEnhanceMain(processType) || ProcessTypes.isEnhanceAlt(processType)
                    || processType == 9434123 || ProcessTypes.isBeautifyFeature(processType))
            && AppPrefs.get(this).getViewCount() >= 2 && !AppPrefs.get(this).hasShownTabHint()) {
            tabHintGroup.value?.visibility = View.VISIBLE
            AppPrefs.get(this).setTabHintShown()
            Delays.runDelayed(HideTabHintTask(this, 6), 3000L)
        }
        var showSaveHint = saveHintFlag.value as Boolean
        if (!showSaveHint && AppPrefs.get(this).isNewUser() && !BillingManager.get(this).isPro()
            && !Prefs.get(AppPrefs.get(this).context).getBoolean("pb_hsrsg", false)) {
            RemoteConfig.get()
            showSaveHint = RemoteConfig.isSaveTestOn(this) && AppPrefs.get(this).getSaveCount() == 1
        }
        if (showSaveHint) {
            Delays.runDelayed(ShowSaveHintTask(this, 6), 2000L)
        }
        if (compareGuideFlag.value as Boolean) {
            showCompareGuide()
        }
    }

    fun refreshCompareEntry() {
        val editorEnabled = isEditorEnabled()
        if (!editorEnabled) {
            editorButton?.visibility = View.GONE
            compareButton.value?.visibility = View.GONE
            editorPlaceholder?.visibility = View.VISIBLE
            getCompareView()?.setCompareSpaceVisibility(false)
        } else {
            editorPlaceholder?.visibility = View.GONE
            editorButton?.visibility = View.VISIBLE
            compareButton.value?.visibility = View.VISIBLE
            getCompareView()?.setCompareSpaceVisibility(true)
            var feature = "enh"
            if (!ProcessTypes.isEnhanceFeature(processType)) {
                if (ProcessTypes.isBeautifyFeature(processType)) {
                    feature = "bea"
                } else if (ProcessTypes.isClarity(processType)) {
                    feature = "cla"
                } else if (processType == 9434123) {
                    feature = "col"
                } else if (ProcessTypes.isRestore(processType)) {
                    feature = "res"
                } else if (ProcessTypes.isDescratch(processType)) {
                    feature = "des"
                } else if (processType == 10431230) {
                    feature = "Avatar"
                }
            }
            val pro = if (BillingManager.get(this).isPro()) "Y" else "N"
            EventLogger.logEditor("a_editor_show_all")
            EventLogger.logEditor("a_editor_show_all_$pro")
            EventLogger.logEditor("a_editor_show_" + feature + "_" + pro)
        }
        Stats.log("view", "a_view_compare_show_" + ProcessTypes.shortName(processType), EventLogger.SINK)
        Stats.log("view", "a_view_compare_show_all", EventLogger.SINK)
    }

    fun refreshComparePair() {
        val view = getCompareView() ?: return
        val pair = currentPair ?: return
        view.setImages(File(pair.originPath), File(pair.resultPath))
    }

    fun updateTabColors() {
        val main = ProcessTypes.isEnhanceMain(showType)
        if (!main && !ProcessTypes.isBeautifyMain(showType)) {
            if (ProcessTypes.isEnhanceAlt(showType) || ProcessTypes.isBeautifyAlt(showType)) {
                mainTab.value?.setTextColor(-1)
                altTab.value?.setTextColor(-16777216)
                mainTab.value?.background = null
                altTab.value?.setBackgroundResource(2131232038)
            }
        } else {
            mainTab.value?.setTextColor(-16777216)
            altTab.value?.setTextColor(-1)
            mainTab.value?.setBackgroundResource(2131232038)
            altTab.value?.background = null
        }
    }

    override fun onRewardAdLoaded() {
    }

    override fun onRewardAdLoadFinished(loaded: Boolean) {
        cancelCountdown()
        if (pendingSave) {
            if (!Network.isConnected(this)) {
                dismissAllDialogs()
                showNetworkDialog()
                return
            }
            isSaveUnlocked = true
            saveResult()
        }
    }

    fun refreshEnhanceList() {
        if (!ProcessTypes.isEnhanceMain(showType) && !ProcessTypes.isEnhanceAlt(showType)) {
            return
        }
        updateTabColors()
        val model = enhancerModel ?: return
        if (ProcessTypes.isEnhanceMain(showType)) {
            if (model.resultPath.length > 0) {
                val list = ArrayList<PicPathPair>()
                var editedPaths: ArrayList<String>
                if (model.editInfo.length == 0) {
                    editedPaths = ArrayList()
                } else {
                    editedPaths = ArrayList()
                    try {
                        val json = JSONObject(model.editInfo)
                        if (json.has("kcn_efpl")) {
                            val jsonArray = json.getJSONArray("kcn_efpl")
                            val length = jsonArray.length()
                            for (i in 0 until length) {
                                editedPaths.add(jsonArray.optString(i))
                            }
                        }
                    } catch (th: Throwable) {
                        CrashLog.log("emgpesl", th)
                        editedPaths = ArrayList()
                    }
                }
                if (editedPaths.isEmpty()) {
                    list.add(PicPathPair(model.originPath, model.resultPath))
                    list.addAll(model.extraPairs)
                } else {
                    editedPaths.forEachIndexed { index, path ->
                        if (path.length == 0) {
                            if (index == 0) {
                                list.add(PicPathPair(model.originPath, model.resultPath))
                            } else {
                                list.add(model.extraPairs[index - 1])
                            }
                        } else if (index == 0) {
                            list.add(PicPathPair(model.originPath, path))
                        } else {
                            list.add(PicPathPair(model.extraPairs[index - 1].originPath, path))
                        }
                    }
                }
                currentPair = list.firstOrNull()
                refreshComparePair()
                pairAdapter?.submit(list, selectedIndex)
            }
        } else if (ProcessTypes.isEnhanceAlt(showType)) {
            val list = ArrayList<PicPathPair>()
            var editedPaths: ArrayList<String>
            if (model.editInfo.length == 0) {
                editedPaths = ArrayList()
            } else {
                editedPaths = ArrayList()
                try {
                    val json = JSONObject(model.editInfo)
                    if (json.has("kcn_tefpl")) {
                        val jsonArray = json.getJSONArray("kcn_tefpl")
                        val length = jsonArray.length()
                        for (i in 0 until length) {
                            editedPaths.add(jsonArray.optString(i))
                        }
                    }
                } catch (th: Throwable) {
                    CrashLog.log("emgptesl", th)
                    editedPaths = ArrayList()
                }
            }
            if (editedPaths.isEmpty()) {
                list.add(PicPathPair(model.originPath, model.altResultPath))
                list.addAll(model.altExtraPairs)
            } else {
                editedPaths.forEachIndexed { index, path ->
                    if (path.length == 0) {
                        if (index == 0) {
                            list.add(PicPathPair(model.originPath, model.altResultPath))
                        } else {
                            list.add(model.altExtraPairs[index - 1])
                        }
                    } else if (index == 0) {
                        list.add(PicPathPair(model.originPath, path))
                    } else {
                        list.add(PicPathPair(model.altExtraPairs[index - 1].originPath, path))
                    }
                }
            }
            currentPair = list.firstOrNull()
            refreshComparePair()
            pairAdapter?.submit(list, selectedIndex)
        }
    }

    fun updateProViews() {
        if (BillingManager.get(this).isPro()) {
            proBanner?.visibility = View.GONE
            vipBadge.value?.visibility = View.GONE
        } else {
            proBanner?.visibility = View.VISIBLE
        }
    }

    override fun onRewardAdShown() {
    }

    override fun onUserEarnedReward() {
        isSaveUnlocked = true
    }

    override fun onSlide() {
        EventLogger.logView("a_view_slide_click_" + ProcessTypes.shortName(processType))
        EventLogger.logViewAll("a_view_slide_click_all")
    }

    override fun onRestoreSuccess() {
        if (BillingManager.get(this).isPro()) {
            onPurchaseSuccess("", null)
        }
    }

    fun canShowFreeTrialExplain(): Boolean {
        if (isActivityDestroyed) {
            return false
        }
        if (AdConfig.isTrialBlocked(this)) {
            return false
        }
        val product = ProductIds.freeTrial()
        if (!BillingManager.get(this).isProductAvailable(product.first, product.second)) {
            return false
        }
        return true
    }

    fun cancelCountdown() {
        try {
            countdownTimer?.cancel()
            countdownTimer = null
        } catch (th: Throwable) {
            CrashLog.log("nrsaclot", th)
        }
    }

    override fun onRewardAdReady() {
        cancelCountdown()
        if (ProcessTypes.isEnhanceMain(processType) || ProcessTypes.isEnhanceAlt(processType) || processType == 9434123 || ProcessTypes.isBeautifyFeature(processType)) {
            if (isSaveUnlocked || !pendingSave || isFinishing || !isInForeground) {
                if (saveDialog?.isShowing == true) {
                    saveDialog?.refreshAdState(isScreenshotAllowed())
                }
                if (saveOfferDialog?.isShowing == true) {
                    saveOfferDialog?.refreshAdState()
                }
                if (exitAdDialog?.isShowing == true) {
                    exitAdDialog?.refreshAdState()
                }
                if (saveVariantDialog?.isShowing == true) {
                    saveVariantDialog?.refreshAdState()
                }
                return
            }
            val type = if (isFromBack) 13 else 12
            val source: String? = if (type == 12) {
                if (saveOfferDialog?.isShowing == true || saveVariantDialog?.isShowing == true) {
                    getExpGroupSource("2")
                } else if (saveDialog?.isShowing == true) {
                    getExpGroupSource("1")
                } else {
                    null
                }
            } else {
                null
            }
            RewardAds.attach(this)
            RewardAds.show(type, getAdScene(), this, source)
        }
    }

    fun handleBackPress() {
        hasPressedBack = true
        val saved = savedPaths
        if (!ProcessTypes.isEnhanceMain(processType) && !ProcessTypes.isEnhanceAlt(processType)) {
            if (processType == 9434123) {
                val path = colorizeModel?.let { if (it.editedPath().length > 0) it.editedPath() else it.resultPath }
                if (path != null) {
                    if (!saved.contains(path)) {
                        showExitDialog()
                    } else {
                        GlobalFlags.backFromResult = true
                        finishPage()
                    }
                }
            } else if (ProcessTypes.isBeautifyFeature(processType)) {
                if (ProcessTypes.isBeautifyMain(processType)) {
                    val model = beautifyModel
                    val pair = if (model != null) {
                        if (model.editedResultPath.length > 0) PicPathPair(model.originPath, model.editedResultPath)
                        else PicPathPair(model.originPath, model.resultPath)
                    } else {
                        null
                    }
                    val path = pair?.resultPath
                    if (path != null && saved.contains(path)) {
                        GlobalFlags.backFromResult = true
                        finishPage()
                    } else {
                        showExitDialog()
                    }
                } else if (ProcessTypes.isBeautifyAlt(processType)) {
                    val model = beautifyModel
                    val pair = if (model != null) {
                        if (model.editedAltResultPath.length > 0) PicPathPair(model.originPath, model.editedAltResultPath)
                        else PicPathPair(model.originPath, model.altResultPath)
                    } else {
                        null
                    }
                    val path = pair?.resultPath
                    if (path != null && saved.contains(path)) {
                        GlobalFlags.backFromResult = true
                        finishPage()
                    } else {
                        showExitDialog()
                    }
                }
            }
        } else {
            val adapter = pairAdapter
            val pair = if (adapter != null) {
                val items = adapter.items
                val index = adapter.selectedIndex
                (if (index >= 0 && index < items.size) items[index] else null) ?: currentPair
            } else {
                currentPair
            }
            val path = pair?.resultPath
            if (path == null || !saved.contains(path)) {
                showExitDialog()
            } else {
                GlobalFlags.backFromResult = true
                finishPage()
            }
        }
        EventLogger.logViewAll("a_view_back_click")
        if (isResultStyleB() && !saved.isEmpty()) {
            EventLogger.logResult("a_result_back_click")
            EventLogger.logResultDetail("a_result_back_click_" + ProcessTypes.shortName(processType) + "_B")
            EventLogger.logResult("a_result_back_click_all_B")
        }
    }

    fun switchToAltMode(fromActivityOffer: Boolean) {
        if (BillingManager.get(this).isPro()) {
            if (ProcessTypes.isEnhanceMain(showType)) {
                val model = enhancerModel ?: return
                if (model.altResultPath.length > 0) {
                    showType = ProcessTypes.toAltMode(showType)
                    refreshEnhanceList()
                } else {
                    val callback = EnhanceAltCallback(this, model)
                    UnlockManager.get().request(this, 21, RewardCallback(callback))
                }
            } else if (ProcessTypes.isBeautifyFeature(showType)) {
                val model = beautifyModel ?: return
                if (model.altResultPath.length > 0) {
                    showType = ProcessTypes.toAltMode(showType)
                    refreshBeautifyPair()
                } else {
                    val callback = BeautifyAltCallback(1, this, model)
                    UnlockManager.get().request(this, 23, RewardCallback(callback))
                }
            }
        } else if (isVipBadgeShown && fromActivityOffer) {
            showActivityOffer(false)
        } else {
            IapActivity.start(this, 4, 4, 201, processType, null)
        }
    }

    fun onSaveClick(fromTip: Boolean?) {
        SaveGuard.check(this)
        ClickGuard.check(this)
        if (AppPrefs.get(this).isNewUser()) {
            val appPrefs = AppPrefs.get(this)
            if (!Prefs.get(appPrefs.context).getBoolean("pb_hcrs", false)) {
                if (logNewSaveShow) {
                    Stats.log("iap", "a_iap_newsave_show", EventLogger.SINK)
                    logNewSaveShow = false
                }
                RemoteConfig.get()
                if (RemoteConfig.isSaveTestOn(this)) {
                    if (isSaveTestE1) {
                        Stats.log("view", "a_view_save_testclick_E1", EventLogger.SINK)
                    } else {
                        Stats.log("view", "a_view_save_testclick_E3", EventLogger.SINK)
                    }
                }
                Prefs.putBoolean(Prefs.get(AppPrefs.get(this).context), "pb_hcrs", true)
                Stats.log("iap", "a_iap_newsave_first_show", EventLogger.SINK)
                if (!isSaveUnlocked) {
                    IapActivity.start(this, 62, 6, 210, processType, null)
                    pendingSaveDialog = true
                    Delays.runDelayed(ShowSaveDialogTask(3, this, fromTip), 500L)
                    return
                }
                pendingSave = true
                saveResult()
                return
            }
        }
        if (!isSaveUnlocked) {
            val config = RemoteConfig.get()
            if (config.isSaveExpEnabled() && config.saveExpGroup() == "C") {
                if (saveVariantDialog == null) {
                    val dialog = SaveVariantDialog(this, SaveVariantListener(this))
                    dialog.create()
                    saveVariantDialog = dialog
                }
                iapResultLogged = false
                val dialog = saveVariantDialog
                if (dialog != null) {
                    dialog.setCancelable(true)
                    dialog.show()
                }
                logSaveShowExpgroup("2")
            } else {
                if (!isEditMode && processType != 9434123) {
                    RemoteConfig.get()
                    val value = AbTest.getString("v131_show_result_new_save_dialog", "")
                    if (value == "1") {
                        val product = ProductIds.freeTrial()
                        if (BillingManager.get(this).isProductAvailable(product.first, product.second)) {
                            val source: String? = if (RemoteConfig.get().isSaveExpEnabled()) {
                                if (RemoteConfig.get().saveExpGroup() == "B") "viewB2" else "viewN2"
                            } else {
                                null
                            }
                            if (saveOfferDialog == null) {
                                val dialog = SaveOfferDialog(this, SaveOfferListener(this, source))
                                dialog.create()
                                saveOfferDialog = dialog
                            }
                            iapSource = 49
                            val dialog = saveOfferDialog
                            if (dialog != null) {
                                val shown = hasShownSaveOffer
                                dialog.setCancelable(true)
                                dialog.currentPlan = if (shown) dialog.trialPlan else dialog.normalPlan
                                dialog.refreshPlan()
                                dialog.show()
                            }
                            hasShownSaveOffer = true
                            iapResultLogged = false
                            EventLogger.logIap("a_iap_show_view_saveB")
                            EventLogger.logIap("a_iap_show_all")
                            if (source != null) {
                                EventLogger.logIap("a_iap_show_$source")
                            }
                            EventLogger.logViewSave("a_view_save_pop_show_" + ProcessTypes.shortName(processType) + "_B0")
                            EventLogger.logViewSave("a_view_save_pop_show_all_B0")
                            EventLogger.logCategory("vip", "vip_show_savepop_" + ProcessTypes.statName(processType))
                            logSaveShowExpgroup("2")
                            return
                        }
                    }
                }
                showSaveDialog(fromTip, false)
                logSaveShowExpgroup("1")
            }
        } else {
            pendingSave = true
            saveResult()
        }
    }

    fun finishPage() {
        InterstitialAds.get().release(this)
        RewardAds.release(this)
        releaseResources()
        finish()
    }

    fun isScreenshotAllowed(): Boolean {
        return screenshotFlag.value as Boolean
    }

    override fun onRewardAdOpened() {
        cancelCountdown()
    }

    fun getCompareGuideView(): View? {
        return compareGuide.value
    }

    fun getResultButton(): View? {
        return resultButton.value
    }

    fun getCompareView(): NewResultPhotoCompareView? {
        return compareView.value
    }

    override fun onPurchaseSuccess(produceId: String, token: String?) {
        if (!isActivityDestroyed && token != null && token.length != 0) {
            GlobalScope.launch(Dispatchers.IO) {
                PurchaseRecords.save(produceId, token)
            }
        }
        updateProViews()
        isSaveUnlocked = true
        if (activityOfferDialog?.isShowing == true) {
            activityOfferDialog?.dismiss()
        }
        if (pendingAltProcess) {
            pendingAltProcess = false
            if (!ProcessTypes.isEnhanceMain(processType) && !ProcessTypes.isEnhanceAlt(processType)) {
                if (ProcessTypes.isBeautifyFeature(processType)) {
                    val model = beautifyModel ?: return
                    openBeautifyProcess(model)
                }
            } else {
                val model = enhancerModel ?: return
                openEnhanceProcess(model)
            }
            return
        }
        if (saveOfferDialog?.isShowing == true) {
            pendingSave = true
            val dialog = saveOfferDialog
            if (dialog != null) {
                dialog.notifyDismiss = false
                dialog.dismiss()
            }
            saveResult()
        }
        if (saveVariantDialog?.isShowing == true) {
            pendingSave = true
            val dialog = saveVariantDialog
            if (dialog != null) {
                dialog.notifyDismiss = false
                dialog.dismiss()
            }
            saveResult()
        }
    }

    override fun onInterstitialLoadFailed() {
    }

    fun getFeatureName(): String {
        return if (ProcessTypes.isEnhanceFeature(processType)) "enhance"
        else if (processType == 9434123) "colorize"
        else if (ProcessTypes.isBeautifyFeature(processType)) "beautify"
        else if (ProcessTypes.isClarity(processType)) "clarity"
        else if (ProcessTypes.isRestore(processType)) "restore"
        else if (ProcessTypes.isDescratch(processType)) "descratch"
        else "all"
    }

    fun getAdScene(): Int {
        if (processType == 1123341) {
            return 106
        } else if (ProcessTypes.isAvatar(processType)) {
            return 107
        } else if (ProcessTypes.isBeautifyFeature(processType)) {
            return 101
        } else if (processType == 9434123) {
            return 103
        } else {
            if (!ProcessTypes.isEnhanceFeature(processType)) {
                if (ProcessTypes.isClarity(processType)) {
                    return 102
                }
                if (ProcessTypes.isDescratch(processType)) {
                    return 105
                }
                if (ProcessTypes.isRestore(processType)) {
                    return 104
                }
            }
            return 100
        }
    }

    override fun onInterstitialDismissed() {
        AppPrefs.get(this).setLastInterstitialTime(System.currentTimeMillis())
        InterstitialAds.get().release(this)
        finishPage()
    }

    fun getSaveButton(): View? {
        return saveButton.value
    }

    fun getViewButton(): AppCompatTextView? {
        return viewButton.value
    }

    override fun onInterstitialShowResult(shown: Boolean) {
        if (!shown) {
            finishPage()
        } else {
            AppPrefs.get(this).setLastInterstitialTime(System.currentTimeMillis())
            EventLogger.logAds("ads_inter_show_viewback")
        }
    }

    fun dismissAllDialogs() {
        saveDialog?.dismiss()
        val offer = saveOfferDialog
        if (offer != null) {
            offer.notifyDismiss = false
            offer.dismiss()
        }
        val variant = saveVariantDialog
        if (variant != null) {
            variant.notifyDismiss = false
            variant.dismiss()
        }
        exitAdDialog?.dismiss()
        val confirm = changeConfirmDialog
        if (confirm != null) {
            confirm.notifyDismiss = false
            confirm.dismiss()
        }
    }

    fun isRewardVariant(): Boolean {
        return rewardVariantFlag.value as Boolean
    }

    fun isResultStyleB(): Boolean {
        return resultStyleFlag.value as Boolean
    }

    override fun onInterstitialLoaded() {
        EventLogger.logAds("ads_inter_success_viewback")
    }

    fun logProcessCount() {
        if (!BillingManager.get(this).isPro()) {
            return
        }
        if (ProcessTypes.isEnhanceFeature(processType)) {
            val counter = ProcessCounter.get(this)
            val context = counter.context
            if (counter.enhanceCount == 0) {
                counter.enhanceCount = Prefs.get(context).getInt(0, ProcessCounter.KEY_ENHANCE)
            }
            val count = counter.enhanceCount + 1
            counter.enhanceCount = count
            Prefs.putInt(Prefs.get(context), ProcessCounter.KEY_ENHANCE, count)
            val s = String(count.toString().toCharArray())
            EventLogger.logVipUser(StringCodec.decode("", "") + s)
            val s1 = String(count.toString().toCharArray())
            EventLogger.logVipUser(StringCodec.decode("", "") + s1)
            EventLogger.logVipUser(StringCodec.decode("", ""))
            EventLogger.logVipUser(StringCodec.decode("", ""))
        } else if (ProcessTypes.isDescratch(processType)) {
            val counter = ProcessCounter.get(this)
            val context = counter.context
            if (counter.descratchCount == 0) {
                counter.descratchCount = Prefs.get(context).getInt(0, ProcessCounter.KEY_DESCRATCH)
            }
            val count = counter.descratchCount + 1
            counter.descratchCount = count
            Prefs.putInt(Prefs.get(context), ProcessCounter.KEY_DESCRATCH, count)
            val s = String(count.toString().toCharArray())
            EventLogger.logVipUser(StringCodec.decode("", "") + s)
            val s1 = String(count.toString().toCharArray())
            EventLogger.logVipUser(StringCodec.decode("", "") + s1)
            EventLogger.logVipUser(StringCodec.decode("", ""))
            EventLogger.logVipUser(StringCodec.decode("", ""))
        } else if (ProcessTypes.isRestore(processType)) {
            val counter = ProcessCounter.get(this)
            val context = counter.context
            if (counter.restoreCount == 0) {
                counter.restoreCount = Prefs.get(context).getInt(0, ProcessCounter.KEY_RESTORE)
            }
            val count = counter.restoreCount + 1
            counter.restoreCount = count
            Prefs.putInt(Prefs.get(context), ProcessCounter.KEY_RESTORE, count)
            val s = String(count.toString().toCharArray())
            EventLogger.logVipUser(StringCodec.decode("", "") + s)
            val s1 = String(count.toString().toCharArray())
            EventLogger.logVipUser(StringCodec.decode("", "") + s1)
            EventLogger.logVipUser(StringCodec.decode("", ""))
            EventLogger.logVipUser(StringCodec.decode("", ""))
        } else if (ProcessTypes.isClarity(processType)) {
            val counter = ProcessCounter.get(this)
            val context = counter.context
            if (counter.clarityCount == 0) {
                counter.clarityCount = Prefs.get(context).getInt(0, ProcessCounter.KEY_CLARITY)
            }
            val count = counter.clarityCount + 1
            counter.clarityCount = count
            Prefs.putInt(Prefs.get(context), ProcessCounter.KEY_CLARITY, count)
            val s = String(count.toString().toCharArray())
            EventLogger.logVipUser(StringCodec.decode("", "") + s)
            val s1 = String(count.toString().toCharArray())
            EventLogger.logVipUser(StringCodec.decode("", "") + s1)
            EventLogger.logVipUser(StringCodec.decode("", ""))
            EventLogger.logVipUser(StringCodec.decode("", ""))
        } else if (ProcessTypes.isBeautifyFeature(processType)) {
            val counter = ProcessCounter.get(this)
            val context = counter.context
            if (counter.beautifyCount == 0) {
                counter.beautifyCount = Prefs.get(context).getInt(0, ProcessCounter.KEY_BEAUTIFY)
            }
            val count = counter.beautifyCount + 1
            counter.beautifyCount = count
            Prefs.putInt(Prefs.get(context), ProcessCounter.KEY_BEAUTIFY, count)
            val s = String(count.toString().toCharArray())
            EventLogger.logVipUser(StringCodec.decode("", "") + s)
            val s1 = String(count.toString().toCharArray())
            EventLogger.logVipUser(StringCodec.decode("", "") + s1)
            EventLogger.logVipUser(StringCodec.decode("", ""))
            EventLogger.logVipUser(StringCodec.decode("", ""))
        } else if (processType == 9434123) {
            val counter = ProcessCounter.get(this)
            val context = counter.context
            if (counter.colorizeCount == 0) {
                counter.colorizeCount = Prefs.get(context).getInt(0, ProcessCounter.KEY_CLARITY)
            }
            val count = counter.colorizeCount + 1
            counter.colorizeCount = count
            Prefs.putInt(Prefs.get(context), ProcessCounter.KEY_CLARITY, count)
            val s = String(count.toString().toCharArray())
            val s1 = StringCodec.decode("", "") + s
            val app = Stats.app
            if (app != null) {
                val bundle = Bundle()
                bundle.putString("vip_user", s1)
                Tracker.logBundle(app, "process", bundle, true)
            }
        }
    }

    fun logViewShow() {
        EventLogger.logViewAll("a_view_show_all")
        EventLogger.logView("a_view_show_" + getFeatureName())
        val group = RemoteConfig.get().viewGroupFor(processType)
        if (group != null) {
            EventLogger.logView("a_view_show_" + getFeatureName() + "_" + group)
            EventLogger.logView("a_view_show_all_$group")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            200 -> when (resultCode) {
                410 -> {
                    if (ProcessTypes.isEnhanceAlt(showType)) {
                        showType = ProcessTypes.toMainMode(showType)
                    }
                    refreshEnhanceList()
                    logProcessCount()
                }
                420 -> {
                    if (ProcessTypes.isEnhanceMain(showType)) {
                        showType = ProcessTypes.toAltMode(showType)
                    }
                    refreshEnhanceList()
                    logProcessCount()
                }
                450 -> {
                    if (ProcessTypes.isBeautifyAlt(showType)) {
                        showType = ProcessTypes.toMainMode(showType)
                    }
                    refreshBeautifyPair()
                    logProcessCount()
                }
                460 -> {
                    if (ProcessTypes.isBeautifyMain(showType)) {
                        showType = ProcessTypes.toAltMode(showType)
                    }
                    refreshBeautifyPair()
                    logProcessCount()
                }
            }
            201 -> if (resultCode == 200) {
                switchToAltMode(false)
            }
            5000 -> if (resultCode != 3000) {
                if (resultCode == 3001) {
                    if (askNoView == null) {
                        askNoView = findViewById(2131362073)
                    }
                    askNoView?.visibility = View.VISIBLE
                    Stats.log("ask", "a_ask_N_show_" + GlobalFlags.askSource, EventLogger.SINK)
                    Stats.log("ask", "a_ask_N_show_all", EventLogger.SINK)
                    GlobalFlags.askSource = ""
                    findViewById<View>(2131362689).setOnClickListener(AskNoClick(this, 0))
                }
            } else {
                askNoView?.visibility = View.GONE
                GlobalFlags.askSource = ""
            }
            204 -> if (resultCode == 200) {
                pendingSave = true
                saveResult()
            } else if (resultCode == 201) {
                hasIapClosed = true
            }
            205 -> if (resultCode == 200) {
                finishPage()
            } else if (resultCode == 201) {
                skipWatermark = true
            }
            206 -> if (resultCode == 500) {
                hasEditedResult = true
                if (data != null) {
                    val path = data.getStringExtra("ed_rpefp")
                    if (path != null && path.length != 0) run edit@{
                        if (!ProcessTypes.isEnhanceMain(processType) && !ProcessTypes.isEnhanceAlt(processType)) {
                            if (processType == 9434123) {
                                val model = colorizeModel ?: return@edit
                                try {
                                    val info: String
                                    if (model.editInfo.length == 0) {
                                        val json = JSONObject()
                                        json.put("kcn_efp", path)
                                        info = json.toString()
                                    } else {
                                        val json = JSONObject(model.editInfo)
                                        json.put("kcn_efp", path)
                                        info = json.toString()
                                    }
                                    model.editInfo = info
                                } catch (th: Throwable) {
                                    CrashLog.log("clmscefp", th)
                                }
                                refreshColorizePair()
                                ColorizeRepository.get(this).update(model)
                            } else if (ProcessTypes.isBeautifyFeature(processType)) {
                                val model = beautifyModel ?: return@edit
                                if (ProcessTypes.isBeautifyMain(showType)) {
                                    model.editedResultPath = path
                                } else if (ProcessTypes.isBeautifyAlt(showType)) {
                                    model.editedAltResultPath = path
                                }
                                refreshBeautifyPair()
                                BeautifyRepository.get(this).update(model)
                            }
                        } else {
                            val model = enhancerModel ?: return@edit
                            if (ProcessTypes.isEnhanceMain(showType)) {
                                val index = selectedIndex
                                try {
                                    if (model.editInfo.length == 0) {
                                        val json = JSONObject()
                                        val array = JSONArray()
                                        val count = model.extraPairs.size + 1
                                        for (i in 0 until count) {
                                            if (i == index) {
                                                array.put(path)
                                            } else {
                                                array.put("")
                                            }
                                        }
                                        json.put("kcn_efpl", array)
                                        model.editInfo = json.toString()
                                    } else {
                                        val json = JSONObject(model.editInfo)
                                        if (json.has("kcn_efpl")) {
                                            json.getJSONArray("kcn_efpl").put(index, path)
                                        } else {
                                            val array = JSONArray()
                                            val count = model.extraPairs.size + 1
                                            for (i in 0 until count) {
                                                if (i == index) {
                                                    array.put(path)
                                                } else {
                                                    array.put("")
                                                }
                                            }
                                            json.put("kcn_efpl", array)
                                        }
                                        model.editInfo = json.toString()
                                    }
                                } catch (th: Throwable) {
                                    CrashLog.log("emuftslwe", th)
                                }
                            } else if (ProcessTypes.isEnhanceAlt(showType)) {
                                val index = selectedIndex
                                try {
                                    if (model.editInfo.length == 0) {
                                        val json = JSONObject()
                                        val array = JSONArray()
                                        val count = model.altExtraPairs.size + 1
                                        for (i in 0 until count) {
                                            if (i == index) {
                                                array.put(path)
                                            } else {
                                                array.put("")
                                            }
                                        }
                                        json.put("kcn_tefpl", array)
                                        model.editInfo = json.toString()
                                    } else {
                                        val json = JSONObject(model.editInfo)
                                        if (json.has("kcn_tefpl")) {
                                            json.getJSONArray("kcn_tefpl").put(index, path)
                                        } else {
                                            val array = JSONArray()
                                            val count = model.altExtraPairs.size + 1
                                            for (i in 0 until count) {
                                                if (i == index) {
                                                    array.put(path)
                                                } else {
                                                    array.put("")
                                                }
                                            }
                                            json.put("kcn_tefpl", array)
                                        }
                                        model.editInfo = json.toString()
                                    }
                                } catch (th: Throwable) {
                                    CrashLog.log("emutftslwe", th)
                                }
                            }
                            refreshEnhanceList()
                            EnhanceRepository.get(this).update(model)
                        }
                        getCompareView()?.post(CompareRefreshTask(this, 4))
                    }
                }
            }
            207 -> if (resultCode == 200) {
                pendingSave = true
                saveResult()
            }
            208 -> {
                val dialog = retainDialog
                if (dialog != null) {
                    dialog.notifyDismiss = false
                    dialog.dismissDialog()
                }
            }
            209 -> {
                val dialog = retainDialog
                if (dialog != null) {
                    dialog.notifyDismiss = false
                    dialog.dismissDialog()
                }
                showSaveDialog(false, true)
            }
            210 -> if (resultCode == 200) {
                pendingSave = true
                saveResult()
            } else {
                logSaveShowExpgroup("1")
            }
            211 -> if (resultCode == 400) {
                finishPage()
            }
        }
        if (resultCode == 200) {
            if (BillingManager.get(this).isPro()) {
                isSaveUnlocked = true
            }
            updateProViews()
            adArea.value?.visibility = View.GONE
            if (requestCode != 209) {
                dismissAllDialogs()
            }
            if (pendingSave) {
                saveResult()
            }
            pendingChangeConfirm = false
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        handleBackPress()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            selectedIndex = savedInstanceState.getInt("bk_i_csi", 0)
            showType = savedInstanceState.getInt("bk_i_cst", 1023341)
            pendingSaveDialog = savedInstanceState.getBoolean("bk_b_ris_sd", false)
            hasEditedResult = savedInstanceState.getBoolean("bk_b_hab_br", false)
            isResultSelected = savedInstanceState.getBoolean("bk_b_hss_tl", false)
        }
        super.onCreate(savedInstanceState)
        if (!isScreenshotAllowed()) {
            window.setFlags(8192, 8192)
        }
        GlobalFlags.resultShown = true
        if (savedInstanceState == null) {
            logProcessCount()
        }
        if (pendingSaveDialog) {
            pendingSaveDialog = false
            showSaveDialog(false, false)
        }
    }

    override fun onDestroy() {
        releaseResources()
        BannerAds.get().unregister(this)
        BannerAds.get().listeners.remove(this)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        RewardAds.pause(this)
        BannerAds.get().pause()
    }

    override fun onResume() {
        super.onResume()
        RewardAds.resume(this)
        BannerAds.get().resume()
        AdGate.ensureInit()
        var bannerShown = false
        if (AdGate.isRewardEnabled(this)) {
            val config = RemoteConfig.get()
            ConfigLoader.ensureLoaded()
            if (config.bannerSwitch == "1") {
                val container = bannerContainer.value
                if (container != null) {
                    BannerAds.get().show(this, container)
                }
                bannerShown = true
            }
        }
        if (!bannerShown) {
            adArea.value?.visibility = View.GONE
        }
        RateManager.get(this).check(this, null)
        if (showSavedToast) {
            showSavedToast = false
            val string = getString(2131952723)
            ToastHelper.show(this, string)
        }
        if (Network.isConnected(this)) {
            networkDialog?.dismiss()
        }
        if (GlobalFlags.needLogView) {
            GlobalFlags.needLogView = false
            logViewShow()
        }
        if (GlobalFlags.showAskYes) {
            val view = findViewById<View>(2131362074)
            askYesView = view
            GlobalFlags.showAskYes = false
            view?.visibility = View.VISIBLE
            findViewById<View>(2131362690).setOnClickListener(AskYesClick(this, 1))
            Stats.log("ask", "a_ask_Y_show_pop", EventLogger.SINK)
            Stats.log("ask", "a_ask_Y_show_all", EventLogger.SINK)
            Delays.runDelayed(HideAskTask(this, 3), 3000L)
        }
        GlobalFlags.processCount = 0
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("bk_i_cst", showType)
        outState.putInt("bk_i_csi", selectedIndex)
        outState.putBoolean("bk_b_ris_sd", pendingSaveDialog)
        outState.putBoolean("bk_b_hab_br", hasEditedResult)
        outState.putBoolean("bk_b_hss_tl", isResultSelected)
    }

    fun saveResult() {
        val adLoading: Boolean = if (!RewardAds.useNewLoader()) {
            AdSlots.get().slots().any { it.loading }
        } else {
            RewardState.get().isLoading
        }
        val unlocked = isSaveUnlocked
        if (!unlocked && pendingSave && adLoading) {
            return
        }
        if (unlocked && pendingSave) {
            if (!BillingManager.get(this).isPro()) {
                isSaveUnlocked = false
            }
            cancelCountdown()
            ExportGuard.check(this)
            ShareGuard.check(this)
            val path: String? = if (!ProcessTypes.isEnhanceMain(showType) && !ProcessTypes.isEnhanceAlt(showType)) {
                if (showType != 9434123 && !ProcessTypes.isBeautifyFeature(showType)) {
                    null
                } else {
                    currentPair?.resultPath
                }
            } else {
                val adapter = pairAdapter
                var selected: String? = null
                if (adapter != null) {
                    val items = adapter.items
                    val index = adapter.selectedIndex
                    val pair = if (index >= 0 && index < items.size) items[index] else null
                    selected = pair?.resultPath
                }
                selected ?: currentPair?.resultPath
            }
            if (path != null) {
                if (!savedPaths.contains(path)) {
                    savedPaths.add(path)
                }
                val watermarkPath: String
                if (!skipWatermark && RemoteConfig.get().isWatermarkEnabled() && !BillingManager.get(this).isPro()) {
                    watermarkPath = PathUtils.watermarkPathFor(path)
                    WatermarkWriter.write(this, path, watermarkPath)
                } else {
                    watermarkPath = ""
                }
                val group = switchGroup
                if (group != null) {
                    Stats.log("view_save", "a_view_save_expgroup_switch_complete_" + group + "_" + switchSuffix, EventLogger.SINK)
                    Stats.log("view_save", "a_view_save_expgroup_switch_complete_all_$switchSuffix", EventLogger.SINK)
                }
                switchGroup = null
                switchSuffix = ""
                if (isResultStyleB()) {
                    val target = if (watermarkPath.length != 0) watermarkPath else path
                    launch(Dispatchers.IO) {
                        SaveResultJob.run(this@NewResultShowActivity, target)
                    }
                } else {
                    NewResultShareActivity.start(this, watermarkPath, path, 205, showType, null)
                }
            }
            pendingSave = false
            dismissAllDialogs()
        }
    }

    override fun onInterstitialClicked() {
        GlobalFlags.interstitialClicked = true
        EventLogger.logAds("ads_inter_click_viewback")
        AppPrefs.get(this).setInterstitialClickSource("viewback")
    }

    fun showCompareGuide() {
        val forced = compareGuideFlag.value as Boolean
        var key = "pb_hsrcpg_e"
        val show: Boolean
        if (forced) {
            show = true
        } else {
            val appPrefs = AppPrefs.get(this)
            val shown = when (processType) {
                1023341, 1023342 -> Prefs.get(appPrefs.context).getBoolean("pb_hsrcpg_e", false)
                4331414, 4331415 -> Prefs.get(appPrefs.context).getBoolean("pb_hsrcpg_d", false)
                9434123 -> Prefs.get(appPrefs.context).getBoolean("pb_hsrcpg_c", false)
                5343125, 5343126 -> Prefs.get(appPrefs.context).getBoolean("pb_hsrcpg_r", false)
                3632424, 3632425 -> Prefs.get(appPrefs.context).getBoolean("pb_hsrcpg_hd", false)
                else -> true
            }
            show = !shown
        }
        if (!show) {
            return
        }
        val title = findViewById<AppCompatTextView>(2131363567)
        val lottie = findViewById<LottieAnimationView>(2131362770)
        val close = findViewById<View>(2131363970)
        val type = processType
        val textRes = if (type == 3632424 || type == 3632425) 2131952759
        else if (type == 9434123) 2131952757 else 2131952758
        title?.setText(textRes)
        lottie?.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                val activity = this@NewResultShowActivity
                if (!activity.isActivityDestroyed && !activity.isFinishing) {
                    val guide = activity.getCompareGuideView()
                    if (guide != null && guide.visibility == View.VISIBLE) {
                        activity.getCompareGuideView()?.visibility = View.GONE
                    }
                }
            }
        })
        close?.setOnClickListener(GuideCloseClick(this))
        getCompareGuideView()?.visibility = View.VISIBLE
        val appPrefs = AppPrefs.get(this)
        val current = processType
        if (!(current == 1023341 || current == 1023342)) {
            key = if (current == 4331414 || current == 4331415) {
                "pb_hsrcpg_d"
            } else if (current == 9434123) {
                "pb_hsrcpg_c"
            } else if (current == 5343125 || current == 5343126) {
                "pb_hsrcpg_r"
            } else {
                if (!(current == 3632424 || current == 3632425)) {
                    return
                }
                "pb_hsrcpg_hd"
            }
        }
        Prefs.putBoolean(Prefs.get(appPrefs.context), key, true)
    }

    fun isEditorEnabled(): Boolean {
        if (isEditMode) {
            return false
        }
        val ram = DeviceInfo.get().totalRam() / 1024.0f / 1024.0f
        ConfigLoader.ensureLoaded()
        val limit = (RemoteConfig.get().ramLimitGb() * 1024).toFloat()
        Logger.debug("device ram: $ram, limit: $limit")
        if (ram > 0.0f && ram < limit) {
            return false
        }
        if (RemoteConfig.get().editorSwitch != "1") {
            return false
        }
        return true
    }

    fun selectPair(picPathPair: PicPathPair, index: Int, fromUser: Boolean) {
        currentPair = picPathPair
        refreshComparePair()
        if (fromUser) {
            selectedIndex = index
            EventLogger.logView("a_view_toggle_click_" + ProcessTypes.shortName(processType))
            EventLogger.logViewAll("a_view_toggle_click_all")
        }
    }

    fun releaseResources() {
        BillingManager.get(this).removePurchaseListener(this)
        BillingManager.get(this).removeRestoreListener(this)
        BillingManager.get(this).removeProductListener(this)
        cancelCountdown()
        val view = getCompareView()
        if (view != null) {
            view.originFile = null
            view.resultFile = null
            view.onProgressUpdate = null
        }
        saveDialog = null
        saveOfferDialog = null
        saveVariantDialog = null
        networkDialog = null
        activityOfferDialog = null
        retainDialog = null
        val exit = exitAdDialog
        if (exit != null) {
            NativeAds.get().destroy(exit.nativeAd)
            NativeAds.get().removeListener(exit)
        }
        exitAdDialog = null
        changeConfirmDialog = null
    }

    fun setTipText(resId: Int) {
        val string = getString(resId)
        val start = string.indexOf("<b>")
        val end = string.indexOf("</b>") - 3
        val text = string.replace("<b>", "").replace("</b>", "")
        val tip = tipText
        if (tip != null) {
            try {
                val s1 = text.substring(0, start)
                val s2 = text.substring(start, end)
                val s3 = text.substring(end, text.length)
                val string1 = SpannableString(s1)
                val string2 = SpannableString(s2)
                val string3 = SpannableString(s3)
                string1.setSpan(TypefaceSpanCompat(ResourcesCompat.getFont(this, 2131296259)), 0, string1.length, 0)
                string1.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, 2131099963)), 0, string1.length, 0)
                string2.setSpan(TypefaceSpanCompat(ResourcesCompat.getFont(this, 2131296257)), 0, string2.length, 0)
                string2.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, 2131099995)), 0, string2.length, 0)
                string3.setSpan(TypefaceSpanCompat(ResourcesCompat.getFont(this, 2131296259)), 0, string3.length, 0)
                string3.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, 2131099963)), 0, string3.length, 0)
                val builder = SpannableStringBuilder()
                builder.append(string1).append(string2).append(string3)
                tip.text = builder
            } catch (th: Throwable) {
                CrashLog.log("nrsastst", th)
                tip.text = text
            }
        }
    }

    fun showChangeConfirmDialog() {
        if (changeConfirmDialog == null) {
            val listener = object : ChangeConfirmDialog.Listener {}
            val dialog = ChangeConfirmDialog(this, listener)
            dialog.create()
            changeConfirmDialog = dialog
        }
        changeConfirmDialog?.show()
        Stats.log("view", "a_view_change_confirm_pop_" + ProcessTypes.shortName(processType), EventLogger.SINK)
        Stats.log("view", "a_view_change_confirm_pop_all", EventLogger.SINK)
    }

    fun showExitDialog() {
        val useExitAd = AdConfig.useAdExitDialog()
        if (useExitAd && !BillingManager.get(this).isPro()) {
            if (exitAdDialog == null) {
                val dialog = ExitAdDialog(this, ExitDialogListener(this))
                dialog.create()
                exitAdDialog = dialog
            }
            exitAdDialog?.show()
        } else {
            if (!BillingManager.get(this).isPro()) {
                if (!AppPrefs.get(this).hasPurchased() && hasIapClosed) {
                    val isNew = AppPrefs.get(this).isNewUser()
                    val style = if (isNew) 0 else 1
                    if (retainDialog == null) {
                        retainDialog = RetainOfferDialog(this, style, RetainDialogListener(this, isNew))
                    }
                    retainDialog?.showDialog()
                    Stats.log("iap", "a_iap_viewexit2_show_" + (if (isNew) "new" else "old"), EventLogger.SINK)
                    val appPrefs = AppPrefs.get(this)
                    Prefs.putBoolean(Prefs.get(appPrefs.context), "pb_isriod", true)
                    return
                }
            }
            showSaveDialog(false, true)
        }
    }

    override fun onBannerShown() {
        bannerPlaceholder.value?.visibility = View.INVISIBLE
        Stats.log("view", "a_view_banner_show", EventLogger.SINK)
    }

    override fun onPurchasePending() {
        if (!isInForeground) {
            return
        }
        val dialog = IapStateDialog.create(this)
        dialog.setFailed(false)
        dialog.show()
    }

    fun showActivityOffer(auto: Boolean) {
        pendingAltProcess = !auto
        canShowActivityOffer = false
        val appPrefs = AppPrefs.get(this)
        appPrefs.activityShown = true
        Prefs.putBoolean(Prefs.get(appPrefs.context), "pb_iasid", true)
        val type = if (auto) 10 else 11
        activityOfferType = type
        iapSource = if (type == 10) 47 else 48
        Stats.log("view_activity", "view_activity_show_" + (if (auto) "auto" else "3x") + "_D", EventLogger.SINK)
        Stats.log("vip", "vip_show_activity1_" + ProcessTypes.statName(processType), EventLogger.SINK)
        if (activityOfferDialog == null) {
            val listener = object : ActivityOfferDialog.Listener {
                override fun onClaim() {
                    val activity = this@NewResultShowActivity
                    val offerType = activity.activityOfferType
                    Stats.log("view_activity", "view_activity_click_" + (if (offerType == 10) "auto" else "3x") + "_D", EventLogger.SINK)
                    BillingManager.get(activity).beginOffer()
                    val manager = BillingManager.get(activity)
                    val date = Dates.today()
                    val tags = manager.offerTags
                    tags.add("activity_" + (if (activity.activityOfferType == 10) "auto" else "3x") + "_" + date)
                    tags.add("activity_" + (if (activity.activityOfferType == 10) "auto" else "3x") + "_all")
                    tags.add("all_all")
                    BillingManager.get(activity).statTags.add("activity1_" + ProcessTypes.statName(activity.processType))
                    activity.iapLogSuffix = "activity_" + (if (activity.activityOfferType == 10) "auto" else "3x")
                    val product = ProductIds.activityOffer()
                    launchPurchase(activity, 2103, product.first, product.second)
                }

                override fun onDismiss() {
                    Stats.log("view_activity", "view_activity_close", EventLogger.SINK)
                    val activity = this@NewResultShowActivity
                    if (!BillingManager.get(activity).isPro()) {
                        logActivityDismiss(activity)
                    }
                }
            }
            val dialog = ActivityOfferDialog(this, 500, listener)
            dialog.create()
            activityOfferDialog = dialog
        }
        if (activityOfferDialog?.isShowing == true) {
            return
        }
        val dialog = activityOfferDialog
        if (dialog != null) {
            dialog.show()
            if (dialog.style == 500) {
                dialog.startCountdown()
            }
        }
        iapResultLogged = false
    }

    override fun onPurchaseCanceled() {
        if (isActivityDestroyed) {
            return
        }
        hasIapClosed = true
        if (!iapResultLogged) {
            Stats.log("iap", "a_iap_abort_all", EventLogger.SINK)
            val source = when (iapSource) {
                47 -> "activity_auto"
                48 -> "activity_3x"
                49 -> "view_savepop"
                50 -> "view_backB"
                else -> ""
            }
            Stats.log("iap", "a_iap_abort_$source", EventLogger.SINK)
            iapResultLogged = true
        }
        if (canShowFreeTrialExplain()) {
            val source = iapSource
            val intent = Intent(this, RIapFreeTrialExplain::class.java)
            intent.putExtra("e_i", source)
            startActivityForResult(intent, 6001)
            activityOfferDialog?.dismiss()
        } else {
            if (saveOfferDialog?.isShowing == true) {
                val dialog = saveOfferDialog
                if (dialog != null && dialog.currentPlan != dialog.trialPlan) {
                    dialog.currentPlan = dialog.trialPlan
                    dialog.refreshPlan()
                }
            }
        }
    }

    fun showNetworkDialog() {
        if (networkDialog == null) {
            networkDialog = NetworkTipDialog.create(this)
        }
        val dialog = networkDialog
        if (dialog != null) {
            if (!isScreenshotAllowed()) {
                dialog.window?.setFlags(8192, 8192)
            }
            dialog.show()
        }
    }

    override fun onInterstitialLoadStart() {
        EventLogger.logAds("ads_inter_load_viewback")
    }

    fun showSaveDialog(fromTip: Boolean?, fromBack: Boolean) {
        isFromBack = fromBack
        isSaveFromTip = fromTip!!
        val isMain = ProcessTypes.isEnhanceMain(processType)
        var type = 12
        if (isMain || ProcessTypes.isEnhanceAlt(processType) || processType == 9434123 || ProcessTypes.isBeautifyFeature(processType)) {
            if (isFromBack) {
                AdGate.ensureInit()
                if (AdGate.isRewardEnabled(this)) {
                    type = 10
                }
            } else {
                type = 11
            }
        }
        if (saveDialog == null) {
            val listener = object : SaveOptionsDialog.Listener {
                override fun onClose(byUser: Boolean) {
                    val activity = this@NewResultShowActivity
                    if (activity.isFromBack) {
                        Stats.log("view_back", "a_view_back_close_click", EventLogger.SINK)
                    }
                    if (!byUser && activity.pendingChangeConfirm) {
                        activity.showChangeConfirmDialog()
                    }
                    activity.pendingChangeConfirm = false
                }

                override fun onAdFreeClick() {
                    val activity = this@NewResultShowActivity
                    val variant = if (activity.isRewardVariant()) "Y" else "N"
                    if (activity.isFromBack) {
                        EventLogger.logViewBack("view_back_adfree_click_" + ProcessTypes.shortName(activity.processType))
                        EventLogger.logViewBack("view_back_adfree_click_all")
                        val group = RemoteConfig.get().viewGroupFor(activity.processType)
                        if (group != null) {
                            EventLogger.logViewBack("view_back_adfree_click_" + ProcessTypes.shortName(activity.processType) + "_" + group)
                            EventLogger.logViewBack("view_back_adfree_click_all_$group")
                        }
                        if (RemoteConfig.get().isSaveExpEnabled()) {
                            EventLogger.logViewBack("view_back_adfree_click_" + RemoteConfig.get().saveExpGroupName())
                        }
                        EventLogger.logFunnel("view_back_pro_all")
                        IapActivity.start(activity, 7, 7, 207, activity.processType, null)
                    } else {
                        logSaveProClick(activity, "1")
                        EventLogger.logViewSave("a_view_save_adfree_click_" + ProcessTypes.shortName(activity.processType) + "_" + variant)
                        EventLogger.logViewSave("a_view_save_adfree_click_all_$variant")
                        var group = RemoteConfig.get().viewGroupFor(activity.processType)
                        if (group != null) {
                            if (group == "N") {
                                group = "N1"
                            }
                            EventLogger.logViewSave("a_view_save_adfree_click_" + ProcessTypes.shortName(activity.processType) + "_" + group)
                            EventLogger.logViewSave("a_view_save_adfree_click_all_$group")
                        }
                        EventLogger.logViewSave("a_view_save_adfree_click_all")
                        EventLogger.logFunnel("view_save_pro_all")
                        val source: Int = if (activity.isSaveFromTip) {
                            73
                        } else if (RemoteConfig.get().isSaveExpEnabled()) {
                            val expGroup = RemoteConfig.get().saveExpGroup()
                            if (expGroup == "B") 77 else if (expGroup == "C") 78 else 79
                        } else {
                            25
                        }
                        IapActivity.start(activity, source, 6, 204, activity.processType, null)
                    }
                }

                override fun onExitClick() {
                    val activity = this@NewResultShowActivity
                    if (activity.isFromBack) {
                        EventLogger.logViewBack("view_back_exit_click_" + ProcessTypes.shortName(activity.processType))
                        EventLogger.logViewBack("view_back_exit_click_all")
                        val group = RemoteConfig.get().viewGroupFor(activity.processType)
                        if (group != null) {
                            EventLogger.logViewBack("view_back_exit_click_" + ProcessTypes.shortName(activity.processType) + "_" + group)
                            EventLogger.logViewBack("view_back_exit_click_all_$group")
                        }
                        if (RemoteConfig.get().isSaveExpEnabled()) {
                            EventLogger.logViewBack("view_back_exit_click_" + RemoteConfig.get().saveExpGroupName())
                        }
                    }
                    GlobalFlags.backFromResult = true
                    if (activity.isSaveTestE1) {
                        val appPrefs = AppPrefs.get(activity)
                        if (!Prefs.get(appPrefs.context).getBoolean("pb_hcrs", false)) {
                            Stats.log("view", "a_view_save_testclick_E2", EventLogger.SINK)
                        }
                    }
                    AdGate.ensureInit()
                    if (!AdGate.isInterstitialEnabled(activity)) {
                        activity.finishPage()
                    } else {
                        val elapsed = System.currentTimeMillis() - AppPrefs.get(activity).getLastInterstitialTime()
                        if (elapsed < AdConfig.interstitialInterval()) {
                            activity.finishPage()
                        } else if (InterstitialAds.get().isLoaded()) {
                            Logger.debugWithTag("ad_log", "show result share full")
                            InterstitialAds.get().attach(activity)
                            InterstitialAds.get().show(activity, 100, null)
                        } else if (IapCloseInterstitial.get().isLoaded()) {
                            Logger.debugWithTag("ad_log", "show iap close full")
                            IapCloseInterstitial.get().attach(activity)
                            IapCloseInterstitial.get().show(activity, -1, null)
                        } else {
                            activity.finishPage()
                        }
                    }
                }

                override fun onWatchAdClick() {
                    val activity = this@NewResultShowActivity
                    val variant = if (activity.isRewardVariant()) "Y" else "N"
                    if (activity.isFromBack) {
                        EventLogger.logViewBack("view_back_ad_click_" + ProcessTypes.shortName(activity.processType))
                        EventLogger.logViewBack("view_back_ad_click_all")
                        val group = RemoteConfig.get().viewGroupFor(activity.processType)
                        if (group != null) {
                            EventLogger.logViewBack("view_back_ad_click_" + ProcessTypes.shortName(activity.processType) + "_" + group)
                            EventLogger.logViewBack("view_back_ad_click_all_$group")
                        }
                        if (RemoteConfig.get().isSaveExpEnabled()) {
                            EventLogger.logViewBack("view_back_ad_click_" + RemoteConfig.get().saveExpGroupName())
                        }
                        EventLogger.logFunnel("view_back_ad_all")
                    } else {
                        logSaveAdClick(activity, "1")
                        EventLogger.logViewSave("a_view_save_ad_click_" + ProcessTypes.shortName(activity.processType) + "_" + variant)
                        EventLogger.logViewSave("a_view_save_ad_click_all_$variant")
                        var group = RemoteConfig.get().viewGroupFor(activity.processType)
                        if (group != null) {
                            if (group == "N") {
                                group = "N1"
                            }
                            EventLogger.logViewSave("a_view_save_ad_click_" + ProcessTypes.shortName(activity.processType) + "_" + group)
                            EventLogger.logViewSave("a_view_save_ad_click_all_$group")
                        }
                        EventLogger.logViewSave("a_view_save_ad_click_all")
                        EventLogger.logFunnel("view_save_ad_all")
                    }
                    if (ProcessTypes.isEnhanceMain(activity.processType) || ProcessTypes.isEnhanceAlt(activity.processType)
                        || activity.processType == 9434123 || ProcessTypes.isBeautifyFeature(activity.processType)) {
                        activity.pendingSave = true
                        if (!activity.isSaveUnlocked) {
                            if (!RewardAds.hasLoadedAd()) {
                                if (!Network.isConnected(activity)) {
                                    activity.showNetworkDialog()
                                    return
                                }
                                val dialog = activity.saveDialog
                                if (dialog != null) {
                                    dialog.setCancelable(false)
                                    dialog.optionGroup?.visibility = View.GONE
                                    dialog.loadingGroup?.visibility = View.VISIBLE
                                }
                                startRewardCountdown(activity, activity.isFromBack)
                            } else {
                                val back = activity.isFromBack
                                val adType = if (back) 13 else 12
                                val source = if (!back) getExpGroupSource("1") else null
                                RewardAds.attach(activity)
                                RewardAds.show(adType, activity.getAdScene(), activity, source)
                            }
                        } else {
                            activity.saveResult()
                        }
                    }
                }
            }
            val dialog = SaveOptionsDialog(this, type, listener)
            dialog.create()
            saveDialog = dialog
        }
        saveDialog?.setup(type, processType == 9434123, isScreenshotAllowed())
        val variant = if (isRewardVariant()) "Y" else "N"
        if (fromBack) {
            EventLogger.logViewBack("view_back_show_" + ProcessTypes.shortName(processType))
            EventLogger.logViewBack("view_back_show_all")
            val group = RemoteConfig.get().viewGroupFor(processType)
            if (group != null) {
                EventLogger.logViewBack("view_back_show_" + ProcessTypes.shortName(processType) + "_" + group)
                EventLogger.logViewBack("view_back_show_all_$group")
            }
            if (RemoteConfig.get().isSaveExpEnabled()) {
                EventLogger.logViewBack("view_back_show_" + RemoteConfig.get().saveExpGroupName())
            }
        } else {
            EventLogger.logViewSave("a_view_save_show_" + ProcessTypes.shortName(processType) + "_" + variant)
            EventLogger.logViewSave("a_view_save_show_all_$variant")
            var group = RemoteConfig.get().viewGroupFor(processType)
            if (group != null) {
                if (group == "N") {
                    group = "N1"
                }
                EventLogger.logViewSave("a_view_save_show_" + ProcessTypes.shortName(processType) + "_" + group)
                EventLogger.logViewSave("a_view_save_show_all_$group")
            }
            EventLogger.logViewSave("a_view_save_show_all")
        }
    }
}
