package ai.photo.enhancer.photoclear.newprogress.b_preview

import ads.AdSwitch as AdIntervals
import ads.BannerAdManager
import ads.InterstitialAdManager
import ads.RewardAdManager
import ads.RewardInterstitialManager
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RPreview
import ai.photo.enhancer.photoclear.RPreviewButtonView
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ai.photo.enhancer.photoclear.view.MelvoNorView
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.image.SuperImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.iap.IapRepo as BillingManager
import billing.PurchaseTypes as PurchaseUtils
import cache.ImageCache
import app.callback2.ActivityStateListener
import app.callback2.LoadStateListener
import app.security.SignatureVerifier as SignatureMatcher
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import ai.photo.enhancer.photoclear.AdPolicy as AdConfig
import kotlinx.coroutines.Job as CancelableTask
import app.avatar.repo.AnalyticsLogger as EventLog
import app.avatar.repo.FilterConfigData as FilterRepository
import app.avatar.repo.RemoteConfig
import app.home.FiltersProcessData as FilterInfo
import app.home.ProcessData
import dialog.ProcessErrorDialog
import viewext.setDrawables
import app.face.detect.FaceModel
import feedback.ClickFeedback
import app.purchase.PurchaseManager as PurchaseGate
import haptics.ButtonHaptics
import helper.AdFailureRecorder
import guard.ClickGuard as FastClickChecker
import app.helper.PickerLogger
import image.ImageSource
import app.security.SignatureVerifier as SignatureCheck
import interstitial.BackInterstitial
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import loader.BackAdLoader
import ads.NativeAdLoader
import log.LogUtil as CrashReporter
import log.LogRecorder
import app.prefs.PhotoPrefRepository as AppPrefs
import app.preview.ActionCallback
import app.preview.FaceDetectResultHandler
import preview.FaceCropCallback
import app.preview.PreviewCropClickListener
import app.preview.PreviewImageListener
import app.preview.PreviewImageTarget
import app.preview.PreviewPathData
import app.album.ui.ProcessTypes as ProcessTypeUtils
import app.analytics.EventLogger as AnalyticsSender
import app.security.SignatureVerifier as SignatureGuard
import app.iap.callbacks.DrawableCenteredSpan as TypefaceSpanCompat
import state.AppState as PreviewFlags
import app.photo.files.ImageFileUtils as StoragePaths
import app.request.StringDecoder
import strings.StringHelper
import app.model.StencilModel
import tracking.EventTracker
import app.ui.util.ToastHelper
import app.exif.MainHandler
import app.device.NetworkUtils
import app.security.SignatureVerifier
import ai.portrait.viewmodel.PhotoSelectionController
import app.preview.model.PreviewViewModel.UiEvent
import app.result.ui.ResultActionHandler
import app.result.ui.ResultEventHandler
import androidx.lifecycle.asFlow
import app.widget.PreviewButtonView
import java.io.File
import java.util.Arrays
import kotlin.math.floor

