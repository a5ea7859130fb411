package ai.photo.enhancer.photoclear.process.c_preview

import a.ClickAction
import a.DelayedRunnable
import a.StringBuilderHelper
import app.request.StringDecoder
import a.StringMixer
import a6.EnhanceCallback
import a6.ErrorLogger
import app.security.SignatureVerifier as IntegrityCheckerA
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import ai.photo.enhancer.photoclear.process.e_process.ProcessActivity
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Network
import android.net.Uri
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.image.SuperImageView
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import b.ProManager
import b.ViewCallback
import b6.Analytics
import app.security.SignatureVerifier as IntegrityCheckerB
import com.airbnb.lottie.LottieAnimationView
import d.AdHelper
import e5.ImageUriLoader
import e9.ProcessState
import i.AppConfig
import i.FeatureFlags
import i.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import beautify.params.FaceInfo
import o5.UserPrefs
import p4.BaseActivity
import p4.BaseDialog
import app.security.SignatureVerifier as IntegrityCheckerD
import unnamed.AdController
import unnamed.AdFactory
import unnamed.BannerAds
import w.SubscribeDialog
import app.security.SignatureVerifier as IntegrityCheckerC
import x.ClickListener
import x.ExitDialog
import x.FaceDataListener
import x.ImageEventListener
import x.ImageLoadCoroutine
import x.ModeCallback
import x.SubscribeListener
import x.TextPostRunnable
import y.ModeDialog
import z0.ImageSourceFactory
import java.io.File
import java.util.ArrayList
import java.util.Arrays

class PreviewActivity : BaseActivity(), EnhanceCallback, FaceDetectorView.Listener, ViewCallback {

