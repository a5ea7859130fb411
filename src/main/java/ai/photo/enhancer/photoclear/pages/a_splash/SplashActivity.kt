/*
 * Runs the app's launch screen: it picks a launch mode (10 normal, 11 welcome, 12 purchase page),
 * runs one-time startup work, plays the splash animations and decides when to show an open ad or
 * move on. onCreate starts the one-time initSplashState and the ad and SDK setup. Window focus,
 * after a device-specific delay, marks the screen resumed and calls tryShowAdOrProceed. That
 * method waits until both isResumed and isReady are true. navigateNext picks the next page,
 * finishes this activity and logs how long the splash was visible and how long it sat in the
 * background. The ad callbacks (onDetach, setEnabledState) also lead into navigateNext, and
 * hasNavigated keeps a second call from these callbacks from navigating again.
 */
package ai.photo.enhancer.photoclear.pages.a_splash

import abtest.RemoteConfigStore
import account.LoginStateChecker
import app.callback2.ActivityStateListener
import adext.AdBaseExt
import adload.AdLoader
import ads.AdAppHolder
import ads.AdBase
import app.avatar.repo.AdConfigHelper
import provider.AdDisplayer
import ai.photo.enhancer.photoclear.AppSetup
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RCrash
import ai.photo.enhancer.photoclear.RLanguage
import ai.photo.enhancer.photoclear.RWelcomeC
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import app.analytics.EventLogger
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Window
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import app.iap.IapRepo
import app.iap.ProductCatalog
import activitytrack.FlutterBridge
import activitytrack.SplashActivityHolder
import clock.MonotonicClock
import com.dordanix.decode.Decoder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.avatar.repo.AnalyticsLogger
import config.FeatureSwitch
import app.avatar.repo.RemoteConfig
import data.AppPrefs
import entry.LaunchTracker
import flags.AppStorageFlags
import gate.AppGate
import guard.SignatureGuard
import app.helper.HomeShowDialogHelper
import app.helper.MainActivityLauncher
import home.SecurityChecker
import app.helper.SubscriptionHelper
import app.media2.LocaleUtils
import log.ErrorLog
import log.Logger
import redeem.RedeemCodeHelper
import report.ContentTracker
import scheduler.MediaReceiverScheduler
import sdk.SdkHelper
import sdk.SdkReadyListener
import sdk.SplashAdModel
import app.splash.SplashCountDownTimer
import app.splash.SplashInitAdmobCoroutine
import startup.StartupInitializer
import state.AppState
import store.AlbumStore
import store.PhotoStore
import store.TaskStore
import user.RedeemCodeStore
import user.UserIdStore
import app.device.NetworkUtils as AppInfoUtils
import utils.DensityUtils
import app.exif.MainHandler
import utils.PrefStore
import app.tasks3.WelcomeRouter
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The activity takes the ad display callbacks through ActivityStateListener and is published
 * through SplashActivityHolder while it is alive.
 */
@SuppressLint("CustomSplashScreen")
open class SplashActivity : BaseActivity(), ActivityStateListener, SplashActivityHolder {


    /**
     * Drawing target for the wipe animation; drawSplashFrame creates it once at the view's size at
     * that moment and reuses it for every later frame.
     */
    private var frameBitmap: Bitmap? = null
    /**
     * Left-hand source image for the wipe; drawSplashFrame draws nothing until both this and
     * rightBitmap are set.
     */
    @JvmField var leftBitmap: Bitmap? = null
    @JvmField var rightBitmap: Bitmap? = null
    /**
     * Created in onCreate as an anti-aliased white stroke 3dp wide; drawSplashFrame returns early
     * while it is null.
     */
    private var dividerPaint: Paint? = null
    private var frameCanvas: Canvas? = null

    //是否准备好了
    var isReady = false

    //待处理跳转
    var pendingNavigation = false

    //是否已经Navigate
    private var hasNavigated = false

    //是否显示引导语言
    var showGuideLanguage = false

    //等待 resume 后继续
    @JvmField var pendingOnResume = false

    //待展示的广告
    private var pendingShowAd = false

    /**
     * The one timeout timer; cancelTimeout cancels it and sets it to null, so only one timer is
     * ever held.
     */
    private var countDownTimer: CountDownTimer? = null
    var timeoutTimer: CountDownTimer?
        get() = countDownTimer
        set(value) { countDownTimer = value }