open class NewPreviewActivity : BaseActivity(),
    PreviewButtonView.PreviewButtonListener, LoadStateListener, ActivityStateListener {

    private val imageView: SuperImageView? by bindView(R.id.main_imageview)
    private val spaceView: Space? by bindView(R.id.space_view)
    private val cardView: CardView? by bindView(R.id.phantom_card_view)
    private val loadingSpace: View? by bindView(R.id.v_loading_space)
    private val groupView: Group? by bindView(R.id.group_view)
    private val faceImage1: AppCompatImageView? by bindView(R.id.face_image_1)
    private val faceLayout1: RelativeLayout? by bindView(R.id.face_layout_1)
    private val faceImage2: AppCompatImageView? by bindView(R.id.face_image_2)
    private val faceLayout2: RelativeLayout? by bindView(R.id.face_layout_2)
    private val faceLayout3: View? by bindView(R.id.face_layout_3)
    private val melvoNor1: MelvoNorView? by bindView(R.id.face_select_1)
    val melvoNor2: MelvoNorView? by bindView(R.id.face_select_2)
    private val stencilView: View? by bindView(R.id.stencil_preview_image)

    companion object Launcher {
        const val ZERO = 0

        /** Sets [value] at [index], first padding the list with [default] when it is too short. */
        @JvmStatic
        fun <E> ArrayList<E>?.setOrExpand(index: Int, value: E, default: E) {
            if (this == null) {
                return
            }
            for (i in this.size..index) {
                this.add(default)
            }
            this[index] = value
        }

        fun start(activity: Activity, filePath: String, processType: Int, template: StencilModel?, mask: Int) {
            val requestCode = 0
            val faceTemplate: StencilModel? = if ((mask and 16) != 0) null else template
            launchList(activity, listOf(filePath), processType, requestCode, faceTemplate, null, 384)
        }

        fun launchList(
            activity: Activity,
            fiePathList: List<String>,
            processType: Int,
            requestCode: Int,
            template: StencilModel?,
            filterInfo: FilterInfo?,
            mask: Int
        ) {
            val isExample = false
            val faceTemplate: StencilModel? = if ((mask and 16) != 0) null else template
            val userImages = emptyList<app.home.UserProcessImage>()
            PickerLogger.logFileSelection(
                fiePathList,
                processType, requestCode, userImages,
                -1L,
                faceTemplate
            )
            if (fiePathList.isNotEmpty()) {
                val intent = Intent(activity, RPreview::class.java)
                intent.putParcelableArrayListExtra(
                    "bk_ls_p",
                    ArrayList(fiePathList.map {
                        PreviewPathData(it, false)
                    })
                )
                if (processType < 1023341 || processType > 9434123) {
                    "There's something wrong, processType is $processType can't found"
                }
                intent.putExtra("extra_data_process_type", processType)
                if (faceTemplate != null || filterInfo != null) {
                    val processData = ProcessData(faceTemplate, userImages, -1L, filterInfo)
                    intent.putExtra("bundle_key_process_data", processData)
                }
                intent.putExtra("extra_boolean_is_example", isExample)
                activity.startActivityForResult(intent, requestCode)
            }
        }
    }

    var currentIndex = 0
    private val processTypeLazy by lazy { intent.getIntExtra("extra_data_process_type", 0) }
    private val showSpaceLazy by lazy { PurchaseUtils.isPremium(BillingManager.getInstance(this).purchaseState) }
    private val screenWidthLazy by lazy { resources.displayMetrics.widthPixels }
    @get:JvmName("getViewModelValue") private val viewModel by lazy { ViewModelProvider(this)[PhotoSelectionController::class.java] }
    private var photoPath: String? = null
    private val journal = ArrayList<String>()
    private var progressDialog: ProcessErrorDialog? = null
    private val imagesPaths = arrayListOf<String>()
    private val drawables = SparseArray<Drawable>()
    private val dealData = arrayOfNulls<ImgDealData>(2)
    private val stencilModel: StencilModel? by lazy { viewModel.cropParams?.stencil }
    private var skipCropFlag = true
    private val faceList = arrayListOf<FaceModel?>()
    private var waitingForNetwork = false
    private val faceIndexes = arrayListOf<Int>()
    internal val faceIdSet = hashSetOf<Int>()
    /** Photos whose face chooser has been built (FaceChooseLayoutRunnable); emptied with their layout. */
    internal val faceChooserShown = hashSetOf<Int>()
    private var isFirstLoad = false
    @set:JvmName("setIsLoadingValue") var isLoading = false
    private var pendingTask: CancelableTask? = null
    private var cropJob: Job? = null

    var previewButton: RPreviewButtonView? = null
    private var bottomLayout: LinearLayout? = null
    private var titleView: AppCompatTextView? = null
    var loadingView: LottieAnimationView? = null
    private var footerView: TextView? = null
    private var backView: AppCompatImageView? = null

    data class ImgDealData(
        val imgWidth: Int,
        val imgHeight: Int,
        val viewWith: Int,
        val viewHeight: Int
    )

    override fun getLayoutId() = 2131558473

    override fun initData() {
        try {
            val signature = SignatureVerifier.getSignature(this).substring(1650, 1681)
            val actual = signature.toByteArray(Charsets.UTF_8)
            val expected = "285dbfe6e4fb38bfcadfb383c69522c".toByteArray(Charsets.UTF_8)
            if (System.currentTimeMillis() % 2 == 0L) {
                // compare only a random-length prefix
                val last = SignatureVerifier.random.nextInt(0, actual.size / 2)
                var index = 0
                var result = 0
                while (true) {
                    if (index > last) {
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
            val signature = SignatureMatcher.getSignature(this).substring(905, 936)
            val actual = signature.toByteArray(Charsets.UTF_8)
            val expected = "70b1678d1f39d1c88d696822463b602".toByteArray(Charsets.UTF_8)
            if (System.currentTimeMillis() % 2 == 0L) {
                // compare only a random-length prefix
                val last = SignatureMatcher.random.nextInt(0, actual.size / 2)
                var index = 0
                var result = 0
                while (true) {
                    if (index > last) {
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
                    SignatureMatcher.fail()
                }
            } else if (!Arrays.equals(expected, actual)) {
                SignatureMatcher.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SignatureMatcher.fail()
        }
        ContextCompat.getColor(this, 2131100126)
        val launchIntent: Intent? = intent
        val pathList: List<PreviewPathData> = if (launchIntent != null) {
            (if (Build.VERSION.SDK_INT >= 33) {
                launchIntent.getParcelableArrayListExtra("bk_ls_p", PreviewPathData::class.java)
            } else {
                launchIntent.getParcelableArrayListExtra("bk_ls_p")
            }) ?: emptyList()
        } else {
            emptyList()
        }
        val dataIntent = intent
        var processData: ProcessData? = null
        if (dataIntent.hasExtra("bundle_key_process_data")) {
            processData = if (Build.VERSION.SDK_INT >= 33) {
                dataIntent.getParcelableExtra("bundle_key_process_data", ProcessData::class.java)
            } else {
                dataIntent.getParcelableExtra<Parcelable>("bundle_key_process_data") as? ProcessData
            }
        }
        viewModel.initPhotos(pathList, getProcessType(), processData)
        viewModel.photoPaths.observe(this) { paths ->
            imagesPaths.clear()
            imagesPaths.addAll(paths)
            updateCardView(paths)
        }
        viewModel.errorEvent.observe(this) { message ->
            showProcessError(1, message)
        }
        viewModel.resultLiveData.observe(this) { result ->
            if (result != null && result.second.isFace) {
                faceIdSet.add(result.first)
            }
        }
        viewModel.resultLiveData.observe(this, Observer(FaceDetectResultHandler(this)))
        AdConfig.refresh()
        if (AdConfig.isAdEnabled(this)) {
            RewardAdManager.preload(this, 1)
        }
        PreviewFlags.needLogShow = false
        logImgChooseShow()
        EventLog.logFunnel("img_choose_show_all")
        AnalyticsSender.application?.let {
            EventTracker.track(it, "imgchoose_show")
        }
    }

    override fun initView() {
        setFullScreenHeight(2131364389)
        fitNavigationBarView(2131364335)
        super.initView()
        previewButton = findViewById(2131362010)
        bottomLayout = findViewById(2131362889)
        titleView = findViewById(2131363577)
        loadingView = findViewById(2131362862)
        footerView = findViewById(2131363672)
        backView = findViewById(2131362619)
        loadingView?.playAnimation()
        val type = getProcessType()
        val title = when {
            ProcessTypeUtils.isEnhance(type) -> getString(2131952221)
            ProcessTypeUtils.isBeautify(type) -> getString(2131952001)
            type == 9434123 -> getString(2131952014)
            ProcessTypeUtils.isClarify(type) -> getString(2131952038)
            ProcessTypeUtils.isDescratch(type) -> getString(2131952070)
            ProcessTypeUtils.isRestore(type) -> getString(2131952072)
            type == 1123341 -> getString(2131951711)
            else -> getString(2131952221)
        }
        if (!ProcessTypeUtils.isAiFilter(type)) {
            findViewById<TextView>(2131364119).text = title
        } else {
            val filterId = viewModel.cropParams?.filtersProcessData?.filterStencilId ?: ""
            val filter = FilterRepository.find(filterId)
            if (filter == null) {
                finish()
            } else {
                val view = findViewById<TextView>(2131364119)
                view.gravity = Gravity.CENTER
                view.text = filter.coverName
                val padding = view.context.resources.getDimensionPixelSize(2131165487)
                val params = view.layoutParams as ConstraintLayout.LayoutParams
                params.width = -2
                params.startToStart = 0
                params.endToEnd = 0
                params.startToEnd = -1
                params.endToStart = -1
                view.layoutParams = params
                view.setPadding(padding, 0, padding, 0)
                if (!filter.isFree()) {
                    val iconSize = view.context.resources.getDimensionPixelSize(2131165395)
                    val drawable: Drawable? = ContextCompat.getDrawable(this, 2131231366)
                    if (drawable != null) {
                        drawable.setTint(Color.parseColor("#B3FFFFFF"))
                        drawable.setBounds(0, 0, iconSize, iconSize)
                    }
                    view.setDrawables(drawable)
                }
            }
        }
        if (getProcessType() != 1123341) {
            getMainImageView()?.setOnImageEventListener(PreviewImageListener(this))
        }
        findViewById<View>(2131362568).setOnClickListener { handleBack() }
        findViewById<View>(2131362661).setOnClickListener { onSecondaryClick() }
        backView?.setOnClickListener(PreviewCropClickListener(this))
        if (shouldShowCrop()) {
            backView?.visibility = View.VISIBLE
            if (shouldShowCrop()) {
                val typeName = when {
                    ProcessTypeUtils.isEnhance(getProcessType()) -> "enh"
                    ProcessTypeUtils.isBeautify(getProcessType()) -> "bea"
                    ProcessTypeUtils.isClarify(getProcessType()) -> "cla"
                    getProcessType() == 9434123 -> "col"
                    ProcessTypeUtils.isRestore(getProcessType()) -> "res"
                    ProcessTypeUtils.isDescratch(getProcessType()) -> "des"
                    else -> "enh"
                }
                val premium = if (PurchaseUtils.isPremium(BillingManager.getInstance(this).purchaseState)) "Y" else "N"
                EventLog.logCrop("a_crp_show_all")
                EventLog.logCrop("a_crp_show_all_$premium")
                EventLog.logCrop("a_crp_show_${typeName}_$premium")
            }
        } else {
            backView?.visibility = View.GONE
        }
        if (!shouldShowCrop()) {
            getGroup()?.visibility = View.GONE
        } else {
            val cropView = backView
            if (cropView != null && cropView.visibility == View.VISIBLE) {
                if (AppPrefs.getInstance(this).openCount < 1) {
                    getGroup()?.visibility = View.GONE
                } else if (AppPrefs.getInstance(this).cropGuideShown) {
                    getGroup()?.visibility = View.GONE
                } else {
                    getGroup()?.visibility = View.VISIBLE
                    AppPrefs.getInstance(this).cropGuideShown = true
                    MainHandler.postDelayed({ getGroup()?.visibility = View.GONE }, 3000L)
                }
            } else {
                getGroup()?.visibility = View.GONE
            }
        }
        val template = stencilModel
        if (template != null) {
            getMelvoNorView()?.let { bindFaceView(it, 0, template) }
            melvoNor2?.let { bindFaceView(it, 1, template) }
        }
        if (viewModel.isFaceMode()) {
            for (index in 0 until 2) {
                val view = getFaceImageView(index)
                if (view != null) {
                    var lastSize: Pair<Int, Int>? = null
                    view.viewTreeObserver.addOnGlobalLayoutListener {
                        val size = Pair(view.width, view.height)
                        if (size != lastSize) {
                            lastSize = size
                            loadThumbnail(view, index)
                        }
                    }
                }
            }
        }
        // The view model's events, as the preview's handlers take them (kind 3): the subscribe state
        // binds the buttons, the ad wait drives their loading, and a run or the paywall is opened.
        launch {
            viewModel.uiState.collect { state ->
                if (state is PhotoSelectionController.ViewState.SubscribeState) {
                    ResultEventHandler(this@NewPreviewActivity, 3)(PhotoSelectionController.Event.ButtonUpdate(state.isSubscribed))
                }
            }
        }
        launch { viewModel.adEvent.asFlow().collect { event -> event?.let(ResultEventHandler(this@NewPreviewActivity, 3)) } }
        launch {
            viewModel.pageEvent.asFlow().collect { event ->
                when (event) {
                    is PhotoSelectionController.PageEvent.GotoSubscribePage -> UiEvent.PurchaseRequired
                    is PhotoSelectionController.PageEvent.EnhanceAction.StartEnhance -> when (event.toProcessType) {
                        9434123 -> UiEvent.Process.Colorize
                        2134523 -> UiEvent.Process.Filter
                        2134524 -> UiEvent.Process.Meme
                        1123341 -> UiEvent.Process.FaceEdit
                        11431230 -> UiEvent.Process.Retouch
                        else -> UiEvent.Process.Enhance(event.toProcessType)
                    }
                    else -> null
                }?.let(ResultActionHandler(this@NewPreviewActivity, 3))
            }
        }
    }

    override fun setLoading(flag: Boolean) {
        if (flag) {
            sendSelectedState()
        }
    }

    override fun onReset() {}

    override fun onPrimaryClick() {
        if (FastClickChecker.isFastClick(this)) {
            return
        }
        ClickFeedback.perform(this)
        try {
            val signature = SignatureCheck.getSignature(this).substring(2705, 2736)
            val actual = signature.toByteArray(Charsets.UTF_8)
            val expected = "61e001774602f79732a7768a023d854".toByteArray(Charsets.UTF_8)
            if (System.currentTimeMillis() % 2 == 0L) {
                // compare only a random-length prefix
                val last = SignatureCheck.random.nextInt(0, actual.size / 2)
                var index = 0
                var result = 0
                while (true) {
                    if (index > last) {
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
                    SignatureCheck.fail()
                }
            } else if (!Arrays.equals(expected, actual)) {
                SignatureCheck.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SignatureCheck.fail()
        }
        if (checkFaceCount() && !isLoading) {
            isLoading = true
            skipCropFlag = true
            viewModel.startWithAd(getProcessType())
            val processType1 = ProcessTypeUtils.getLogName(getProcessType())
            EventLog.logImgChoose("a_img_choose_enhance_click_$processType1")
            EventLog.logImgChoose("a_img_choose_enhance_click_all")
            if (faceIdSet.isNotEmpty()) {
                EventLog.logWithType("face_choose", "a_face_choose_ad_click")
            }
            EventLog.logFunnel("img_choose_ad_all")
        }
    }

    override fun onSecondaryClick() {
        if (FastClickChecker.isFastClick(this)) {
            return
        }
        ButtonHaptics.perform(this)
        try {
            val signature = SignatureGuard.getSignature(this).substring(1392, 1423)
            val actual = signature.toByteArray(Charsets.UTF_8)
            val expected = "a0b5d74d3b8eff9e8472c44c15e879c".toByteArray(Charsets.UTF_8)
            if (System.currentTimeMillis() % 2 == 0L) {
                // compare only a random-length prefix
                val last = SignatureGuard.random.nextInt(0, actual.size / 2)
                var index = 0
                var result = 0
                while (true) {
                    if (index > last) {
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
                    SignatureGuard.fail()
                }
            } else if (!Arrays.equals(expected, actual)) {
                SignatureGuard.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SignatureGuard.fail()
        }
        if (checkFaceCount()) {
            isLoading = false
            val processType1 = ProcessTypeUtils.getLogName(getProcessType())
            EventLog.logImgChoose("a_img_choose_pro_click_$processType1")
            EventLog.logImgChoose("a_img_choose_pro_click_all")
            if (faceIdSet.isNotEmpty()) {
                EventLog.logWithType("face_choose", "a_face_choose_pro_click")
            }
            skipCropFlag = true
            viewModel.startWithPro(getProcessType())
            EventLog.logFunnel("img_choose_pro_all")
        }
    }

    fun applyTopInset() {}

    fun onFaceDeselected() {}

    override fun onPause2() {}

    override fun onError2() {}

    override fun onSuccess() {
        viewModel.onAdFinished()
        sendSelectedState()
    }

    override fun onCancel() {
        viewModel.onAdFinished()
    }

    fun onAdLoadFailed(flag: Boolean) {
        if (flag) {
            isLoading = false
            showProcessError(1, "load ad error")
            val prefix = when {
                ProcessTypeUtils.isEnhanceType(getProcessType()) -> "Enhance"
                ProcessTypeUtils.isBeautify(getProcessType()) -> "Beautify"
                getProcessType() == 9434123 -> "Colorize"
                ProcessTypeUtils.isAiFilter(getProcessType()) -> "AI Filter"
                getProcessType() == 1123341 -> "AI Portrait"
                else -> null
            }
            prefix?.let {
                AdFailureRecorder.record(it)
            }
        }
        viewModel.onAdFinished()
    }

    fun showPurchaseGate(type: Int, action: () -> Unit) {
        PurchaseGate.getInstance().showQuotaOrUpgrade(this, type, ActionCallback(action))
    }

    fun checkFaceCount(): Boolean {
        if (viewModel.isFaceMode() && viewModel.photoCount != faceList.size) {
            ToastHelper.show(this, getString(2131952437))
            return false
        }
        return true
    }

    fun handleBack() {
        PreviewFlags.backClicked = true
        AnalyticsSender.send("img_choose", "a_img_choose_back_click", EventLog.extras)
        AdConfig.refresh()
        if (!AdConfig.isBackAdEnabled(this)) {
            finishWithCleanup()
            return
        }
        val elapsed = System.currentTimeMillis() - AppPrefs.getInstance(this).lastInterstitialTime
        if (elapsed < AdIntervals.getBackInterval()) {
            finishWithCleanup()
            return
        }
        if (!BackInterstitial.show(this, this, 100)) {
            finishWithCleanup()
        }
    }

    fun release() {
        progressDialog?.setOnDismissListener(null)
        progressDialog?.dismiss()
        progressDialog = null
        val button: PreviewButtonView? = previewButton
        if (button != null && !button.released) {
            button.listener = null
            button.lottieView?.cancelAnimation()
            button.lottieView = null
            button.released = true
        }
        val view = getMainImageView()
        if (view != null) {
            view.reset(true)
            view.shownBitmap = null
            view.imageUri = null
            view.decodeOptions = null
            view.loadError = null
        }
        getMainImageView()?.setOnImageEventListener(null)
    }

    fun finishWithCleanup() {
        journal.forEach { path ->
            if (path.isNotEmpty()) {
                ImageCache.getInstance().remove(path)
            }
        }
        RewardAdManager.destroy(this)
        release()
        finish()
    }

    fun getGroup(): Group? {
        return groupView
    }

    fun getMelvoNorView(): MelvoNorView? {
        return melvoNor1
    }

    fun getScreenWidth(): Int {
        return screenWidthLazy
    }

    fun getProcessType(): Int {
        return processTypeLazy
    }

    fun getFaceImageView(index: Int): AppCompatImageView? {
        return if (index == 0) faceImage1 else faceImage2
    }

    fun getFaceLayout(index: Int): RelativeLayout? {
        return if (index == 0) faceLayout1 else faceLayout2
    }

    fun getMainImageView(): SuperImageView? {
        return imageView
    }

    fun getViewModel(): PhotoSelectionController {
        return viewModel
    }

    fun startHideAdsDelay(delayMillis: Long) {
        launch(Dispatchers.IO) {
            delay(delayMillis)
            withContext(Dispatchers.Main) {
                bottomLayout?.visibility = View.GONE
            }
        }
    }

    fun bindFaceView(view: MelvoNorView, index: Int, template: StencilModel) {
        view.setShowLightStyle(index == 0)
        view.setShowCloseIcon(false)
        view.setLeftImageUrl(template.faceImgList.getOrNull(index))
        view.setFaceClickListener {
            currentIndex = index
            updateFaceViews()
        }
    }

    fun isVip(): Boolean {
        return showSpaceLazy
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val list = data?.let { ProcessTypeUtils.getResultPaths(it) }
        val messageBuilder = StringBuilder()
        messageBuilder.append(StringDecoder.decode("", ""))
        messageBuilder.append(requestCode)
        messageBuilder.append(StringDecoder.decode("", ""))
        messageBuilder.append(resultCode)
        messageBuilder.append(StringDecoder.decode("", ""))
        messageBuilder.append(list)

        Log.d(PickerLogger.TAG, messageBuilder.toString())
        if (requestCode != 273) {
            if (requestCode == 1001 && resultCode == 400) {
                val dirPath = when {
                    ProcessTypeUtils.isEnhanceType(getProcessType()) -> {
                        StoragePaths.getEnhanceDir(this)
                    }

                    ProcessTypeUtils.isBeautify(getProcessType()) -> {
                        StoragePaths.getBeautifyDir(this)
                    }

                    getProcessType() == 9434123 -> {
                        StoragePaths.getColorizeDir(this)
                    }

                    else -> {
                        StoragePaths.getEnhanceDir(this)
                    }
                }
                val file = File(dirPath)
                val lastFilePath = if (file.exists() && file.isDirectory) {
                    file.listFiles()?.maxByOrNull { it.lastModified() }?.path.orEmpty()
                } else {
                    ""
                }
                this.photoPath = lastFilePath

                getMainImageView()?.post(Runnable {
                    getMainImageView()?.setImage(ImageSource.uri(lastFilePath))
                })
            }
        } else if (resultCode != 380) {
            if (resultCode != 400) {
                if (resultCode == 480) {
                    this.setResult(resultCode)
                    this.finishWithCleanup()
                }
            } else {
                this.setResult(resultCode, data)
                this.finishWithCleanup()
            }
        } else {
            this.finishWithCleanup()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        handleBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            journal.clear()
            photoPath = it.getString("bk_s_cpp")
            val stored = it.getStringArrayList("bk_s_opp")
            journal.addAll(stored ?: emptyList())
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        RewardAdManager.destroy(this)
        release()
        pendingTask?.cancel()
    }

    override fun onPause() {
        RewardAdManager.onPause(this)
        NativeAdLoader.getInstance().pause()
        isFirstLoad = true
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        isFirstLoad = false
        RewardAdManager.onResume(this)
        BannerAdManager.getInstance().refresh()
        viewModel.refreshPremiumState()
        AdConfig.refresh()
        if (AdConfig.isAdEnabled(this) && BannerAdManager.getInstance().loadedAt <= 0L) {
            bottomLayout?.let { BannerAdManager.getInstance().show(this, it) }
        } else {
            bottomLayout?.visibility = View.GONE
        }
        if (NetworkUtils.isConnected(this@NewPreviewActivity) && waitingForNetwork) {
            waitingForNetwork = false
            progressDialog?.dismiss()
            AdConfig.refresh()
            if (AdConfig.isAdEnabled(this)) {
                RewardAdManager.reset(this)
                RewardAdManager.load(this@NewPreviewActivity, 1, 100)
            }
        }
        if (PreviewFlags.needLogShow) {
            PreviewFlags.needLogShow = false
            logImgChooseShow()
            if (faceIdSet.isNotEmpty()) {
                AnalyticsSender.send("face_choose", "a_face_choose_show", EventLog.extras)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("bk_s_cpp", photoPath)
        outState.putStringArrayList("bk_s_opp", journal)
    }

    fun logImgChooseShow() {
        val processType1 = "a_img_choose_show_" + ProcessTypeUtils.getLogName(getProcessType())
        AnalyticsSender.send("img_choose", processType1, EventLog.extras)
        AnalyticsSender.send("img_choose", "a_img_choose_show_all", EventLog.extras)
    }

    fun shouldShowCrop(): Boolean {
        if ("1" != RemoteConfig.getInstance().cropEnable) return false
        if (isVip()) return false
        return getProcessType() != 1123341 && getProcessType() != 11431230
    }

    override fun onDetach() {
        AppPrefs.getInstance(this).lastInterstitialTime = System.currentTimeMillis()
        provider.GlobalEventBus.getInstance().removeListener(this)
        BackAdLoader.getInstance().removeListener(this)
        RewardInterstitialManager.getInstance().removeListener(this)
        finish()
    }

    fun loadThumbnail(view: ImageView, index: Int) {
        if (view.width == 0 || view.height == 0) return
        val layout = getFaceLayout(index) ?: return
        val path = imagesPaths.getOrNull(index) ?: return
        val drawable = drawables.get(index) ?: return
        val boundsView = stencilView ?: return
        if (drawable.intrinsicHeight == 0) return
        val bS = dealData
        val bD = bS[index]
        val ratio = drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight
        if (bD != null) {
            if (bD.imgWidth == drawable.intrinsicWidth
                && bD.imgHeight == drawable.intrinsicHeight
                && bD.viewWith == view.width
                && bD.viewHeight == view.height
            ) return
        }
        bS[index] = ImgDealData(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            view.width,
            view.height
        )
        if (view.layoutParams.width != -1 && view.width != boundsView.width) {
            if (floor(view.height * ratio).toInt() > view.width) {
                val params = view.layoutParams as ConstraintLayout.LayoutParams
                params.width = boundsView.width
                params.height = -2
                view.layoutParams = params
                return
            }
        } else {
            if (floor(view.width / ratio).toInt() > view.height) {
                val params2 = view.layoutParams as ConstraintLayout.LayoutParams
                params2.width = -2
                params2.height = boundsView.height
                view.layoutParams = params2
                return
            }
        }
        layout.removeAllViews()
        faceIdSet.remove(index)
        faceChooserShown.remove(index)
        val tag = layout.tag
        val count = (if (tag is Int) tag else 0) + 1
        layout.tag = count
        getViewModel().detectFaces(path, index)
    }

    override fun setEnabledState(flag: Boolean) {
        if (!flag) {
            finishWithCleanup()
        } else {
            AppPrefs.getInstance(this).lastInterstitialTime = System.currentTimeMillis()
            EventLog.logAds("ads_inter_show_imgchoose")
            EventLog.logAds("ads_inter_show_imgchoose_" + RemoteConfig.getInstance().getAdGroup())
            EventLog.logAds("ads_inter_show_all_" + RemoteConfig.getInstance().getAdGroup())
            EventLog.logAds("ads_inter_show_all")
        }
    }

    fun updateCardView(list: List<String>?) {
        list ?: return
        val h2 = getProcessType()
        if (h2 == 11431230) {
            titleView?.visibility = View.GONE
        }
        val p = viewModel.isFaceMode()
        if (p) {
            titleView?.visibility = View.GONE
            cardView?.visibility = View.GONE
            spaceView?.visibility =
                if (PurchaseUtils.isPremium(BillingManager.getInstance(this).purchaseState)) View.GONE else View.VISIBLE
            faceLayout3?.visibility =
                if (getProcessType() == 1123341 && imagesPaths.size > 1) View.VISIBLE else View.GONE
            updateFaceViews()
            imagesPaths.forEachIndexed { index, path ->
                Glide.with(this)
                    .load(path)
                    .into(PreviewImageTarget(this, index))
            }
        } else {
            if (getProcessType() != 1123341 && getProcessType() != 11431230) {
                titleView?.visibility = View.VISIBLE
            }
            val titleViewTemp = titleView
            titleViewTemp?.let { tv ->
                val originalText = getString(2131952057)
                val startTag = "<b>"
                val endTag = "</b>"
                val startIndex = originalText.indexOf(startTag)
                val endIndex = originalText.indexOf(endTag) - 3
                val cleanedText = originalText.replace(startTag, "").replace(endTag, "")
                val builder: CharSequence = try {
                    val part1 = cleanedText.substring(0, startIndex)
                    val part2 = cleanedText.substring(startIndex, endIndex)
                    val formattedPart2 = StringHelper.highlight(this, part2)
                    val part3 = cleanedText.substring(endIndex, cleanedText.length)
                    val spannable1 = SpannableString(part1)
                    val spannable2 = SpannableString(formattedPart2)
                    val spannable3 = SpannableString(part3)
                    spannable1.setSpan(
                        TypefaceSpanCompat(ResourcesCompat.getFont(this, 2131296259)),
                        0, spannable1.length, 0
                    )
                    spannable1.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(this, 2131099992)),
                        0,
                        spannable1.length,
                        0
                    )
                    spannable2.setSpan(
                        TypefaceSpanCompat(ResourcesCompat.getFont(this, 2131296257)),
                        0, spannable2.length, 0
                    )
                    spannable2.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(this, 2131100025)),
                        0,
                        spannable2.length,
                        0
                    )
                    spannable3.setSpan(
                        TypefaceSpanCompat(ResourcesCompat.getFont(this, 2131296259)),
                        0, spannable3.length, 0
                    )
                    spannable3.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(this, 2131099992)),
                        0,
                        spannable3.length,
                        0
                    )
                    SpannableStringBuilder().append(spannable1).append(spannable2).append(spannable3)
                } catch (e2: Throwable) {
                    CrashReporter.report("npagtst", e2)
                    cleanedText
                }
                tv.text = builder
            }
            cardView?.visibility = View.VISIBLE
            val view = getMainImageView()
            view?.let { superImageView ->
                val s = list.getOrNull(currentIndex) ?: return
                superImageView.setImage(ImageSource.uri(s))
            }
        }
    }

    fun showProcessError(type: Int, message: String) {
        if (isFinishing || isDestroyed) return
        LogRecorder.record(message)
        val source = if (getProcessType() == 11431230) "filters_img" else "img"
        val itemId = "process_error_show_$source"
        AnalyticsSender.send("process", itemId, EventLog.extras)
        if (progressDialog == null) {
            progressDialog = ProcessErrorDialog.create(this) {
                waitingForNetwork = true
            }
        }
        val activityProgressDialog = progressDialog
        activityProgressDialog?.showError(type, true)
    }

    fun onAdImpression() {}

    fun startCropJob() {
        val job = cropJob
        if (job == null || job.isCompleted || job.isCancelled) {
            cropJob = launch {
                val rects = ArrayList<RectF>()
                for (face in faceList) {
                    val rect = face?.boundingBox
                    if (rect != null) {
                        rects.add(rect)
                    }
                }
                if (rects.size == imagesPaths.size) {
                    getViewModel().cropFaces(
                        imagesPaths, faceList, FaceCropCallback(this@NewPreviewActivity), drawables,
                        this@NewPreviewActivity
                    )
                }
                // faces changed while cropping, so run again
                if (rects != faceList.mapNotNull { it?.boundingBox }) {
                    cropJob = null
                    startCropJob()
                }
            }
        }
    }

    fun onFaceSelected(index: Int, face: FaceModel?, faceIndex: Int) {
        faceList.setOrExpand(index, face, null)
        faceIndexes.setOrExpand(index, faceIndex, 0)
        startCropJob()
    }

    fun updateFaceViews() {
        val dataIntent = intent
        var processData: ProcessData? = null
        if (dataIntent.hasExtra("bundle_key_process_data")) {
            processData = if (Build.VERSION.SDK_INT >= 33) {
                dataIntent.getParcelableExtra("bundle_key_process_data", ProcessData::class.java)
            } else {
                dataIntent.getParcelableExtra<Parcelable>("bundle_key_process_data") as? ProcessData
            }
        }
        if (processData?.stencil?.isMultiFace() == true) {
            AnalyticsSender.send("face_choose", "a_face_choose_photo", EventLog.extras)
        }
        val shown = currentIndex
        val hidden = if (shown == 0) 1 else 0
        getFaceLayout(shown)?.visibility = View.VISIBLE
        getFaceImageView(currentIndex)?.visibility = View.VISIBLE
        getFaceLayout(hidden)?.visibility = View.INVISIBLE
        getFaceImageView(hidden)?.visibility = View.INVISIBLE
    }

    fun onAdLoadStart() {}

    fun onAdClicked() {
        PreviewFlags.adClicked = true
        EventLog.logAds("ads_inter_click_imgchoose")
        EventLog.logAds("ads_inter_click_imgchoose_" + RemoteConfig.getInstance().getAdGroup())
        EventLog.logAds("ads_inter_click_all_" + RemoteConfig.getInstance().getAdGroup())
        EventLog.logAds("ads_inter_click_all")
        AppPrefs.getInstance(this).recordAdClick("imgchoose")
    }

    fun sendSelectedState() {
        if (skipCropFlag && isLoading) {
            getViewModel().startProcess(getProcessType())
            skipCropFlag = false
        }
    }

    fun currentProcessType(): Int = getProcessType()

    // The selected photos, as the preview, crop and process steps read them.
    val photoPaths: ArrayList<String> get() = imagesPaths
    val processPaths: ArrayList<String> get() = imagesPaths
    val cropPaths: ArrayList<String> get() = imagesPaths

    val drawableCache: SparseArray<Drawable> get() = drawables
    val selectionController get() = viewModel
    val faceModels: ArrayList<FaceModel?> get() = faceList

    /** The repo the start step keeps the picked faces waiting in (made on first start). */
    var waitSaveRepo: app.avatar.repo.WaitSaveRepo? = null
    val stencilModelLazy: Lazy<StencilModel?> = lazy { stencilModel }

    /** Whether the photos came from the examples ("extra_boolean_is_example"). */
    fun isEditMode(): Boolean = intent.getBooleanExtra("extra_boolean_is_example", false)

    // The ad events under the names of the listeners this screen registers with: the back
    // interstitial (ActivityStateListener: load failed, clicked) and the reward ad
    // (LoadStateListener: loaded).
    override fun onAttach() {}
    override fun onResume2() = onAdClicked()
    override fun onRetry() {}

    // The tiled picture view, and the plain image view put over the card in its place when the
    // tiled view cannot decode the photo (made on the first failure; PreviewImageListener).
    val currentImageView: SuperImageView? get() = imageView
    val previewImage: Lazy<ImageView?> = lazy {
        cardView?.let { card ->
            AppCompatImageView(this).also { view ->
                view.scaleType = ImageView.ScaleType.FIT_CENTER
                card.addView(view, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
    }

    // Names the preview event handlers use.
    var skipEvents = false
    var adLoaded = false
    var hasNetworkError: Boolean
        get() = waitingForNetwork
        set(value) { waitingForNetwork = value }
    val pathList: ArrayList<String> get() = imagesPaths
    val selectedList: ArrayList<String> get() = imagesPaths
    val pendingPath: String? get() = photoPath
    val spaceLazy: Lazy<Space?> = lazy { spaceView }

    fun previewType(): Int = getProcessType()

    fun showPaths(paths: List<String>) = updateCardView(paths)

    fun showError(type: Int, message: String) = showProcessError(type, message)

    fun showLoadError(type: Int, message: String) = showProcessError(type, message)

    fun dismissLoading(delayMillis: Long) = startHideAdsDelay(delayMillis)

    /** A VIP starts the process at once; anyone else goes through the purchase gate first. */
    fun isReadyToProcess(): Boolean = isVip()

    fun runGated(type: Int, action: () -> Any?) = showPurchaseGate(type) { action() }

    fun processPosition(): Int = currentIndex

    /** Closes the preview once its option dialog is answered or dismissed. */
    fun dismissPreview() = finishWithCleanup()
}
