package ai.photo.enhancer.photoclear.process.e_process

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.base.ProApplication
import ai.photo.enhancer.photoclear.process.f_a_result.ResultShowActivity
import ai.photo.enhancer.photoclear.view.ProcessProgressWaveView
import analytics.Analytics
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import blur.GaussianBlur
import cartoon.CartoonStyle
import click.onSingleClick
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import config.AdSettings
import config.BuildFlags
import app.avatar.repo.RemoteConfig
import dialogs.ExitDialog
import enhance.EnhanceCallback
import enhance.ErrorReporter
import exclusive.ExclusiveManager
import exclusive.ViewCallback
import face.FaceDetector
import image.ImageLoader
import imagekey.TimestampKey
import app.security.SignatureVerifier as IntegrityChecker
import java.io.File
import java.util.Arrays
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.DebugLog
import model.CartoonRecord
import model.EnhanceRecord
import prefs.SharedState
import processbase.BaseProcessActivity
import processui.BackDialog
import processui.ModeDialog
import processui.ProgressCountDownTimer
import progress.EnhancePresenter
import repository.CartoonRecordRepository
import repository.EnhanceRecordRepository
import app.security.SignatureVerifier as SignatureChecker
import state.ProcessState
import app.device.PreferenceKeys as PreferenceStore
import strategy.AdStrategy
import strings.DebugPrefix
import strings.EventCategory
import app.request.StringDecoder
import tasks.runDelayed
import unnamed.AdRegulator
import kotlin.math.roundToInt