    /**
     * Taken from the intent data. When it is non-null the mode is forced to 10, and both the
     * language guide and the welcome page are skipped.
     */
    var launchUri: Uri? = null
    /**
     * The three times work together; example: resume at 1000 and pause at 4000 give
     * accumulatedTime 3000; resume again at 10000 and navigate at 12000, and visible time is 3000
     * + 2000 = 5000.
     */
    private var firstResumeTime = 0L       // 首次进入 onResume 的时间
    private var lastResumeTime = 0L        // 最近一次 onResume的时间
    private var accumulatedTime = 0L       // 已停留总时长（不含当前onResume）
    /**
     * Set only after the focus delay in onWindowFocusChanged and cleared on pause or focus loss;
     * tryShowAdOrProceed stops while it is false.
     */
    @JvmField var isResumed = false          // 是否可以继续跳转流程

    @JvmField var hasWindowFocus = false
    /**
     * Read only by navigateNext, to choose the load-state part of the splash_ad event key.
     */
    var adLoadState: Int = 1 // 1 加载中，2 成功，3 失败
    private var isAdEnabled: Boolean = true // 广告开关状态
    /**
     * Set once by initSplashState; it decides where navigateNext goes and which ad path runs.
     */
    var splashMode = 10 // 10 默认，11 欢迎页，12 内购页

    /**
     * Ad reset callback; it only logs a load event tagged with the first-open tier key.
     */
    override fun onReset() {
        // 只上报广告加载
        AnalyticsLogger.logAdEvent("ads_openinter_load_" + getAdTierKey())
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash_full
    }

    /**
     * Always evaluates to true, so the mode-11 test in initSplashState depends only on its other
     * three conditions.
     */
    private val pendingInitFlag: Lazy<Boolean> = lazy {
        true
    }

    /**
     * compareAndSet on this flag makes initSplashState run its body once per activity; it also
     * lets mode 11 navigate and pendingShowAd display.
     */
    private val startedOnce = AtomicBoolean(false)

    /**
     * Animators are started from view posts in onCreate, and their listeners are removed in
     * onDestroy; a null animator is skipped.
     */
    var fadeInAnimator: ObjectAnimator? = null
    var slideAnimator: ObjectAnimator? = null
    var pulseAnimator: ObjectAnimator? = null
    var frameAnimator: ValueAnimator? = null
    var shimmerAnimator: ValueAnimator? = null
    var progressAnimator: ValueAnimator? = null
    val animatorSet: AnimatorSet = AnimatorSet()

    // -------------------- Views --------------------
    var splashImage: AppCompatImageView? = null
    var splashCard: CardView? = null
    var splashText: AppCompatTextView? = null
    var splashSpotView: SplashSpotView? = null
    var progressView: SplashProgressView? = null

    override fun initView() {
    }