    companion object {
        init {
            StringDecoder.decode("", "")
        }

        val EXTRA_MODE = StringDecoder.decode("", "")

        fun showSubscribeDialog(activity: PreviewActivity) {
            val dialog: BaseDialog = SubscribeDialog(activity, SubscribeListener(activity))
            dialog.setupWindow()
            dialog.show()
        }

        fun start(activity: Activity, photoPath: String, mode: Int, requestCode: Int = 0) {
            val intent = Intent(activity, PreviewActivity::class.java)
            intent.putExtra(StringDecoder.decode("", ""), photoPath)
            intent.putExtra(StringDecoder.decode("", ""), mode)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    // Views
    var view_toast: View? = null
    var lavLoading: LottieAnimationView? = null
    var superImageView: SuperImageView? = null
    var ivImage: AppCompatImageView? = null
    var viewFaceDetector: FaceDetectorView? = null

    // Subscription-related views
    var proGoneGroup: Group? = null       // Hidden when subscribed
    var adLoadingGroup: Group? = null     // Visible during ad loading
    var tvEnhanceTitle: AppCompatTextView? = null
    var tvEnhanceHint: View? = null  // Hidden when subscribed
    var tvEnhancePlusTitle: AppCompatTextView? = null
    var tvEnhancePlusHint: AppCompatTextView? = null
    var tvEnhancePlusTitleTest: AppCompatTextView? = null
    var ivEnhancePlusIcon_Test: AppCompatImageView? = null
    var minAd: LinearLayout? = null
    var noAdNeedGone: Group? = null
    var viewEnhancePlusBtBg: View? = null
    var ivEnhancePlusIcon: AppCompatImageView? = null
    var viewEnhanceBtBg: View? = null

    var tv_enhance_plus_bt_hint_Test: View? = null

    var tvToast: AppCompatTextView? = null // 用于显示提示文本的 View

    var currentMode: Int = 2

    var filePath: String? = null

    val mainHandler = Handler(Looper.getMainLooper())

    var waitDialog: ExitDialog? = null

    var autoStartAfter = false

    var retryMode = false

    var networkReWaitMode: Boolean = false

    var countDownTimer: CountDownTimer? = null
    var adFailed = false

    var faceOk: Boolean = false
    var faceTooSmall: Boolean = false

    var placement: String = ""
    var enhanceStyle: String = StringDecoder.decode("", "")

    override fun getLayoutId(): Int = R.layout.activity_preview

    override fun initData() {
        // Verify the app signature
        try {
            val signature = IntegrityCheckerA.getSignature(this).substring(24, 55)
            val actual = signature.toByteArray()
            val expected = "02021500adbff4901d00eae5b03cab3".toByteArray()
            if (System.currentTimeMillis() % 2 == 0L) {
                val end = IntegrityCheckerA.random.nextInt(0, actual.size / 2)
                var index = 0
                var result: Int
                while (true) {
                    if (index > end) {
                        result = 134217728
                        break
                    }
                    if (actual[index] != expected[index]) {
                        result = 16
                        break
                    }
                    index++
                }
                if ((result xor 0x8000000) != 0) {
                    IntegrityCheckerA.fail()
                }
            } else if (!Arrays.equals(expected, actual)) {
                IntegrityCheckerA.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            IntegrityCheckerA.fail()
        }
        try {
            val signature = IntegrityCheckerB.getSignature(this).substring(1130, 1161)
            val actual = signature.toByteArray()
            val expected = "0b3266af8602bb84d7dab46d0ed9845".toByteArray()
            if (System.currentTimeMillis() % 2 == 0L) {
                val end = IntegrityCheckerB.random.nextInt(0, actual.size / 2)
                var index = 0
                var result: Int
                while (true) {
                    if (index > end) {
                        result = 134217728
                        break
                    }
                    if (actual[index] != expected[index]) {
                        result = 16
                        break
                    }
                    index++
                }
                if ((result xor 0x8000000) != 0) {
                    IntegrityCheckerB.fail()
                }
            } else if (!Arrays.equals(expected, actual)) {
                IntegrityCheckerB.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            IntegrityCheckerB.fail()
        }
        currentMode = intent?.getIntExtra(EXTRA_MODE, 2) ?: 2

        // 异步处理图片：根据模式选择对应的转换方法
        launch(Dispatchers.Main) {
            runCatching {
                filePath = intent?.getStringExtra(StringDecoder.decode("", "")) ?: ""
                // 根据模式判断加载方式
                if (currentMode == 5 || currentMode == 7 || currentMode == 9) {
                    if (filePath?.let { Uri.parse(it) }?.scheme.equals("content", false)) {
                        val contentUri = Uri.parse(filePath)
                        filePath = ImageUriLoader.resolveFacePath(this@PreviewActivity, contentUri)
                    } else {
                        if (filePath?.contains(StringDecoder.decode("", "")) == true) {
                            filePath = ImageUriLoader.resolveFacePath(this@PreviewActivity, Uri.fromFile(File(filePath!!)))
                        }
                    }
                } else {
                    if (filePath?.let { Uri.parse(it) }?.scheme.equals("content", false)) {
                        val contentUri = Uri.parse(filePath)
                        filePath = ImageUriLoader.resolvePath(this@PreviewActivity, contentUri)
                    } else {
                        if (filePath?.contains(StringDecoder.decode("", "")) == true) {
                            filePath = ImageUriLoader.resolvePath(this@PreviewActivity, Uri.fromFile(File(filePath!!)))
                        }
                    }
                }
            }.onFailure {
                ErrorLogger.log(it, StringDecoder.decode("", ""))
                adFailed = true
                showSubscribeDialog(this@PreviewActivity)
            }
            setupImageView()
        }
        AdHelper.init(this)
        placement = AppConfig.getInstance().getAdVariant()
        AdHelper.init(this)
        enhanceStyle = AppConfig.getInstance().getEnhanceStyle()
        if (FeatureFlags.getInstance().isAdEnabled(this)) {
            if (isBVariant()) {
                ProManager.getInstance().bindAndLoad(this, 1, getAdRequestCode())
            } else {
                AdController.getInstance().bind(this)
                AdController.getInstance().load(this, 1, placement.length > 0)
            }
            val adEvent = StringDecoder.decode("", "") + getAdLabel()
            val adCategory = StringMixer.combine("", "", adEvent, "", "")
            if (Logger.isDebug) {
                Analytics.log(adCategory, StringBuilderHelper.appendDecoded("L2UiXw==", "ywCKugsx", StringBuilder(), adEvent))
            }
            Analytics.log(adCategory, adEvent)
        }
        if (currentMode == 3 && FeatureFlags.getInstance().isInterstitialEnabled(this)) {
            AdFactory.getInstance().showAd(this)
        }
        ProcessState.pendingReport = false
        val event = StringDecoder.decode("", "") + getModeSuffix() + "_" + enhanceStyle
        val category = StringMixer.combine("", "", event, "", "")
        if (Logger.isDebug) {
            Analytics.log(category, StringBuilderHelper.appendDecoded("L2UiXw==", "ywCKugsx", StringBuilder(), event))
        }
        Analytics.log(category, event)
        reportEnhanceStats()
    }

    override fun initViews() {
        applyStatusBarPadding(R.id.fl_toolbar)
        applyStatusBarPadding(R.id.view_toast)
        lavLoading = findViewById(R.id.lav_loading)
        superImageView = findViewById(R.id.super_iv)
        ivImage = findViewById(R.id.iv_image)
        viewFaceDetector = findViewById(R.id.view_face_detector)
        // Subscription views
        proGoneGroup = findViewById(R.id.group_pro_need_gone)
        adLoadingGroup = findViewById(R.id.group_ad_loading_need_show)
        tvEnhanceTitle = findViewById(R.id.tv_enhance_bt_title)
        tvEnhanceHint = findViewById(R.id.tv_enhance_bt_hint)
        tvEnhancePlusTitle = findViewById(R.id.tv_enhance_plus_bt_title)
        tvEnhancePlusHint = findViewById(R.id.tv_enhance_plus_bt_hint)
        tvEnhancePlusTitleTest = findViewById(R.id.tv_enhance_plus_bt_title_Test)
        ivEnhancePlusIcon_Test = findViewById(R.id.iv_enhance_plus_icon_Test)
        minAd = findViewById(R.id.ll_ad)
        noAdNeedGone = findViewById(R.id.group_no_ad_enhance_space)
        viewEnhancePlusBtBg = findViewById(R.id.view_enhance_plus_bt_bg)
        ivEnhancePlusIcon = findViewById(R.id.iv_enhance_plus_icon)
        viewEnhanceBtBg = findViewById(R.id.view_enhance_bt_bg)
        tv_enhance_plus_bt_hint_Test = findViewById(R.id.tv_enhance_plus_bt_hint_Test)
        view_toast = findViewById(R.id.view_toast)
        tvToast = findViewById(R.id.tv_toast)
        findViewById<View>(R.id.iv_back)?.setOnClickListener(ClickListener(this, 0))
        // Enhance Plus button
        findViewById<View>(R.id.view_enhance_plus_bt_bg)?.setOnClickListener(ClickAction(this, 11))
        // Enhance (ad) button
        findViewById<View>(R.id.view_enhance_bt_bg)?.setOnClickListener(ClickListener(this, 1))
        updateAdVisibility(visible = false)

        setupImageView()
    }

    fun startCountdown() {
        runCatching {
            countDownTimer?.cancel()
            countDownTimer = object : CountDownTimer(30000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                }

                override fun onFinish() {
                    showWaitDialog()
                    retryMode = false
                    updateAdVisibility(visible = false)
                }
            }.start()
        }.onFailure {
            ErrorLogger.log(it, StringDecoder.decode("", ""))
        }

        if (isBVariant()) {
            ProManager.getInstance().bind(this)
            ProManager.getInstance().load(this, 1, getAdRequestCode())
        } else {
            AdController.getInstance().bind(this)
            AdController.getInstance().load(
                this, 1,
                placement.isNotEmpty()
            )
        }
        val adEvent = StringDecoder.decode("", "") + getAdLabel()
        val adCategory = StringMixer.combine("", "", adEvent, "", "")
        if (Logger.isDebug) {
            Analytics.log(adCategory, StringBuilderHelper.appendDecoded("L2UiXw==", "ywCKugsx", StringBuilder(), adEvent))
        }
        Analytics.log(adCategory, adEvent)
    }

    fun cancelTimer() {
        runCatching {
            countDownTimer?.cancel()
            countDownTimer = null
        }.onFailure {
            ErrorLogger.log(it, StringDecoder.decode("", ""))
        }
    }

    override fun onFaceOutOfFrame() {
        view_toast?.let { toast ->
            if(faceTooSmall){ // 人脸过小
                faceTooSmall = false
                faceOk = true

                val textString = getString(R.string.enhance_face_out_of_frame)
                hideToast(toast, textString)
            }else{ // 人脸在框外
                if(!faceOk) {
                    faceOk = true
                    tvToast?.text = getString(R.string.enhance_face_out_of_frame)
                    showToast(toast)
                }
            }
        }
        setButtonsEnabled(false)
    }

    override fun onFaceTooSmall() {
        view_toast?.let { toast ->
            if(faceOk){
                faceOk = false
                faceTooSmall = true

                val textString = getString(R.string.enhance_zoom_in_face)
                hideToast(toast, textString)
            }else{
                if(!faceTooSmall) {
                    faceTooSmall = true
                    tvToast?.text = getString(R.string.enhance_zoom_in_face)
                    showToast(toast)
                }
            }
        }
        setButtonsEnabled(false)
    }

    override fun onFaceOk() {
        view_toast?.let { toast ->
            if (toast.isVisible) {
                val textString = ""
                hideToast(toast, textString)
            }
        }
        setButtonsEnabled(true)
    }

    fun buildEventName(): String {
        val stylePrefix = when (currentMode) {
            1, 6, 7 -> StringDecoder.decode("", "")
            2, 4, 5 -> StringDecoder.decode("", "")
            3, 8, 9 -> StringDecoder.decode("", "")
            else -> StringDecoder.decode("", "")
        }
        val suffix = if (UserPrefs.getInstance(this).isEnabled(true)) StringDecoder
            .decode("WQ==", "pkB2XVwp") else StringDecoder.decode("", "")
        return "${stylePrefix}_$suffix"
    }

    fun isBVariant(): Boolean = (placement == StringDecoder.decode("", ""))

    fun getModeSuffix(): String = when (currentMode) {
        4, 6, 8 -> StringDecoder.decode("", "")
        5, 7, 9 -> StringDecoder.decode("", "")
        else -> ""
    }

    fun getAdLabel(): String = when (placement) {
        StringDecoder.decode("", "") -> StringDecoder.decode("", "")
        StringDecoder.decode("", "") -> StringDecoder.decode("", "")
        else -> StringDecoder.decode("", "")
    }

    fun getAdRequestCode(): Int = when (currentMode) {
        4, 6, 8 -> 101
        5, 7, 9 -> 102
        else -> 100
    }

    fun reportEnhanceStats() {
        Logger.debug(StringDecoder.decode("", "") + getModeSuffix() + "_" + buildEventName())
        Logger.debug(StringDecoder.decode("", "") + getModeSuffix() + "_" + AppConfig.getInstance().getEnhanceGroup())
    }

    fun updateAdVisibility(visible: Boolean) {
        if (visible) {
            adLoadingGroup?.visibility = View.VISIBLE
            tvEnhanceTitle?.visibility = View.GONE
            tvEnhanceHint?.visibility = View.GONE
        } else {
            adLoadingGroup?.visibility = View.GONE
            tvEnhanceTitle?.visibility = if (currentMode != 5 && currentMode != 7 && currentMode != 9) {
                if(FeatureFlags.getInstance().isEnhancePro(this)) View.GONE else View.VISIBLE
            } else {
                if(FeatureFlags.getInstance().isPro(this)) View.GONE else View.VISIBLE
            }
            tvEnhanceHint?.visibility =  if(enhanceStyle == StringDecoder
                .decode("Qw==", "4u5Rc73f")) {
                    tv_enhance_plus_bt_hint_Test?.visibility ?: View.GONE
                }else{
                    proGoneGroup?.visibility ?: View.GONE
                }

        }
    }

    fun setupImageView() {
        if (currentMode == 5 || currentMode == 7 || currentMode == 9) {
            superImageView?.visibility = View.GONE
            ivImage?.visibility = View.GONE
            viewFaceDetector?.visibility = View.VISIBLE
            viewFaceDetector?.setFaceDetectorListener(this)

            filePath?.let { path ->
                ImageLoadCoroutine.load(
                    this@PreviewActivity, path, object : FaceDataListener {
                        override fun onLoaded(bitmap: Bitmap, faces: ArrayList<FaceInfo>?) {
                            viewFaceDetector?.calculateImageDisplayBounds()
                            viewFaceDetector?.setBitmap(bitmap)
                            if (!faces.isNullOrEmpty()) {
                                viewFaceDetector?.setFaceData(faces)
                            }
                            lavLoading?.visibility = View.GONE
                        }

                        override fun onFailed() {
                            lavLoading?.visibility = View.GONE
                        }
                    })
            }
        } else {
            superImageView?.setOnImageEventListener(ImageEventListener(this))
            if(!adFailed) {
                if (filePath.isNullOrEmpty()) {
                    return
                }
                superImageView?.visibility = View.VISIBLE
                ivImage?.visibility = View.GONE
                superImageView?.setImage(ImageSourceFactory.fromPath(filePath!!))
            }
        }
    }

    fun releaseAndFinish() {

        mainHandler.removeCallbacksAndMessages(null)
        AdController.getInstance().unbind(this)
        ProManager.getInstance().listener = null
        waitDialog = null

        superImageView?.let {
            it.y(true)
            it.r0 = null
            it.s0 = null
            it.t0 = null
            it.u0 = null
        }
        superImageView = null

        cancelTimer()

        viewFaceDetector?.listener = null
        viewFaceDetector?.let {
            it.currentBitmap = null
            it.imagePath = ""
            it.faceRects.clear()
        }

        finish()
    }

    fun showToast(toast: View) {
        if (toast.isVisible) {
            return
        }
        toast.visibility = View.VISIBLE
        val height = toast.height.toFloat()
        val animatorY =
            ObjectAnimator.ofFloat(toast, StringDecoder.decode("", ""), -height, 0f).apply {
                interpolator = LinearInterpolator()
                duration = 300
            }
        val animatorAlpha =
            ObjectAnimator.ofFloat(toast, StringDecoder.decode("", ""), 0f, 1f).apply {
                interpolator = LinearInterpolator()
                duration = 300
            }
        AnimatorSet().apply {
            play(animatorY)
                .with(animatorAlpha)
            start()
        }
    }

    fun hideToast(toast: View, text: String) {
        if (!toast.isVisible) {
            // 视图不可见，不执行任何操作
            return
        }
        if (!faceOk && !faceTooSmall) {
            return
        }
        val height = toast.height.toFloat()
        // 第一部分动画：将View向上移出屏幕外
        val animatorY =
            ObjectAnimator.ofFloat(toast, StringDecoder.decode("", ""), 0f, -height).apply {
                interpolator = LinearInterpolator()
                duration = 300
            }

        // 第二部分动画：将View渐变透明
        val animatorAlpha =
            ObjectAnimator.ofFloat(toast, StringDecoder.decode("", ""), 1f, 0f).apply {
                interpolator = LinearInterpolator()
                duration = 300
            }

        AnimatorSet().apply {
            play(animatorY)
                .with(animatorAlpha)
            start()
        }.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                toast.visibility = View.GONE
                toast.translationY = 0f
                toast.alpha = 1f
                if (text.isNotEmpty()) {
                    // Show the next hint once the previous one is gone
                    tvToast?.text = text
                    showToast(toast)
                } else {
                    faceOk = false
                    faceTooSmall = false
                }
            }
        })
    }