class ProcessActivity :
    BaseProcessActivity(), EnhancePresenter.ProgressListener, EnhanceCallback,
    AppOpenManager.ReloadCallback, ViewCallback {

    companion object Launcher {

        @JvmField
        val EXTRA_PATH: String = StringDecoder.decode("", "")

        @JvmField
        val EXTRA_ID: String = StringDecoder.decode("", "")

        @JvmField
        val EXTRA_MODE: String = StringDecoder.decode("", "")

        @JvmField
        val EXTRA_FLAG: String = StringDecoder.decode("", "")

        fun startCartoon3d(activity: Activity, requestCode: Int, photoFilePath: String, skipAd: Boolean) {
            val intent = Intent(activity, ProcessActivity::class.java)
            intent.putExtra(StringDecoder.decode("", ""), photoFilePath)
            intent.putExtra(StringDecoder.decode("", ""), 5)
            intent.putExtra(StringDecoder.decode("", ""), skipAd)
            activity.startActivityForResult(intent, requestCode)
        }

        fun startCartoonCharm(activity: Activity, requestCode: Int, record: CartoonRecord) {
            val intent = Intent(activity, ProcessActivity::class.java)
            intent.putExtra(StringDecoder.decode("", ""), record.id)
            intent.putExtra(StringDecoder.decode("", ""), 6)
            activity.startActivityForResult(intent, requestCode)
        }

        fun startCartoonSmile(activity: Activity, requestCode: Int, record: CartoonRecord) {
            val intent = Intent(activity, ProcessActivity::class.java)
            intent.putExtra(StringDecoder.decode("", ""), record.id)
            intent.putExtra(StringDecoder.decode("", ""), 7)
            activity.startActivityForResult(intent, requestCode)
        }

        fun startEnhance(
            activity: Activity,
            requestCode: Int,
            photoFilePath: String,
            skipAd: Boolean,
            alternateEntry: Boolean
        ) {
            val intent = Intent(activity, ProcessActivity::class.java)
            val mode = if (alternateEntry) 3 else 1
            intent.putExtra(StringDecoder.decode("", ""), photoFilePath)
            intent.putExtra(StringDecoder.decode("", ""), mode)
            intent.putExtra(StringDecoder.decode("", ""), skipAd)
            activity.startActivityForResult(intent, requestCode)
        }

        fun startEnhanceRecord(activity: Activity, requestCode: Int, record: EnhanceRecord, alternateEntry: Boolean) {
            val intent = Intent(activity, ProcessActivity::class.java)
            val mode = if (alternateEntry) 4 else 2
            intent.putExtra(StringDecoder.decode("", ""), record.id)
            intent.putExtra(StringDecoder.decode("", ""), mode)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    var adManager: AppOpenManager? = null

    var backDialog: BackDialog? = null
    var tipDialog: ExitDialog? = null
    var progressDialog: ModeDialog? = null

    var backgroundView: AppCompatImageView? = null
    var progressText: AppCompatTextView? = null
    var hintText: AppCompatTextView? = null
    var waveView: ProcessProgressWaveView? = null
    var adHintText: AppCompatTextView? = null

    var errorPending: Boolean = false
    var processDone: Boolean = false
    var dismissPending: Boolean = false
    var dialogShowing: Boolean = false
    var progressPaused: Boolean = false
    var facialMode: Boolean = false
    var resultReady: Boolean = false
    var adFinished: Boolean = true
    var lastProgressStep: Int = 0
    var resumeNavigate: Boolean = false

    var tipToast: Toast? = null
    var doneToast: Toast? = null
    var tipShown: Boolean = false
    var pendingSuccessToast: Boolean = false
    var activityVisible: Boolean = false
    var unfinishedSession: Boolean = true

    var startTime: Long = 0
    var sourceType: Int = 1
    var statusText: String = ""
    var statusTag: String = ""

    var channelCode: String = ""
    var channelName2: String = ""
    var imagePath: String? = null
    var rawPath: String? = null

    var recordItem: EnhanceRecord? = null
    var albumItem: CartoonRecord? = null

    var resultRecord: EnhanceRecord? = null
    var resultAlbum: CartoonRecord? = null

    var countDownTimer: CountDownTimer? = null

    val presenter = EnhancePresenter(this)

    override fun onError(step: Int, throwable: Throwable?) {
        if (tipDialog?.isShowing == true) return
        showExitDialog()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_process
    }

    override fun initData() {
        // signature integrity check; only a random-length prefix is compared on even milliseconds
        try {
            val signature = SignatureChecker.getSignature(this).substring(2219, 2250)
            val actual = signature.toByteArray()
            val expected = "c330eb3f60a638be7da16d95568797b".toByteArray()
            if (System.currentTimeMillis() % 2 == 0L) {
                val last = SignatureChecker.random.nextInt(0, actual.size / 2)
                for (index in 0..last) {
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
        try {
            val signature = IntegrityChecker.getSignature(this).substring(867, 898)
            val actual = signature.toByteArray()
            val expected = "bbc699f1daf19caaa24345ae98e0a48".toByteArray()
            if (System.currentTimeMillis() % 2 == 0L) {
                val last = IntegrityChecker.random.nextInt(0, actual.size / 2)
                for (index in 0..last) {
                    if (actual[index] != expected[index]) {
                        IntegrityChecker.fail()
                    }
                }
            } else if (!Arrays.equals(expected, actual)) {
                IntegrityChecker.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            IntegrityChecker.fail()
        }
        try {
            // strictly increasing timestamp
            var now = System.currentTimeMillis()
            val lastTime = Clock.lastTime
            if (now > lastTime) {
                Clock.lastTime = now
            } else {
                now = lastTime + 1L
                Clock.lastTime = now
            }
            startTime = now
            val intent = intent
            mode = intent.getIntExtra(EXTRA_MODE, 1)
            when (mode) {
                1, 3 -> {
                    val id = intent.getLongExtra(EXTRA_ID, -1L)
                    if (id > 0) {
                        sourceType = 2
                        recordItem = EnhanceRecordRepository.getInstance(this).findById(id)
                        imagePath = recordItem?.originalPath
                    } else {
                        rawPath = intent.getStringExtra(EXTRA_PATH) ?: ""
                        dismissPending = intent.getBooleanExtra(EXTRA_FLAG, false)
                        imagePath = rawPath
                    }
                }
                2, 4 -> {
                    val id = intent.getLongExtra(EXTRA_ID, -1L)
                    if (id > 0) {
                        sourceType = 2
                        recordItem = EnhanceRecordRepository.getInstance(this).findById(id)
                        imagePath = recordItem?.resultPath
                    } else {
                        rawPath = intent.getStringExtra(EXTRA_PATH) ?: ""
                        imagePath = rawPath
                    }
                }
                5, 6, 7 -> {
                    val id = intent.getLongExtra(EXTRA_ID, -1L)
                    if (id > 0) {
                        albumItem = CartoonRecordRepository.getInstance(this).findById(id)
                        sourceType =
                            if (albumItem?.cartoonPath.isNullOrEmpty()) {
                                if (albumItem?.extraCartoonPath.isNullOrEmpty()) 2 else 3
                            } else 3
                        imagePath = albumItem?.originalPath
                    } else {
                        rawPath = intent.getStringExtra(EXTRA_PATH) ?: ""
                        dismissPending = intent.getBooleanExtra(EXTRA_FLAG, false)
                        imagePath = rawPath
                    }
                }
            }
            statusTag = when (sourceType) {
                1 -> StringDecoder.decode("", "")
                else -> StringDecoder.decode("", "")
            }
            loadSource()
            try {
                countDownTimer?.cancel()
                countDownTimer = ProgressCountDownTimer(this)
                countDownTimer?.start()
            } catch (t: Throwable) {
                ErrorReporter.report(t, StringDecoder.decode("", ""))
            }
        } catch (t: Throwable) {
            ErrorReporter.report(t, StringDecoder.decode("", ""))
        }

        val nativeAppApp = application as ProApplication
        adManager = AppOpenManager(nativeAppApp, this)
        AdStrategy.getInstance(this)
        channelCode = RemoteConfig.getInstance().adVariant()
        AdStrategy.getInstance(this)
        channelName2 = RemoteConfig.getInstance().abGroup()
        if (!dismissPending && AdSettings.getInstance().canShowAds(this)) {
            if (isVariantB()) {
                val placement = if (mode == 6 || mode == 7) 14 else 11
                ExclusiveManager.getInstance().attach(this)
                ExclusiveManager.getInstance().show(this, placement, adPosition())
            } else {
                AdRegulator.getInstance().attach(this)
                if (AdRegulator.getInstance().isReady()) {
                    AdRegulator.getInstance().show(this, 11)
                } else {
                    dismissPending = true
                }
            }
        } else {
            dismissPending = true
        }
        // face detection decides which hint texts are shown
        launch(Dispatchers.IO) {
            val path = imagePath ?: return@launch
            try {
                FaceDetector.getInstance().init()
                val faces = FaceDetector.getInstance().detect(this@ProcessActivity, path) as ArrayList<*>?
                facialMode = !faces.isNullOrEmpty()
            } catch (t: Throwable) {
                ErrorReporter.report(t, StringDecoder.decode("", ""))
            }
        }
        val unfinishedState = SharedState.getInstance(this)
        if (unfinishedState.unfinished == null) {
            unfinishedState.unfinished = PreferenceStore.getInstance(unfinishedState.context)
                .getBoolean(SharedState.KEY_UNFINISHED, false)
        }
        unfinishedSession = unfinishedState.unfinished ?: false
        val statusState = SharedState.getInstance(this)
        if (statusState.lastStatus == null) {
            statusState.lastStatus = PreferenceStore.getInstance(statusState.context)
                .getString(SharedState.KEY_LAST_STATUS, "")
        }
        statusText = statusState.lastStatus ?: ""
        if (unfinishedSession) {
            val raw = StringDecoder.decode("", "") + statusText
            val category = EventCategory.build("HG9n", "zCp1U7GL", raw, "VW5ZYS1jZQ==", "eladgjVt")
            if (BuildFlags.isDebug) {
                Analytics.logEvent(category, DebugPrefix.build("L2UiXw==", "ywCKugsx", StringBuilder(), raw))
            }
            Analytics.logEvent(category, raw)
            unfinishedSession = false
        }
        unfinishedSession = true
        SharedState.getInstance(this).setUnfinished(true)
        val count: Int
        when (mode) {
            1, 2, 3, 4 -> {
                count = SharedState.getInstance(this).getEnhanceCount()
                val state = SharedState.getInstance(this)
                val newCount = state.getEnhanceCount() + 1
                state.enhanceCount = newCount
                PreferenceStore.getInstance(state.context).putInt(SharedState.KEY_ENHANCE_COUNT, newCount)
            }
            5, 6, 7 -> {
                count = SharedState.getInstance(this).getCartoonCount()
                val state = SharedState.getInstance(this)
                val newCount = state.getCartoonCount() + 1
                state.cartoonCount = newCount
                PreferenceStore.getInstance(state.context).putInt(SharedState.KEY_CARTOON_COUNT, newCount)
            }
            else -> count = 1
        }

        var now = System.currentTimeMillis()
        val lastTime = Clock.lastTime
        if (now > lastTime) {
            Clock.lastTime = now
        } else {
            now = 1L + lastTime
            Clock.lastTime = now
        }
        val timeState = SharedState.getInstance(this)
        if (timeState.installTime == null) {
            timeState.installTime = PreferenceStore.getInstance(timeState.context).getLong(SharedState.KEY_INSTALL_TIME)
        }
        val firstTime = timeState.installTime ?: 0L
        val duration = (now - firstTime) / 1000
        val raw = StringDecoder.decode("", "") + typeSuffix() + "_" + count + "_" + duration
        val category = EventCategory.build("HG9n", "zCp1U7GL", raw, "VW5ZYS1jZQ==", "eladgjVt")
        if (BuildFlags.isDebug) {
            Analytics.logEvent(category, DebugPrefix.build("L2UiXw==", "ywCKugsx", StringBuilder(), raw))
        }
        Analytics.logEvent(category, raw)
    }

    override fun initViews() {
        fitToolbar(R.id.fl_toolbar)
        backgroundView = findViewById(R.id.iv_bg)
        progressText = findViewById(R.id.tv_progress)
        hintText = findViewById(R.id.tv_hint_text)
        waveView = findViewById(R.id.progress_view)
        adHintText = findViewById(R.id.tv_ad_hint)
        findViewById<View>(R.id.iv_back).onSingleClick { onBackPressed() }
        var now = System.currentTimeMillis()
        val lastTime = Clock.lastTime
        if (now > lastTime) {
            Clock.lastTime = now
        } else {
            now = 1L + lastTime
            Clock.lastTime = now
        }
        val salt = now
        ImageLoader.load(backgroundView, imagePath) { imageView: AppCompatImageView, source: String ->
            Glide.with(this@ProcessActivity).load(source).signature(TimestampKey(salt))
                .apply(RequestOptions.bitmapTransform(GaussianBlur(25, 3)))
                .into(imageView)
        }
        updateAdHint()
    }

    fun finishAfterDismiss() {
        ProcessState.exitRequested = true
        finish()
    }

    fun dismissProgressDialog() {
        val dialog = progressDialog
        if (dialog?.isShowing == true) {
            progressDialog?.dismiss()
        }
    }

    fun typeSuffix(): String {
        var suffix = ""
        when (mode) {
            3, 4 -> suffix = StringDecoder.decode("", "")
            5, 6, 7 -> suffix = StringDecoder.decode("", "")
        }
        return suffix
    }

    override fun onAdShowing() {
        resultReady = true
        adFinished = false
        tipShown = false
    }

    override fun onAdDismissed() {
        resultReady = true
        adFinished = false
        tipShown = false
    }

    override fun handleAdResult(shown: Boolean) {
        if (shown) {
            dismissPending = true
            resultReady = false
            updateAdHint()
            completeProgress()
        } else {
            if (tipDialog?.isShowing != true) {
                dialogShowing = true
                if (progressDialog == null) {
                    progressDialog = ModeDialog.create(this) { finishAfterDismiss() }
                }
                val raw = StringDecoder.decode("", "") + typeSuffix()
                val category = EventCategory.build("XG9n", "RRtS5kQV", raw, "M2UiYQtkBWkFZW8=", "vD6NXhRA")
                if (BuildFlags.isDebug) {
                    Analytics.logEvent(category, DebugPrefix.build("L2UiXw==", "ywCKugsx", StringBuilder(), raw))
                }
                Analytics.logEvent(category, raw)
                val icon = if (mode != 5 && mode != 6 && mode != 7) 1 else 2
                progressDialog?.showWithType(icon)
            }
        }
        adFinished = true
        tipToast?.cancel()
        doneToast?.cancel()
    }

    override fun retryAd(shown: Boolean) {
        handleAdResult(shown)
    }

    override fun cancelToasts() {
        activityVisible = false
        tipToast?.cancel()
        doneToast?.cancel()
    }

    override fun onAlbumResultReady(record: CartoonRecord) {
        resultAlbum = record
        unfinishedSession = false
        processDone = true
        showInterstitialAd()
        completeProgress()
        cancelCountdown()
        showSuccessToast()
        var now = System.currentTimeMillis()
        val lastTime = Clock.lastTime
        if (now > lastTime) {
            Clock.lastTime = now
        } else {
            now = 1L + lastTime
            Clock.lastTime = now
        }
        val duration = (now - startTime) / 1000
        val raw = StringDecoder.decode("", "") + typeSuffix() + '_' + sourceType + '_' + duration
        val category = EventCategory.build("HG9n", "zCp1U7GL", raw, "VW5ZYS1jZQ==", "eladgjVt")
        if (BuildFlags.isDebug) {
            Analytics.logEvent(category, DebugPrefix.build("L2UiXw==", "ywCKugsx", StringBuilder(), raw))
        }
        Analytics.logEvent(category, raw)
    }

    override fun onResultReady(record: EnhanceRecord) {
        DebugLog.d(StringDecoder.decode("", "") + record.resultPath)

        resultRecord = record
        unfinishedSession = false
        processDone = true
        showInterstitialAd()
        completeProgress()
        cancelCountdown()
        showSuccessToast()
        var now = System.currentTimeMillis()
        val lastTime = Clock.lastTime
        if (now > lastTime) {
            Clock.lastTime = now
        } else {
            now = 1L + lastTime
            Clock.lastTime = now
        }
        val duration = (now - startTime) / 1000
        val raw = StringDecoder.decode("", "") + typeSuffix() + '_' + sourceType + '_' + duration
        val category = EventCategory.build("HG9n", "zCp1U7GL", raw, "VW5ZYS1jZQ==", "eladgjVt")
        if (BuildFlags.isDebug) {
            Analytics.logEvent(category, DebugPrefix.build("L2UiXw==", "ywCKugsx", StringBuilder(), raw))
        }
        Analytics.logEvent(category, raw)
        if (RemoteConfig.getInstance().isRatingEnabled()) {
            if (!SharedState.getInstance(this).isRated() && SharedState.getInstance(this).getPromptCount() < 2) {
                val state = SharedState.getInstance(this)
                val newCount = state.getPromptCount() + 1
                state.promptCount = newCount
                PreferenceStore.getInstance(state.context).putInt(SharedState.KEY_PROMPT_COUNT, newCount)
            }
        }
    }

    override fun onProgress(progress: Float) {
        if (dialogShowing || progressPaused) return
        waveView?.setProgress(progress)
        val value = progress * 100
        progressText?.text = String.format(StringDecoder.decode("", ""), value) + "%"
        val step = value.roundToInt()
        val currentStep = lastProgressStep + 1
        if (currentStep <= 15 && 15 <= step) {
            lastProgressStep = 15
            hintText?.text = getString(R.string.ai_recognizing)
        } else if ((currentStep <= 35) && (35 <= step)) {
            lastProgressStep = 35
            hintText?.text = if (mode == 5 || mode == 6 || mode == 7) {
                getString(R.string.enhance_ready_for_photo_process)
            } else {
                getString(R.string.personalized_enhancement)
            }
        } else if ((currentStep <= 60) && (60 <= step)) {
            lastProgressStep = 60
            hintText?.text = getString(if (facialMode) R.string.ai_facial_identifying else R.string.ai_image_details_identifying)
        } else if ((currentStep <= 75) && (75 <= step)) {
            lastProgressStep = 75
            hintText?.text = if (facialMode) {
                if (mode != 5) {
                    if (mode != 6) {
                        if (mode != 7) {
                            getString(R.string.ai_facial_enhancing)
                        } else {
                            getString(R.string.enhance_ai_facial_processing)
                        }
                    } else {
                        getString(R.string.enhance_ai_facial_processing)
                    }
                } else {
                    getString(R.string.enhance_ai_facial_processing)
                }
            } else {
                if (mode != 5) {
                    if (mode != 6) {
                        if (mode != 7) {
                            getString(R.string.ai_image_enhancing)
                        } else {
                            getString(R.string.enhance_ai_image_processing)
                        }
                    } else {
                        getString(R.string.enhance_ai_image_processing)
                    }
                } else {
                    getString(R.string.enhance_ai_image_processing)
                }
            }
        } else if ((currentStep <= 90) && (90 <= step)) {
            lastProgressStep = 90
            hintText?.text = getString(R.string.processing_loading)
        }
    }

    override fun onStepUpdate(step: Int, targetStep: Int, duration: Long) {
        DebugLog.d(StringDecoder.decode("", "") + step + "%")
        presenter.start(step / 100.0f, targetStep / 100.0f, duration, true)
        if (step in 0..14) {
            statusTag = if (sourceType == 1) {
                StringDecoder.decode("", "")
            } else {
                StringDecoder.decode("", "")
            }
        } else if (step in 15..74) {
            statusTag = StringDecoder.decode("", "")
        } else if (step in 75..100) {
            statusTag = StringDecoder.decode("", "")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 310 && resultCode == 200 && AdSettings.getInstance().isPremium(this)) {
            dialogShowing = false
            dismissPending = true
            resultReady = false
            completeProgress()
            dismissProgressDialog()
        }
    }

    override fun onBackPressed() {
        var now = System.currentTimeMillis()
        val lastTime = Clock.lastTime
        if (now > lastTime) {
            Clock.lastTime = now
        } else {
            now = 1L + lastTime
            Clock.lastTime = now
        }
        val elapsed = (now - startTime) / 1000
        val tag = StringDecoder.decode("", "") + typeSuffix() + '_' + sourceType + '_' +
            elapsed + '_' + statusTag
        val tagCategory = EventCategory.build("HG9n", "zCp1U7GL", tag, "VW5ZYS1jZQ==", "eladgjVt")
        if (BuildFlags.isDebug) {
            Analytics.logEvent(tagCategory, DebugPrefix.build("L2UiXw==", "ywCKugsx", StringBuilder(), tag))
        }
        Analytics.logEvent(tagCategory, tag)

        val showRaw = StringDecoder.decode("", "") + typeSuffix()
        val showCategory = EventCategory.build("HG9n", "zCp1U7GL", showRaw, "VW5ZYS1jZQ==", "eladgjVt")
        if (BuildFlags.isDebug) {
            Analytics.logEvent(showCategory, DebugPrefix.build("L2UiXw==", "ywCKugsx", StringBuilder(), showRaw))
        }
        Analytics.logEvent(showCategory, showRaw)

        if (backDialog == null) {
            backDialog = BackDialog.create(this) { finishAfterDismiss() }
        }
        val channelIndex = if (mode != 5 && mode != 6 && mode != 7) 10 else 11
        backDialog?.let { dialog ->
            if (channelIndex != 10) {
                if (channelIndex == 11) {
                    dialog.actionText?.text = dialog.activity.getString(R.string.btn_continue)
                }
            } else {
                dialog.actionText?.text = dialog.activity.getString(R.string.continue_enhance)
            }
            dialog.show()
            dialog.animationView.onPause()
        }
    }

    override fun onAdLoaded() {
        showAdIfNeeded()
    }

    override fun onAdClicked() {}

    override fun showAdIfNeeded() {
        if (AdSettings.getInstance().canShowAds(this) && !dialogShowing && !dismissPending) {
            if (isVariantB()) {
                ExclusiveManager.getInstance().show(this, 11, adPosition())
            } else {
                AdRegulator.getInstance().show(this, 11)
            }
        }
    }

    override fun onAdImpression() {}

    override fun onAdSkipped(force: Boolean) {
        dismissPending = true
        resultReady = false
        completeProgress()
    }

    override fun onResume() {
        super.onResume()
        if (isVariantB()) {
            ExclusiveManager.getInstance().onResume(this)
        } else {
            AdRegulator.getInstance().onResume(this)
        }
        if (resumeNavigate) {
            when (mode) {
                1, 2 -> {
                    resultRecord?.let {
                        ResultShowActivity.startForRecord(this, it, 100)
                        finish()
                    }
                }
                3, 4 -> {
                    resultRecord?.let {
                        ResultShowActivity.startForRecord(this, it, 101)
                        finish()
                    }
                }
                5, 6, 7 -> {
                    resultAlbum?.let {
                        ResultShowActivity.startForCartoon(this, it, 102)
                        finish()
                    }
                }
            }
        }
        saveProgressState()
    }

    override fun onPause() {
        super.onPause()
        if (isVariantB()) {
            ExclusiveManager.getInstance().onPause(this)
        } else {
            AdRegulator.getInstance().onPause(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        adManager?.release()
        if (isVariantB()) {
            ExclusiveManager.getInstance().listener = null
        } else {
            AdRegulator.getInstance().detach(this)
        }
        cancelCountdown()
        presenter.stop()
        tipDialog = null
        progressDialog = null
        backDialog = null
        adManager = null
        tipToast = null
        doneToast = null
        waveView = null
        SharedState.getInstance(this).setUnfinished(unfinishedSession)
    }

    override fun finish() {
        super.finish()
        dismissPending = false
        adManager?.release()
    }

    fun cancelCountdown() {
        try {
            countDownTimer?.cancel()
            countDownTimer = null
        } catch (t: Throwable) {
            ErrorReporter.report(t, StringDecoder.decode("", ""))
        }
    }

    override fun onAdClosed(force: Boolean) {
        dismissPending = true
        resultReady = false
        completeProgress()
    }

    override fun onAdReady() {
        activityVisible = true
        if (resultReady && !dismissPending && !tipShown) {
            var toast: Toast? = null
            tipToast = null
            try {
                val newToast = Toast(applicationContext)
                val toastView = View.inflate(this, R.layout.layout_toast_enhance, null)
                newToast.view = toastView
                val iconView = toastView.findViewById<AppCompatImageView>(R.id.iv_toast_icon)
                val textView: TextView = toastView.findViewById<AppCompatTextView>(R.id.tv_toast_tips)
                iconView.setImageResource(R.drawable.ic_toast_loading)
                when (mode) {
                    1, 2, 3, 4 -> textView.text = getString(R.string.personalized_enhancement)
                    5, 6, 7 -> textView.text = getString(R.string.enhance_cartoon_in_progress)
                }
                val anim = AnimationUtils.loadAnimation(this, R.anim.toast_loading)
                anim.interpolator = LinearInterpolator()
                iconView.animation = anim
                val marginPx = (resources.displayMetrics.density * 100.0f + 0.5).toInt()
                newToast.setGravity(Gravity.BOTTOM, 0, marginPx)
                newToast.duration = Toast.LENGTH_LONG
                toast = newToast
            } catch (t: Throwable) {
                ErrorReporter.report(t, StringDecoder.decode("", ""))
            }
            tipToast = toast
            toast?.show()
            tipShown = true
            runDelayed({ tipToast?.cancel() }, 3000L)
            AdStrategy.getInstance(this)
        }
        if (pendingSuccessToast) {
            showSuccessToast()
        }
    }

    @SuppressLint("SetTextI18n")
    fun completeProgress() {
        if (dialogShowing) return
        if (processDone && dismissPending) {
            val tipDialog = this.tipDialog
            if (tipDialog?.isShowing == true) return
            progressText?.text = String.format(StringDecoder.decode("", ""), 100) + "%"
            presenter.stop()
            waveView?.setProgress(1.0f)
            waveView?.postDelayed({
                resumeNavigate = true
                when (mode) {
                    1, 2 -> resultRecord?.let {
                        ResultShowActivity.startForRecord(this, it, 100)
                        finish()
                    }
                    3, 4 -> resultRecord?.let {
                        ResultShowActivity.startForRecord(this, it, 101)
                        finish()
                    }
                    5, 6, 7 -> resultAlbum?.let {
                        ResultShowActivity.startForCartoon(this, it, 102)
                        finish()
                    }
                }
            }, 500L)
        }
    }

    fun showInterstitialAd() {
        if (!dismissPending && AdSettings.getInstance().canShowAds(this) && !dialogShowing) {
            if (isVariantB()) {
                ExclusiveManager.getInstance().attach(this)
                ExclusiveManager.getInstance().show(this, 11, adPosition())
            } else {
                AdRegulator.getInstance().show(this, 11)
            }
        }
    }

    fun showSuccessToast() {
        if (adFinished) return
        if (!activityVisible) {
            pendingSuccessToast = true
            return
        }
        tipToast?.cancel()
        var toast: Toast? = null
        doneToast = null
        try {
            val newToast = Toast(applicationContext)
            val toastView = View.inflate(this, R.layout.layout_toast_enhance, null)
            newToast.view = toastView
            val iconView = toastView.findViewById<AppCompatImageView>(R.id.iv_toast_icon)
            val textView: TextView = toastView.findViewById<AppCompatTextView>(R.id.tv_toast_tips)
            iconView.setImageResource(R.drawable.ic_toast_success)
            when (mode) {
                1, 2, 3, 4 -> textView.text = getString(R.string.enhanced_sucessfully)
                5, 6, 7 -> textView.text = getString(R.string.enhance_cartoon_done)
            }
            val marginPx = (resources.displayMetrics.density * 100.0f + 0.5).toInt()
            newToast.setGravity(Gravity.BOTTOM, 0, marginPx)
            newToast.duration = Toast.LENGTH_LONG
            toast = newToast
        } catch (t: Throwable) {
            ErrorReporter.report(t, StringDecoder.decode("", ""))
        }
        doneToast = toast
        toast?.show()
        runDelayed({ doneToast?.cancel() }, 3000L)
        pendingSuccessToast = false
    }

    fun showExitDialog() {
        val raw = StringDecoder.decode("", "") + typeSuffix() +
            StringDecoder.decode("", "")
        val category = EventCategory.build("HG9n", "zCp1U7GL", raw, "VW5ZYS1jZQ==", "eladgjVt")
        if (BuildFlags.isDebug) {
            Analytics.logEvent(category, DebugPrefix.build("L2UiXw==", "ywCKugsx", StringBuilder(), raw))
        }
        Analytics.logEvent(category, raw)
        if (progressDialog?.isShowing == true) {
            dismissProgressDialog()
        }
        dialogShowing = true
        if (backDialog?.isShowing == true) {
            errorPending = true
            return
        }
        if (tipDialog == null) {
            tipDialog = ExitDialog.create(this, false, object : ExitDialog.Listener {
                override fun onConfirm() {
                    finishAfterDismiss()
                }

                override fun onDismiss() {
                    val dismissRaw = StringDecoder.decode("", "") + typeSuffix() +
                        StringDecoder.decode("", "")
                    val dismissCategory =
                        EventCategory.build("HG9n", "zCp1U7GL", dismissRaw, "VW5ZYS1jZQ==", "eladgjVt")
                    if (BuildFlags.isDebug) {
                        Analytics.logEvent(
                            dismissCategory,
                            DebugPrefix.build("L2UiXw==", "ywCKugsx", StringBuilder(), dismissRaw)
                        )
                    }
                    Analytics.logEvent(dismissCategory, dismissRaw)
                }
            })
        }
        tipDialog?.show()
    }

    fun loadSource() {
        when (mode) {
            1, 3 -> {
                val record = recordItem
                if (record != null) {
                    enhanceRecord(record)
                } else {
                    rawPath?.let { enhanceFile(File(it)) }
                }
            }
            2, 4 -> {
                val record = recordItem
                if (record != null) {
                    reprocessRecord(record)
                } else {
                    rawPath?.let { reprocessFile(File(it)) }
                }
            }
            5 -> {
                val record = albumItem
                if (record != null) {
                    cartoonizeRecord(record, CartoonStyle.CARTOON_3D)
                } else {
                    rawPath?.let { cartoonizeFile(File(it), CartoonStyle.CARTOON_3D) }
                }
            }
            6 -> {
                val record = albumItem
                if (record != null) {
                    cartoonizeRecord(record, CartoonStyle.CARTOON_CHARM)
                } else {
                    rawPath?.let { cartoonizeFile(File(it), CartoonStyle.CARTOON_CHARM) }
                }
            }
            7 -> {
                val record = albumItem
                if (record != null) {
                    cartoonizeRecord(record, CartoonStyle.CARTOON_SMILE)
                } else {
                    rawPath?.let { cartoonizeFile(File(it), CartoonStyle.CARTOON_SMILE) }
                }
            }
        }
    }

    fun saveProgressState() {
        if (!isProcessing) return
        var now = System.currentTimeMillis()
        val lastTime = Clock.lastTime
        if (now > lastTime) {
            Clock.lastTime = now
        } else {
            now = 1L + lastTime
            Clock.lastTime = now
        }
        val duration = (now - startTime) / 1000
        statusText = typeSuffix() + '_' + sourceType + '_' + duration + '_' + statusTag
        val state = SharedState.getInstance(this)
        val status = statusText
        state.lastStatus = status
        PreferenceStore.getInstance(state.context).putString(SharedState.KEY_LAST_STATUS, status)
        runDelayed({ saveProgressState() }, 1000L)
    }

    fun adPosition(): Int {
        return if (mode == 3 || mode == 4) 101
        else if (mode == 5 || mode == 6 || mode == 7) 102
        else 100
    }

    fun isVariantB(): Boolean {
        return channelCode == StringDecoder.decode("", "")
    }

    fun updateAdHint() {
        if (!dismissPending) {
            adHintText?.text = getString(R.string.ad_played_in_photo_processing)
        } else {
            adHintText?.text = if (mode == 5 || mode == 6 || mode == 7) {
                getString(R.string.enhance_photo_processing_tip)
            } else {
                getString(R.string.take_time_not_leave)
            }
        }
    }
}