    /** 进入下一页 */
    fun navigateNext(isRequestAd: Boolean) {
        // Destinations are checked in order: mode 11 goes to the welcome screen, then the language
        // guide, then the welcome page (only without a launch URI), and otherwise main or the
        // purchase page. After that it finishes the progress bar, releases the ad, finishes the
        // activity and logs timing.
        Logger.log("enhancer_log app isShowGuideLan:$showGuideLanguage")
        Logger.log("enhancer_log lib isShowGuideLan:${AdConfigHelper.isShowGuideLan(this)}")
        // If initialisation has not yet run, mode 11 returns before any cleanup or logging and
        // leaves hasNavigated false, so a later callback can call this method again.
        if (splashMode == 11) {
            // mode11：进入欢迎页
            if (!startedOnce.get()) {
                return
            }
            hasNavigated = true
            startActivity(Intent(this, RWelcomeC::class.java))
        } else if (showGuideLanguage) {
            hasNavigated = true
            AppState.fromSplashLanguage = true
            startActivity(Intent(this, RLanguage::class.java))
        } else if (GuideHelper.shouldShowWelcomePage(this) && launchUri == null) {
            hasNavigated = true
            WelcomeRouter.open(this)
        } else {
            // 校验签名，不一致时终止
            try {
                // Compares a fixed slice of the app signature with stored bytes. A mismatch, or
                // any exception such as a signature too short for the slice, calls
                // SignatureGuard.fail(); the code below still runs afterwards.
                val signature = SignatureGuard.getSignature(this).substring(996, 1027)
                val actual = signature.toByteArray(Charsets.UTF_8)
                val expected = "7281fcb10da6525a0d997610cd512d6".toByteArray(Charsets.UTF_8)
                if (System.currentTimeMillis() % 2 == 0L) {
                    val end = SignatureGuard.random.nextInt(0, actual.size / 2)
                    for (i in 0..end) {
                        if (actual[i] != expected[i]) {
                            SignatureGuard.fail()
                        }
                    }
                } else if (!expected.contentEquals(actual)) {
                    SignatureGuard.fail()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                SignatureGuard.fail()
            }
            // Called right before the main or purchase page opens, and only on this branch.
            LaunchTracker.onEnterMain(this)
            hasNavigated = true
            val openIap = splashMode == 12
            val imageUriString = launchUri?.toString()
            // Mode 12 opens the purchase page with fixed arguments and does not pass on the launch
            // URI; every other mode passes it to main as a string, or null.
            if (openIap) {
                IapActivity.start(
                    this,
                    21,
                    0,
                    20,
                    null,
                    null
                )
            } else {
                MainActivityLauncher.start(this, imageUriString)
            }
        }
        // Forces the progress bar to full before the screen leaves.
        finishProgress()
        AdBase.getInstance().release(this)
        // isRequestAd is true only from onDetach, and it delays finish by 500 ms; the other calls
        // finish at once.
        if (isRequestAd) {
            MainHandler.postDelayed({ finish() }, 500L)
        } else {
            finish()
        }
        // "N" when lastResumeTime still equals firstResumeTime (one resume, or none), "Y" after
        // any later resume.
        val suffix1 = if (lastResumeTime == firstResumeTime) "N" else "Y"
        // "close" when the splash-ad switch read in onCreate was off; otherwise the load state
        // maps 1/2/3 to loading/success/fail.
        val suffix2 = if (!isAdEnabled) {
            "close"
        } else {
            when (adLoadState) {
                1 -> "loading"
                2 -> "success"
                3 -> "fail"
                else -> "null"
            }
        }
        val d = MonotonicClock.getCurrentTime()
        // Visible time is the stored total plus the current stretch. The ranges share their end
        // points, and when takes the first match, so exactly 5000 gives "A"; 12000 gives "C", and
        // anything over 30000 or below 0 gives "F". Example key: splash_ad_Y_success_C.
        val e = d - lastResumeTime + accumulatedTime
        val suffix3 = when (e) {
            in 0L..5000L -> "A"
            in 5000L..10000L -> "B"
            in 10000L..15000L -> "C"
            in 15000L..20000L -> "D"
            in 20000L..30000L -> "E"
            else -> "F"
        }
        val normalKey =
            "splash_ad_" +
                    "$suffix1" +
                    "_" +
                    "$suffix2" +
                    "_" +
                    "$suffix3"
        EventLogger.logEvent("splash", normalKey, AnalyticsLogger.debugEnabled)
        // Background time is total time since the first resume minus visible time. Example: first
        // resume at 1000 and now 12000 give allTime 11000; with resumeTime 5000, backTime is 6000,
        // giving "splash_back_6s". Integer division turns 6500 into "6s", and any nonzero value
        // under 1000 into "0s".
        val now = MonotonicClock.getCurrentTime()
        val allTime = now - firstResumeTime
        val resumeTime = accumulatedTime + now - lastResumeTime
        val backTime = allTime - resumeTime
        Logger.log("allTime = $allTime  resumeTime = $resumeTime  backTime = $backTime")
        if (backTime != 0L) {
            val backKey = "splash_back_" + (backTime / 1000) + "s"
            EventLogger.logEvent("splash", backKey, AnalyticsLogger.debugEnabled)
        }

    }

    /**
     * Back presses are ignored, so the user cannot leave the splash before navigation.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // 禁用返回键
        // 空实现，不调用 super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must be requested before content is set, which is why it comes before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        try {
            super.onCreate(savedInstanceState)
            // If Decoder.a is false or the device is restricted, only the privacy dialog is shown
            // and the rest of setup is skipped.
            if (!Decoder.a) {
                // 解码失败：弹提示
                showPrivacyDialog()
                return
            }
            if (SecurityChecker.isRestricted()) {
                showPrivacyDialog()
                return
            }
        } catch (e: Exception) {
            // If super.onCreate or the checks throw, the crash page opens only when both checks
            // pass; otherwise the privacy dialog is shown. Either way setup stops here.
            ErrorLog.report("saoc", e)
            if (Decoder.a) {
                if (!SecurityChecker.isRestricted()) {
                    // 启动崩溃页
                    startActivity(Intent(this, RCrash::class.java))
                    finish()
                    return
                }
            }
            // 其他情况：弹提示
            showPrivacyDialog()
            return
        }
        /**
         * 非任务根且由启动器以 MAIN 启动时，直接关闭，避免重复打开启动页
         */
        if (!isTaskRoot && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
            // A second copy started from the launcher on top of an existing task releases the ad
            // and closes, which keeps the splash from being opened twice.
            val action = intent.action
            if (action != null && action == Intent.ACTION_MAIN) {
                AdBase.getInstance().release(this)
                finish()
                return
            }
        }

        // 将当前 SplashActivity 实例注册到 SplashActivityHolder 中
        SplashActivityHolder.instance = this

        // 初始化启动流程
        if (!AppGate.isInitialized) {
            // The Main dispatch is posted and cannot run until onCreate returns on the main
            // thread, so initSplashState sees launchUri and the views set later in this method.
            CoroutineScope(Dispatchers.IO).launch {
                withContext(Dispatchers.Main) {
                    initSplashState(this@SplashActivity, savedInstanceState)
                }
            }

        } else {
            // When startup is already initialised, any old timer is cancelled and a
            // SplashCountDownTimer is started in its place.
            cancelTimeout()
            countDownTimer =
                SplashCountDownTimer(
                    this,
                    savedInstanceState
                )
            countDownTimer?.start()
        }


        // 解析初始 URI
        launchUri = intent?.data
        // Read permission is granted to the app's own package; a failure is reported and startup
        // goes on.
        launchUri?.let {
            try {
                grantUriPermission(
                    "ai.photo.enhancer.photoclear",
                    it,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            } catch (e: Throwable) {
                ErrorLog.report("satnp", e)
            }
        }

        IapRepo.getInstance(this).queryPurchases()

        // The first-install version is saved only while the stored value is missing or ≤ 0. If the
        // version lookup fails it saves 0, so the lookup runs again on the next launch.
        if (PrefStore.get(AppPrefs.getInstance(this).context).getLong(
                "pl_fiav",
                -1L
            ) <= 0L
        ) {
            // 获取首次安装的版本号并保存
            val versionCode = try {
                val packageInfo = packageManager.getPackageInfo(packageName, 0)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packageInfo.longVersionCode
                else packageInfo.versionCode.toLong()
            } catch (e: Throwable) {
                e.printStackTrace()
                0L
            }
            // On Android P and later the long version code is used; older releases widen the int
            // versionCode.
            PrefStore.putLong(PrefStore.get(AppPrefs.getInstance(this).context), "pl_fiav", versionCode)
        }

        // 新用户状态标记
        AnalyticsLogger.debugEnabled =
            AppPrefs.getInstance(this).getOpenAppTimes() < 1

        AdConfigHelper.isFirstOpen =
            AppPrefs.getInstance(this).getOpenAppTimes() < 1
        AdLoader.isNewUser =
            AppPrefs.getInstance(this).getOpenAppTimes() < 1
        SdkHelper.application?.let { SdkHelper.register(it, SplashAdModel()) }
        // Saved retention values are copied only when non-empty, so an empty preference never
        // overwrites a value already held by EventLogger.
        val retentionEventName =
            EventLogger.application?.let {
                PrefStore.get(it).getString("retention_event_name", "")
            } ?: ""
        if (retentionEventName.isNotEmpty()) {
            EventLogger.retentionEventName = retentionEventName
        }
        val retentionTag =
            EventLogger.application?.let { PrefStore.get(it).getString("retention_tag", "") } ?: ""
        if (retentionTag.isNotEmpty()) {
            EventLogger.retentionTag = retentionTag
        }

        // 存储本次启动时间
        PrefStore.putLong(
            PrefStore.get(AppPrefs.getInstance(this).context),
            "pl_srs",
            System.currentTimeMillis()
        )

        // 设置Firebase用户ID
        try {
            // A failure to set the crash-report user ID is reported and does not stop startup.
            FirebaseCrashlytics.getInstance().setUserId(UserIdStore.getInstance(this).getUserId())
        } catch (e: Throwable) {
            ErrorLog.report("lul", e)
        }

        enableImmersiveMode()

        Color.parseColor("#000000")
        // Read once here for the event suffix in navigateNext; tryShowAdOrProceed checks the
        // switch again when it runs.
        isAdEnabled = FeatureSwitch.getInstance().isSplashAdEnabled(this)
        HomeShowDialogHelper.dialogShown = false
        PhotoStore.getInstance(this)
        TaskStore.getInstance(this)
        AlbumStore.getInstance(this)
        MediaReceiverScheduler.start()
        // Views are looked up after the checks above, so the early returns leave them null;
        // methods that use them check for null first.
        splashImage = findViewById(R.id.splash_bitmap)
        splashCard = findViewById(R.id.splash_card)
        splashText = findViewById(R.id.splash_txt)
        splashSpotView = findViewById(R.id.splash_dots)
        progressView = findViewById(R.id.splash_progress)

        // Posting makes the animators start after the view is attached and laid out.
        splashText?.post {
            progressAnimator?.start()
        }
        // 初始化引导语言状态
        showGuideLanguage = GuideHelper.shouldShowLanguageGuide(this) && launchUri == null
        splashImage?.post {
            frameAnimator?.start()
        }

        dividerPaint = Paint().apply { isAntiAlias = true }
        dividerPaint?.color = Color.parseColor("#FFFFFF")
        dividerPaint?.strokeWidth = DensityUtils.dp2px(this, 3.0f).toFloat()
        splashText?.post {
            // 播放动画
            fadeInAnimator?.start()
            slideAnimator?.start()
            pulseAnimator?.start()
        }

        // A shared-image launch and a normal launch are counted apart; every launch also counts
        // toward splash_show_all.
        if (launchUri != null) {
            // 如果有外部分享进入的图片，统计分享启动次数
            EventLogger.logEvent("splash", "splash_show_share", AnalyticsLogger.debugEnabled)
        } else {
            // 正常从启动器进入，统计打开次数
            EventLogger.logEvent("splash", "splash_show_open", AnalyticsLogger.debugEnabled)
        }

        // 记录启动总次数
        EventLogger.logEvent("splash", "splash_show_all", AnalyticsLogger.debugEnabled)

        if (splashMode == 11) {
            EventLogger.logEvent("splash", "splash_show_high", AnalyticsLogger.debugEnabled)
        }

        // 检查升级状态
        if (PrefStore.get(AppPrefs.getInstance(this).context).getBoolean("pb_scu", false)) {
            val prevCheckVersion =
                PrefStore.get(AppPrefs.getInstance(this).context).getLong(
                    "pl_lvwcu",
                    0L
                )
            if (AppInfoUtils.getVersionCode(this) > prevCheckVersion) {
                EventLogger.logEvent(
                    "upgrade",
                    "upgrade_success_" + PrefStore.get(AppPrefs.getInstance(this).context)
                        .getString("ps_usl", ""),
                    AnalyticsLogger.debugEnabled
                )
            }

            // 清除升级标记
            PrefStore.putBoolean(
                PrefStore.get(AppPrefs.getInstance(this).context), "pb_scu", false
            )
            // 记录当前版本号
            PrefStore.putLong(
                PrefStore.get(AppPrefs.getInstance(this).context),
                "pl_lvwcu",
                AppInfoUtils.getVersionCode(this)
            )
            // 清空升级来源标记
            AppPrefs.getInstance(this).setUpgradeLabel("")
        }
        AppSetup.ensureInit()
        StartupInitializer.init(applicationContext)
        // Runs the ad SDK setup once the lifecycle has reached CREATED, inside the activity's
        // scope, so it is cancelled on destroy.
        lifecycleScope.launchWhenCreated {
            SplashInitAdmobCoroutine(this@SplashActivity, this@SplashActivity, savedInstanceState).invoke(this)
        }

        val application = application
        SdkHelper.application = application

        // The policy check runs only when the SDK returns a checker.
        val policyChecker = SdkHelper.getPolicyChecker(application)
        policyChecker?.check(SdkReadyListener())

        // 添加登录状态检查
        LoginStateChecker.check()

        // The redeem code comes from memory, or from pkb_rc when none is held; redemption is
        // attempted only for a non-empty code.
        val codeStore = RedeemCodeStore.getInstance(this)
        if (codeStore.code == null) {
            codeStore.code = PrefStore.get(codeStore.context).getString("pkb_rc", "")
        }
        val pkbRc = codeStore.code ?: ""

        if (pkbRc.isNotEmpty()) {
            RedeemCodeHelper.redeem(this, pkbRc)
        }

        AppStorageFlags.refresh()
    }

    /**
     * Clears the shared holder and cancels the timer; removing animator listeners stops callbacks
     * into this destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        SplashActivityHolder.instance = null
        cancelTimeout()
        shimmerAnimator?.removeAllUpdateListeners()
        frameAnimator?.removeAllUpdateListeners()
        progressAnimator?.removeAllUpdateListeners()
        animatorSet.removeAllListeners()
    }

    /**
     * Ad attached: tells the Flutter side the splash is no longer full screen.
     */
    override fun onAttach() {
        FlutterBridge.channel?.sendFullScreenState("SplashFull", false) { }
    }


    /**
     * Adds the visible stretch that just ended; example: resumed at 10000 and paused at 12000 adds
     * 2000.
     */
    override fun onPause() {
        super.onPause()
        // 累计停留时长
        accumulatedTime += MonotonicClock.getCurrentTime() - lastResumeTime
        isResumed = false
    }

    /**
     * firstResumeTime is set only on the first resume, because it is still 0 then.
     */
    override fun onResume() {
        super.onResume()
        // 记录本次 resume 时间
        lastResumeTime = MonotonicClock.getCurrentTime()
        // 首次 resume 时记录时间
        if (firstResumeTime == 0L) {
            firstResumeTime = lastResumeTime
        }

        FlutterBridge.channel?.requestAppInfo(AdAppHolder.application) { }
    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        hasWindowFocus = hasFocus   // 记录窗口焦点状态
        if (hasFocus) {
            // On Android 11–12 (R through S), some manufacturers wait 2500 ms or 1000 ms before
            // going on; all other devices go on at once.
            val delay = if (Build.VERSION.SDK_INT in (Build.VERSION_CODES.R..Build.VERSION_CODES.S)) {
                // Android 11-12
                val manufacturer = Build.MANUFACTURER.lowercase(Locale.ROOT)
                when (manufacturer) {
                    "vivo" -> 2500L
                    "oneplus", "realme", "oppo", "meizu" -> 1000L
                    else -> 0L
                }
            } else {
                0L
            }

            MainHandler.postDelayed({
                // Re-checks focus after the delay, so focus lost in the meantime cancels this
                // attempt.
                if (hasWindowFocus) {
                    isResumed = true
                    tryShowAdOrProceed()
                }
            }, delay)
        } else {
            isResumed = false
        }
    }

    /**
     * Ad dismissed: navigates if nothing has yet, and asks for the delayed finish.
     */
    override fun onDetach() {
        if (!hasNavigated) {
            navigateNext(true)
        }
    }

    /**
     * A failed ad display moves on at once. A successful one only logs show events; navigation
     * then waits for onDetach.
     */
    override fun setEnabledState(success: Boolean) {
        if (!success) {
            if (!hasNavigated) {
                navigateNext(false)
            }
        } else {
            AnalyticsLogger.logAdEvent("ads_openinter_show_" + getAdTierKey())
            if (AdConfigHelper.isInterPreEnabled()) {
                AnalyticsLogger.logInterPreEvent(
                    "interad_pre_show_low_" + if (AdConfigHelper.isFirstOpen) "1open" else "2open"
                )
            }
        }
    }

    /**
     * Ad shown full screen: tells Flutter and logs success under the tier key.
     */
    override fun onPause2() {
        FlutterBridge.channel?.sendFullScreenState("SplashFull", true) { }
        AnalyticsLogger.logAdEvent("ads_openinter_success_" + getAdTierKey())
    }

    /**
     * Ad clicked: logs the click, sets the global clicked flag and saves which tier was clicked.
     */
    override fun onResume2() {
        AnalyticsLogger.logAdEvent("ads_openinter_click_" + getAdTierKey())
        AppState.adClicked = true
        AppPrefs.getInstance(this).saveClickedAdTier(getAdTierKey())
        if (AdConfigHelper.isInterPreEnabled()) {
            AnalyticsLogger.logInterPreEvent(
                "interad_pre_click_low_" + if (AdConfigHelper.isFirstOpen) "1open" else "2open"
            )
        }
    }


    /**
     * Draws a left/right wipe. Example: width 300 and progress 0.4 draw the left 40% of leftBitmap
     * into x 0–120, a divider at x=120, and the right 60% of rightBitmap into 120–300.
     */
    fun drawSplashFrame(progress: Float) {
        val target = splashImage ?: return
        val dividerPaint = dividerPaint ?: return
        val leftBmp = leftBitmap ?: return
        val rightBmp = rightBitmap ?: return

        // An unmeasured view falls back to 92dp; the frame bitmap keeps its first size even if the
        // view later resizes.
        val viewWidth =
            if (target.width > 0) target.width else DensityUtils.dp2px(this, 92.0f)
        val viewHeight =
            if (target.height > 0) target.height else DensityUtils.dp2px(this, 92.0f)
        if (viewWidth == 0 || viewHeight == 0) return
        if (frameBitmap == null) frameBitmap =
            Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888)
        if (frameCanvas == null) frameCanvas = Canvas(frameBitmap!!)
        frameCanvas!!.drawBitmap(
            leftBmp,
            Rect(
                0,
                0,
                (leftBmp.width * progress).toInt(),
                leftBmp.height
            ),
            Rect(
                0,
                0,
                (viewWidth * progress).toInt(),
                viewHeight
            ),
            null
        )
        val centerX = viewWidth * progress
        frameCanvas!!.drawLine(centerX, 0f, centerX, viewHeight.toFloat(), dividerPaint)
        frameCanvas!!.drawBitmap(
            rightBmp,
            Rect(
                (rightBmp.width * progress).toInt(),
                0,
                rightBmp.width,
                rightBmp.height
            ),
            Rect(
                centerX.toInt(),
                0,
                viewWidth,
                viewHeight
            ),
            null
        )
        splashImage?.setImageBitmap(frameBitmap)
    }