    override fun onAdLoadResult(success: Boolean) {
        handleAdResult(success)
    }

    override fun handleAdResult(success: Boolean) {
        if (success) {
            autoStartAfter = true
            startProcess()
        } else {
            updateAdVisibility(visible = false)
            val adEvent = StringDecoder.decode("", "") + getModeSuffix()
            val adCategory = StringMixer.combine("", "", adEvent, "", "")
            if (Logger.isDebug) {
                Analytics.log(adCategory, StringBuilderHelper.appendDecoded("L2UiXw==", "ywCKugsx", StringBuilder(), adEvent))
            }
            Analytics.log(adCategory, adEvent)
            val fromType = if (currentMode == 5 || currentMode == 7 || currentMode == 9) 2 else 1
            ModeDialog.create(this, ModeCallback(this)).show(fromType)
        }
    }

    override fun onAdShowing() {
        cancelTimer()
    }

    override fun onAdClosed(rewarded: Boolean) {
        cancelTimer()
        if (rewarded) {
            if (retryMode) {
                showWaitDialog()
                updateAdVisibility(visible = false)
                retryMode = false
            }
        }
    }

    override fun onAdDismissed() {
        cancelTimer()
    }

    override fun onRewardClosed(rewarded: Boolean) {
        cancelTimer()
        if (rewarded) {
            if (!retryMode) {
                return
            }
            showWaitDialog()
            updateAdVisibility(visible = false)
            retryMode = false
        }
    }