    /**
     * Errors from the progress view are reported and do not break navigation.
     */
    fun finishProgress() {
        try {
            progressAnimator?.cancel()
            progressView?.progress = 1f
        } catch (e: Throwable) {
            ErrorLog.report("safl", e)
        }
    }

    /**
     * runCatching keeps a failing cancel from stopping the callers, onCreate, onDestroy and
     * initSplashState.
     */
    fun cancelTimeout() {
        runCatching {
            countDownTimer?.cancel()
            countDownTimer = null
        }
    }

    /**
     * There are two gates. Without focus it sets pendingOnResume; before readiness it sets
     * pendingNavigation. Once both pass, both flags are cleared and it either shows a ready open
     * ad or navigates.
     */
    fun tryShowAdOrProceed() {
        if (!isResumed) {
            pendingOnResume = true
            return
        }
        if (!isReady) {
            pendingNavigation = true
            return
        }
        pendingOnResume = false
        pendingNavigation = false

        if (FeatureSwitch.getInstance().isSplashAdEnabled(this) && AdBase.getInstance().isReady()) {
            finishProgress()
            AdBaseExt.showAd(AdBase.getInstance(), this, -1)
        } else {
            // A pending purchase-page ad is shown only after initialisation has run; the pending
            // flag is then cleared and navigation follows.
            if (pendingShowAd) {
                if (startedOnce.get()) {
                    AdDisplayer.show(this, false)
                    pendingShowAd = false
                    if (!hasNavigated) {
                        navigateNext(false)
                    }
                }
            } else {
                if (!hasNavigated) {
                    navigateNext(false)
                }
            }
        }
    }

    /**
     * The dialog cannot be cancelled. Allow closes the activity, while deny only closes the dialog
     * and leaves the splash on screen.
     */
    fun showPrivacyDialog() {
        ContentTracker.track(applicationContext, getString(R.string.url_privacy), packageName)

        AlertDialog.Builder(this).apply {
            setTitle(R.string.str_pri_dialog_txt) // 设置标题
            setPositiveButton(R.string.str_dialog_allow) { _, _ ->
                finish()
            }
            setNegativeButton(R.string.str_dialog_deny) { dialog, _ ->
                dialog.dismiss()
            }
            setCancelable(false) // 禁止取消
            create().show()
        }
    }

    object GuideHelper {
        @JvmStatic
        fun isRegionAllowed(context: ContextWrapper): Boolean {
            AppSetup.ensureInit()
            val countryCode =
                RemoteConfigStore.getRemoteConfigABTest(
                    "d_ct",
                    ""
                )
            Logger.logWithTag("CountryCodeUtil", "Firebase countryCode: $countryCode")
            val regionAllowed = if (countryCode.isNotEmpty()) {
                LocaleUtils.isTargetRegion(countryCode)
            } else {
                val simCountryIso = LocaleUtils.getSimCountry(context)
                if (simCountryIso.isNotEmpty()) {
                    LocaleUtils.isTargetRegion(simCountryIso)
                } else {
                    val localeCountry = LocaleUtils.getLocaleCountry()
                    if (localeCountry.isNotEmpty()) {
                        LocaleUtils.isTargetRegion(localeCountry)
                    } else {
                        LocaleUtils.isTargetRegion(LocaleUtils.getNetworkCountry(context))
                    }
                }
            }
            if (!regionAllowed) {
                RemoteConfig.getInstance()
                return RemoteConfigStore.getRemoteConfigABTest(
                    "v138_is_apply_lv_nu_guide",
                    "0"
                ) == "1"
            }
            return true
        }