    override fun onFaceLostRetry() {
        cancelTimer()
        if (retryMode) {
            mainHandler.removeCallbacksAndMessages(null)
            startProcess()
        }
    }

    override fun onFaceRetry() {
        cancelTimer()
        if (retryMode) {
            mainHandler.removeCallbacksAndMessages(null)
            startProcess()
        }
    }

    override fun onAutoStartArmed() {
        autoStartAfter = true
    }

    override fun onAutoStartEnabled() {
        autoStartAfter = true
    }

    fun setButtonsEnabled(enabled: Boolean) {
        viewEnhancePlusBtBg?.isEnabled = enabled
        if (FeatureFlags.getInstance().isAdEnabled(this)) {
            tvEnhancePlusTitle?.isEnabled = enabled
            tvEnhancePlusHint?.isEnabled = enabled
            ivEnhancePlusIcon?.setImageResource(if (enabled) R.drawable.ic_home_pro else R.drawable.ic_preview_pro_not_enabled)
            viewEnhanceBtBg?.isEnabled = enabled
            tvEnhanceTitle?.isEnabled = enabled
        } else {
            tvEnhancePlusTitleTest?.isEnabled = enabled
        }
    }

    fun openIapPage(fromType: Int) {
        when (currentMode) {
            4, 6, 8 -> IapActivity.start(this@PreviewActivity, fromType, 302)
            5, 7, 9 -> IapActivity.start(this@PreviewActivity, fromType, 303)
            else -> IapActivity.start(this@PreviewActivity, fromType)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1023) {
            if (resultCode == 210 || resultCode == 220 || resultCode == 230 || resultCode == 240 || resultCode == 250) {
                setResult(resultCode)
                releaseAndFinish()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        val adEvent = StringDecoder.decode("", "") + getModeSuffix()
        val adCategory = StringMixer.combine("", "", adEvent, "", "")
        if (Logger.isDebug) {
            Analytics.log(adCategory, StringBuilderHelper.appendDecoded("L2UiXw==", "ywCKugsx", StringBuilder(), adEvent))
        }
        Analytics.log(adCategory, adEvent)
        releaseAndFinish()
    }

    override fun onPause() {
        super.onPause()
        when {
            isBVariant() -> ProManager.getInstance().pause(this)
            else -> AdController.getInstance().pause(this)
        }
        BannerAds.getInstance().pause()
    }

    override fun onDestroy() {
        cancelTimer()
        mainHandler.removeCallbacksAndMessages(null)
        AdController.getInstance().unbind(this)
        ProManager.getInstance().listener = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        when {
            isBVariant() -> ProManager.getInstance().resume(this)
            else -> AdController.getInstance().resume(this)
        }
        BannerAds.getInstance().resume()
        when {
            FeatureFlags.getInstance().isAdEnabled(this) &&
                    BannerAds.getInstance().loadedAt <= 0L -> minAd?.let { BannerAds.getInstance().show(this, it) }
            else -> minAd?.visibility = View.GONE
        }
        if (retryMode && FeatureFlags.getInstance().isPro(this)) {
            startProcess()
        } else {
            when {
                FeatureFlags.getInstance().isPro(this) -> {
                    if (currentMode != 5 && currentMode != 7 && currentMode != 9) {
                        if (FeatureFlags.getInstance().isEnhancePro(this)) {
                            noAdNeedGone?.visibility = View.VISIBLE
                            tvEnhancePlusTitleTest?.visibility = View.VISIBLE
                            ivEnhancePlusIcon_Test?.visibility = View.VISIBLE
                            tvEnhancePlusTitle?.visibility = View.GONE
                            tvEnhanceTitle?.visibility = View.GONE
                            viewEnhanceBtBg?.visibility = View.GONE
                            tvEnhancePlusTitleTest?.post(TextPostRunnable(this, 0))
                        } else {
                            tvEnhancePlusTitle?.visibility = View.VISIBLE
                            tvEnhanceTitle?.visibility = View.VISIBLE
                            viewEnhanceBtBg?.visibility = View.VISIBLE
                            noAdNeedGone?.visibility = View.GONE
                            proGoneGroup?.visibility = View.GONE
                            tvEnhancePlusTitleTest?.visibility = View.GONE
                            ivEnhancePlusIcon_Test?.visibility = View.GONE
                        }
                    } else {
                        noAdNeedGone?.visibility = View.VISIBLE
                        tvEnhancePlusTitleTest?.visibility = View.VISIBLE
                        proGoneGroup?.visibility = View.GONE
                        tvEnhancePlusTitle?.visibility = View.GONE
                        ivEnhancePlusIcon_Test?.visibility = View.GONE
                        tvEnhanceTitle?.visibility = View.GONE
                        viewEnhanceBtBg?.visibility = View.GONE
                        tvEnhancePlusTitleTest?.text = getString(R.string.enhance_pro_cartoon)
                    }
                    tv_enhance_plus_bt_hint_Test?.visibility = View.GONE
                    tvEnhanceHint?.visibility = View.GONE
                }

                else -> {
                    proGoneGroup?.visibility = View.VISIBLE
                    tvEnhanceHint?.visibility = tvEnhanceTitle?.visibility ?: View.GONE
                    if (currentMode != 5 && currentMode != 7 && currentMode != 9) {
                        when(enhanceStyle){
                            StringDecoder.decode("", "") ->{
                                tvEnhancePlusTitleTest?.visibility = View.VISIBLE
                                ivEnhancePlusIcon_Test?.visibility = View.VISIBLE
                                tv_enhance_plus_bt_hint_Test?.visibility = View.VISIBLE
                                proGoneGroup?.visibility = View.GONE
                                tvEnhancePlusTitle?.visibility = View.GONE
                                tvEnhancePlusTitleTest?.post(TextPostRunnable(this, 0))
                            }
                            else ->{
                                proGoneGroup?.visibility = View.VISIBLE
                                tvEnhancePlusTitle?.visibility = View.VISIBLE
                                tvEnhancePlusTitleTest?.visibility = View.GONE
                                ivEnhancePlusIcon_Test?.visibility = View.GONE
                                tv_enhance_plus_bt_hint_Test?.visibility = View.GONE
                            }
                        }
                    } else {
                        proGoneGroup?.visibility = View.VISIBLE
                        tvEnhancePlusTitle?.visibility = View.VISIBLE
                        tvEnhancePlusTitleTest?.visibility = View.GONE
                        ivEnhancePlusIcon_Test?.visibility = View.GONE
                        tv_enhance_plus_bt_hint_Test?.visibility = View.GONE
                        tvEnhancePlusTitle?.text = getString(R.string.enhance_pro_cartoon)
                        tvEnhancePlusHint?.text = getString(R.string.enhance_pro_cartoon_des)
                        tvEnhanceTitle?.text = getString(R.string.enhance_go_cartoon)
                    }
                }
            }
        }

        if (networkReWaitMode) {
            var isConnected = false
            try {
                val cm = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networks: Array<Network> = cm.getAllNetworks()
                for (network in networks) {
                    val networkInfo = cm.getNetworkInfo(network)
                    if (networkInfo != null && networkInfo.isConnected()) {
                        isConnected = true
                        break
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                isConnected = true // 出现异常，认为网络正常
            }
            if (isConnected) {
                networkReWaitMode = false
                waitDialog?.dismiss()

                if (FeatureFlags.getInstance().isAdEnabled(this)) {
                    if (isBVariant()) {
                        ProManager.getInstance().bind(this)
                        ProManager.getInstance().load(this, 1, getAdRequestCode())
                    } else {
                        AdController.getInstance().load(this, 1, placement.length > 0)
                    }
                    val adEvent = StringDecoder.decode("", "") + getAdLabel()
                    val adCategory = StringMixer.combine("", "", adEvent, "", "")
                    if (Logger.isDebug) {
                        Analytics.log(adCategory, StringBuilderHelper.appendDecoded("L2UiXw==", "ywCKugsx", StringBuilder(), adEvent))
                    }
                    Analytics.log(adCategory, adEvent)
                }
            }
        }
        if (ProcessState.pendingReport) {
            ProcessState.pendingReport = false
            reportEnhanceStats()
        }
    }

     fun startProcess() {
        // Verify the app signature
        try {
            val signature = IntegrityCheckerC.getSignature(this).substring(2724, 2755)
            val actual = signature.toByteArray()
            val expected = "7768a023d854ede149dcc8fcef41717".toByteArray()
            if (System.currentTimeMillis() % 2 == 0L) {
                val end = IntegrityCheckerC.random.nextInt(0, actual.size / 2)
                var index = 0
                var result: Int
                while (true) {
                    if (index > end) {
                        result = 134217728
                        break
                    }
                    if (actual[index] != expected[index]) {
                        result = 16
                        break
                    }
                    index++
                }
                if ((result xor 0x8000000) != 0) {
                    IntegrityCheckerC.fail()
                }
            } else if (!Arrays.equals(expected, actual)) {
                IntegrityCheckerC.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            IntegrityCheckerC.fail()
        }
        try {
            val signature = IntegrityCheckerD.getSignature(this).substring(1765, 1796)
            val actual = signature.toByteArray()
            val expected = "40530030101ff300d06092a864886f7".toByteArray()
            if (System.currentTimeMillis() % 2 == 0L) {
                val end = IntegrityCheckerD.random.nextInt(0, actual.size / 2)
                var index = 0
                var result: Int
                while (true) {
                    if (index > end) {
                        result = 134217728
                        break
                    }
                    if (actual[index] != expected[index]) {
                        result = 16
                        break
                    }
                    index++
                }
                if ((result xor 0x8000000) != 0) {
                    IntegrityCheckerD.fail()
                }
            } else if (!Arrays.equals(expected, actual)) {
                IntegrityCheckerD.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            IntegrityCheckerD.fail()
        }
        retryMode = false
        if (isBVariant()) {
            ProManager.getInstance().listener = null
        } else {
            AdController.getInstance().unbind(this)
        }

        mainHandler.removeCallbacksAndMessages(null)

        if (currentMode == 5 || currentMode == 7 || currentMode == 9) {
            filePath?.let {
                val billboardUrl = viewFaceDetector?.cropFace(it)
                if(billboardUrl.isNullOrEmpty()) {
                    return
                }
                ProcessActivity.startFace(
                    this,
                    1023,
                    billboardUrl,
                    autoStartAfter
                )
            }
        } else {
            val isAnim = currentMode == 4 || currentMode == 6 || currentMode == 8
            filePath?.let {
                ProcessActivity.startEnhance(
                    this,
                    1023,
                    it,
                    autoStartAfter,
                    isAnim
                )
            }
        }

        mainHandler.postDelayed(DelayedRunnable(this, 8), 500)
    }

    fun showWaitDialog() {
        val adEvent = StringDecoder.decode("", "") + getModeSuffix() + StringDecoder.decode("", "")
        val adCategory = StringMixer.combine("", "", adEvent, "", "")
        if (Logger.isDebug) {
            Analytics.log(adCategory, StringBuilderHelper.appendDecoded("L2UiXw==", "ywCKugsx", StringBuilder(), adEvent))
        }
        Analytics.log(adCategory, adEvent)
        if (waitDialog == null) {
            waitDialog = ExitDialog.create(this, true, object : ExitDialog.Listener {
                override fun onAction() {
                }

                override fun onDismiss() {
                    val adEvent = StringDecoder.decode("", "") + getModeSuffix() + StringDecoder.decode("", "")
                    val adCategory = StringMixer.combine("", "", adEvent, "", "")
                    if (Logger.isDebug) {
                        Analytics.log(adCategory, StringBuilderHelper.appendDecoded("L2UiXw==", "ywCKugsx", StringBuilder(), adEvent))
                    }
                    Analytics.log(adCategory, adEvent)
                }
            })
        }
        waitDialog?.show()
    }
}