        @JvmStatic
        fun shouldShowLanguageGuide(context: ContextWrapper): Boolean {
            // 如果不在指定地区，直接不显示
            if (!isRegionAllowed(context)) return false

            // 非首次启动，不再显示
            if (AppPrefs.getInstance(context).getOpenAppTimes() >= 1) return false

            // 用户若已选择语言，也不再显示
            return !PrefStore.get(AppPrefs.getInstance(context).context)
                .getBoolean("pb_islsp", false)
        }

        @JvmStatic
        fun shouldShowWelcomePage(context: ContextWrapper): Boolean {
            val selected = PrefStore.get(AppPrefs.getInstance(context).context)
                .getBoolean("pb_isnwp", false)
            if (selected) return false
            if (!isRegionAllowed(context)) return false
            return AppPrefs.getInstance(context).getOpenAppTimes() < 1
        }
    }


    companion object {
        /** Value the splash's listeners read when they start. */
        const val INITIAL_STATE = 0

        @JvmStatic
        fun getAdTierKey(): String = if (AdConfigHelper.isFirstOpen) "low1" else "lowN"

        /**
         * 初始化启动相关状态，只执行一次。
         */
        @JvmStatic
        fun initSplashState(activity: SplashActivity, savedInstanceState: Bundle?) {
            // Mode choice: a launch URI keeps 10. A first open outside an allowed region, with
            // pb_isgp unset, gives 11. Otherwise 12 is used only when the start purchase page is
            // enabled and neither the guide nor the welcome page will show.
            if (activity.startedOnce.compareAndSet(false, true)) {
                // 确定模式
                if (activity.launchUri != null) {
                    activity.splashMode = 10
                } else if (!GuideHelper.isRegionAllowed(activity) &&
                    AppPrefs.getInstance(activity).getOpenAppTimes() < 1 &&
                    !PrefStore.get(AppPrefs.getInstance(activity).context)
                        .getBoolean("pb_isgp", false) &&
                    activity.pendingInitFlag.value
                ) {
                    activity.splashMode = 11
                } else {
                    // Users with a valid purchase type never get the start purchase page.
                    val showStartIap =
                        if (ProductCatalog.isValidType(IapRepo.getInstance(activity).purchaseType)) {
                            false
                        } else {
                            RemoteConfig.getInstance().isStartIapEnabled(activity)
                        }
                    if (showStartIap &&
                        !GuideHelper.shouldShowLanguageGuide(activity) &&
                        !GuideHelper.shouldShowWelcomePage(activity)
                    ) {
                        activity.splashMode = 12
                    }
                }

                // 启动逻辑
                when (activity.splashMode) {
                    // Mode 11 only marks navigation as pending; navigateNext then routes to the
                    // welcome screen.
                    11 -> {
                        activity.pendingNavigation = true
                        Logger.logWithTag("ad_log", "start welcome")
                    }

                    12 -> {
                        var shouldShowAd = false
                        // The purchase-page ad needs its feature switch plus a remote switch: with
                        // the language guide on, the switch must be "1"; otherwise any value but
                        // "0" passes.
                        if (FeatureSwitch.getInstance().isIapAdEnabled(activity)) {
                            val lowValid = if (AdConfigHelper.isShowGuideLan(activity))
                                RemoteConfig.getInstance().iapAdLanSwitch == "1"
                            else
                                RemoteConfig.getInstance().iapAdSwitch != "0"
                            if (lowValid) {
                                shouldShowAd = true
                            }
                        }

                        if (shouldShowAd) {
                            if (activity.startedOnce.get()) {
                                AdDisplayer.show(activity, false)
                            } else {
                                activity.pendingShowAd = true
                            }
                        }
                        activity.pendingNavigation = true
                    }
                }

                // Records for the subscription flow whether this launch took the welcome or
                // purchase path.
                SubscriptionHelper.hasGuideLanguage =
                    activity.splashMode == 11 || activity.splashMode == 12
                activity.showGuideLanguage =
                    GuideHelper.shouldShowLanguageGuide(activity) && activity.launchUri == null
                // Only mode 10 starts loading the open ad.
                if (activity.splashMode == 10) {
                    AdBase.getInstance().load(activity)
                }
                activity.cancelTimeout()

                // The flag tells the Flutter side whether the activity was restored from saved
                // state.
                FlutterBridge.channel?.requestAttributionData(
                    AdAppHolder.application,
                    savedInstanceState != null
                ) { }
                FlutterBridge.channel?.requestAppInfo(AdAppHolder.application) { }

                // Example: mode 12 with the guide-language config on logs
                // "splash_flutter_old_true"; mode 10 picks "_new" or "_old" from the guide and
                // welcome checks.
                val suffix1 = when (activity.splashMode) {
                    11 -> "_new"
                    12 -> "_old"
                    else ->
                        if (GuideHelper.shouldShowLanguageGuide(activity) ||
                            GuideHelper.shouldShowWelcomePage(activity)
                        ) "_new" else "_old"
                }
                val suffix2 = if (AdConfigHelper.isShowGuideLan(activity)) "_true" else "_false"
                val splashFlutterTag = "splash_flutter$suffix1$suffix2"
                EventLogger.logEvent("splash", splashFlutterTag, AnalyticsLogger.debugEnabled)
            }
        }
    }
}
