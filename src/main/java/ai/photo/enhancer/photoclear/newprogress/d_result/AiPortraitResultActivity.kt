package ai.photo.enhancer.photoclear.newprogress.d_result

import activitystate.ActivityState
import ads.AdSwitch
import adcore.InterstitialManager
import adcore.NativeAdManager
import adcore.OpenAdManager
import adcore.RewardedAdLoader
import ads.BannerAdManager
import state.AppState as AdFlags
import adlisteners.InterstitialAdListener
import adlisteners.RewardedAdListener
import ai.photo.enhancer.photoclear.AppFlags
import ai.photo.enhancer.photoclear.RAiPortraitResult
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoActivity
import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import ai.photo.enhancer.photoclear.view.GestureImageView
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.ArraySet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.AppContext
import appcore.AppLog
import appcore.EditorFeature
import app.helper.AppWatchHelper as FailureLogger
import app.helper.ListenerRegistry.ObserverFunctionAdapter
import appcore.ProcessCounter
import appcore.VipCheck
import appdata.AbTest
import app.avatar.repo.AnalyticsLogger as AppEvents
import appdata.AppState
import appdata.DialogQueue
import app.avatar.repo.RemoteConfig
import app.avatar.repo.StencilDataRepo as StencilRepository
import app.iap.IapRepo as BillingStore
import billing.PurchaseTypes as PurchaseStates
import clickactions.PageClickAction
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.signature.ObjectKey
import com.google.android.material.appbar.AppBarLayout
import app.device.ScreenUtils as Dimens
import app.device.PreferenceKeys as KeyValueStore
import app.device.LanguageUtils as LayoutDirection
import app.exif.MainHandler
import app.device.NetworkUtils as Network
import app.device.onSingleClick
import log.LogUtil as CrashLog
import app.tracking.EventTracker as BundleEventSender
import tracking.EventTracker as EventSender
import faceadapter.FaceItem
import faceadapter.MoreStencilAdapter
import faceadapter.StencilFaceAdapter
import giftad.GiftAdManager
import imageload.PreviewRequestListener
import imagetools.ImagePreloader
import imagetools.WatermarkSaver
import app.security.SignatureVerifier
import lazyinit.FaceEditStateInitializer
import lazyinit.ReportStateInitializer
import org.json.JSONObject
import app.security.SignatureVerifier as PageTracker
import parcelcompat.BundleParcels
import app.album.ui.ProcessTypes as IntentParcels
import parcelcompat.UserImageExtras
import app.enhancer.data.AiPortraitDataRepo as AiPortraitRepository
import portraitdialog.BackConfirmDialog
import portraitdialog.BackRetainDialog
import portraitdialog.ExitConfirmDialog
import portraitdialog.FaceUnlockDialog
import app.media2.LayoutRunnable as LoadingGroupRunnable
import portraitdialog.SaveConfirmDialog
import portraitdialog.ShareRewardDialog
import portraitdialog.UnlockStencilDialog
import app.model.AiPortraitModel
import app.model.StencilModel
import app.ui.actions.AppBarOffsetListener
import portraitresult.BackConfirmListener
import portraitresult.BackRetainListener
import portraitresult.CloseClickListener
import portraitresult.CompareClickAction
import portraitresult.DirectSaveCallback
import portraitresult.EditClickAction
import portraitresult.EditRefreshRunnable
import portraitresult.FaceItemDecoration
import portraitresult.FaceUnlockRewardCallback
import portraitresult.FeedbackClickAction
import portraitresult.GuideHideRunnable
import portraitresult.GuideShownInitializer
import portraitresult.OriginalImageBinder
import portraitresult.PreviewLoadedAction
import portraitresult.ProRefreshRunnable
import portraitresult.RemoveWatermarkClickAction
import portraitresult.ReplaceFaceCallback
import app.ui.actions.ResultClickFunction as RestoreSelectCallback
import portraitresult.RewardGiftCallback
import portraitresult.SaveClickAction
import portraitresult.SaveDialogListener
import portraitresult.StencilMapInitializer
import app.ui.actions.ResultEventFunction as StencilMapObserver
import app.ui.actions.PortraitScrollAction as StencilSelectCallback
import portraitresult.TipHelperInitializer
import portraitresult.UnlockApplyCallback
import portraitresult.UnlockDismissRunnable
import portraitresult.UnlockRewardCallback
import portraitresult.WatermarkModeInitializer
import app.prefs.PhotoPrefRepository as AppPrefs
import app.home.ProcessData
import app.home.UserProcessImage as UserImage
import processdialog.ProcessErrorDialog
import resultcache.ResultCache
import app.render.safeLet
import stencilinfo.StencilLabels
import textappend.DecodedAppender
import app.request.StringDecoder
import clock.MonotonicClock as UniqueTime
import app.analytics.EventLogger as SelectEvents
import vipobserver.VipChangeCallback
import watermark.WatermarkFiles
import java.util.Arrays
import kotlin.random.Random

open class AiPortraitResultActivity : BaseActivity(), RewardedAdListener, InterstitialAdListener {
    var isReportShowing = false
    var aiPortraitModel: AiPortraitModel? = null
    @set:JvmName("setCurrentStencilValue") var currentStencil: StencilModel? = null
    var pendingStencil: StencilModel? = null
    var resultPath: String? = null
    var faceAdapter: StencilFaceAdapter? = null
    var stencilAdapter: MoreStencilAdapter? = null
    var isProcessing = false
    var awaitingUnlock = false
    var isPurchasePageOpened = false
    var pendingInitialSelect = false
    var watermarkRemoved = false
    var adTimer: ProcessCountdownTimer? = null
    var watermarkDialog: ProcessErrorDialog? = null
    var progressDialog: UnlockStencilDialog? = null
    var stencilDialog: FaceUnlockDialog? = null
    var faceDialog: BackConfirmDialog? = null
    var saveDialog: SaveConfirmDialog? = null
    var exitDialog: ExitConfirmDialog? = null
    var sharedDialog: ShareRewardDialog? = null
    var backDialog: BackRetainDialog? = null
    var currentPath: String? = null
    var userImages: List<UserImage>? = null
    var hasReportedView = false
    var showWatermarkError = false
    val previewImage: Lazy<GestureImageView?> = bindView(2131362413)
    val editHint: Lazy<View?> = bindView(2131364332)
    val originalImage: Lazy<AppCompatImageView?> = bindView(2131362730)
    val compareButton: Lazy<FrameLayout?> = bindView(2131362369)
    val editEntry: Lazy<AppCompatImageView?> = bindView(2131362635)
    val faceList: Lazy<RecyclerView?> = bindView(2131363318)
    val guideGroup: Lazy<Group?> = bindView(2131362433)
    val saveEntry: Lazy<AppCompatTextView?> = bindView(2131364058)
    val appBar: Lazy<AppBarLayout?> = bindView(2131361811)
    val moreStencilList: Lazy<RecyclerView?> = bindView(2131363311)
    val closeButton: Lazy<View?> = bindView(2131362424)
    val watermarkEntry: Lazy<AppCompatImageView?> = bindView(2131362844)
    val watermarkIcon: Lazy<AppCompatImageView?> = bindView(2131362695)
    val loadingAnimation: Lazy<LottieAnimationView?> = bindView(2131362862)
    val feedbackButton: Lazy<AppCompatImageView?> = bindView(2131362553)
    val reportOverlay: Lazy<View?> = bindView(2131363001)
    val reportedPaths = LinkedHashSet<String>()
    val reportedState: Lazy<Boolean> = lazy(ReportStateInitializer(this, 1))
    val shownTipIds = ArraySet<String>()
    val tipHelper: Lazy<FaceTipHelper> = lazy(TipHelperInitializer(this, 0))
    val watermarkPaths = ArrayList<String>()
    val watermarkedPaths = ArrayList<String>()
    val watermarkMode: Lazy<Boolean> = lazy(WatermarkModeInitializer(0))
    val stencilResults: Lazy<LiveData<Map<*, *>>> = lazy(StencilMapInitializer(0))
    var firstEntry = true
    var rewardScene = 2
    val guideShown: Lazy<Boolean> = lazy(GuideShownInitializer(this, 0))
    val faceEditState: Lazy<Boolean> = lazy(FaceEditStateInitializer(this, 1))

    internal fun showRewardGift(onReward: () -> Unit) {
        GiftAdManager.get().show(this, 26, RewardGiftCallback(onReward))
    }

    internal fun logAdSaveClick() {
        val stencil = pendingStencil
        if (stencil != null) {
            val face = if (isMultiFaceStencil()) "face2" else "face1"
            AppEvents.logTempPop("a_temp_pop_adsave_all")
            val level = StencilLabels.levelOf(stencil)
            val tag = stencil.tagName
            AppEvents.logTempPop("a_temp_pop_adsave_${tag}_${level}_$face")
            AppEvents.logTempPop("a_temp_pop_adsave_" + tag + "_all_" + face)
        }
    }

    internal fun logTempPopClose() {
        if ((pendingStencil ?: currentStencil) != null) {
            SelectEvents.select("temp_pop", "a_temp_pop_close", AppEvents.context)
        }
    }

    internal fun logProSaveClick() {
        val stencil = pendingStencil ?: currentStencil
        if (stencil != null) {
            val face = if (isMultiFaceStencil()) "face2" else "face1"
            AppEvents.logTempPop("a_temp_pop_prosave_all")
            val level = StencilLabels.levelOf(stencil)
            val tag = stencil.tagName
            AppEvents.logTempPop("a_temp_pop_prosave_${tag}_${level}_$face")
            AppEvents.logTempPop("a_temp_pop_prosave_" + tag + "_all_" + face)
        }
    }

    fun onFaceReplaced() {
        logProcessCount()
        isProcessing = false
        saveButton()?.isEnabled = true
        safeLet(aiPortraitModel, pendingStencil ?: currentStencil, ReplaceFaceCallback(this))
        scrollToTop()
    }

    fun updateReportState() {
        if (isReportedResult()) {
            if (!hasReportedView) {
                hasReportedView = true
                SelectEvents.select("face_view", "a_face_view_report_result", AppEvents.context)
            }
            isReportShowing = true
            reportOverlay.value?.visibility = View.VISIBLE
            reportOverlay.value?.isClickable = true
            feedbackButton.value?.visibility = View.GONE
            editButton()?.visibility = View.GONE
            removeWatermarkButton()?.visibility = View.GONE
            watermarkIcon.value?.visibility = View.GONE
            faceTipHelper().compareView?.visibility = View.GONE
            faceTipHelper().dismissTip(false)
            saveButton()?.isEnabled = false
        } else if (isReportShowing) {
            isReportShowing = false
            reportOverlay.value?.visibility = View.GONE
            feedbackButton.value?.visibility = View.VISIBLE
            updateEditButton(false)
        }
    }

    fun removeAdListeners() {
        InterstitialManager.get().removeListener(this)
        BannerAdManager.getInstance().removeListener(this)
        OpenAdManager.get().removeListener(this)
    }

    fun hideWatermarkButton() {
        watermarkRemoved = true
        removeWatermarkButton()?.visibility = View.GONE
    }

    fun scrollToTop() {
        val bar = appBar.value
        if (bar != null) {
            val behavior = (bar.layoutParams as CoordinatorLayout.LayoutParams).behavior
            if (behavior is AppBarLayout.Behavior) {
                moreStencilList.value?.scrollToPosition(0)
                behavior.setTopAndBottomOffset(0)
            }
        }
    }

    fun setCurrentStencil(stencil: StencilModel?) {
        currentStencil = stencil
        val helper = faceTipHelper()
        val id = stencil?.id ?: ""
        helper.showTip(0L, !shownTipIds.contains(id))
    }

    fun showResult(path: String, force: Boolean) {
        if (isWatermarkMode()) {
            val icon = watermarkIcon.value
            if (icon != null) {
                val save = saveButton()
                icon.visibility = if (save != null && save.isEnabled) View.VISIBLE else View.GONE
            }
        } else {
            val button = removeWatermarkButton()
            if (button != null) {
                val save = saveButton()
                button.visibility = if (save != null && save.isEnabled && !watermarkRemoved) View.VISIBLE else View.GONE
            }
        }
        if (path != currentPath || force) {
            loadingAnimation.value?.visibility = View.VISIBLE
            loadingAnimation.value?.playAnimation()
            val preview = previewImage.value
            if (preview != null) {
                val action = PreviewLoadedAction(this, 0)
                preview.resetState()
                val request = Glide.with(preview.context).load(path).fitCenter()
                // signature must change on every load so an edited file at the same path is reloaded
                var now = System.currentTimeMillis()
                val last = UniqueTime.last
                if (now > last) {
                    UniqueTime.last = now
                } else {
                    now = last + 1L
                    UniqueTime.last = now
                }
                request.signature(ObjectKey(now)).listener(PreviewRequestListener(preview, action, 0)).into(preview)
                preview.onGlobalLayout()
            }
            currentPath = path
        }
        if (path != aiPortraitModel?.sourcePaths()?.get(0)) {
            faceTipHelper().compareView?.visibility = View.VISIBLE
        } else {
            faceTipHelper().compareView?.visibility = View.GONE
        }
        updateReportState()
    }

    fun handleSave(showDialog: Boolean) {
        if (showDialog) {
            val dialog = saveDialog
            if (dialog == null || !dialog.isShowing) {
                if (saveDialog == null) {
                    val created = SaveConfirmDialog(this, SaveDialogListener(this))
                    created.setup()
                    saveDialog = created
                }
                saveDialog?.refresh()
                val face = if (isFaceEditMode()) "Y" else "N"
                AppEvents.logSavePop("a_view_save_show_face_$face")
                AppEvents.logSavePop("a_view_save_show_all_$face")
                AppEvents.logSavePop("a_view_save_show_all")
            }
        } else {
            safeLet(aiPortraitModel, pendingStencil, DirectSaveCallback(this))
        }
    }

    fun restoreCurrentStencil(unlocked: Boolean) {
        pendingStencil = null
        saveButton()?.isEnabled = true
        val stencil = currentStencil
        if (stencil != null) {
            faceAdapter?.select(stencil, StencilSelectCallback(unlocked, this, 0))
        }
    }

    override fun onRewardedAdClosed(rewarded: Boolean) {
        val dialog = sharedDialog
        if (dialog != null && dialog.isActive) {
            dialog.close()
            if (rewarded) {
                hideWatermarkButton()
                val id = currentStencil?.id
                if (id != null && id.length != 0) {
                    val list = watermarkedPaths
                    if (!list.contains(currentStencil!!.id)) {
                        list.add(currentStencil!!.id)
                    }
                }
            }
        } else if (rewarded) {
            cancelAdTimer()
            openShare()
        }
    }

    fun showProcessError(type: Int, fromWatermark: Boolean) {
        showWatermarkError = fromWatermark
        if (watermarkDialog == null) {
            watermarkDialog = ProcessErrorDialog.create(this, object : ProcessErrorDialog.Listener {
                override fun onConfirm() {}

                override fun onDismiss() {
                    if (showWatermarkError) {
                        SelectEvents.select("process", "process_close_watermark", AppEvents.context)
                    }
                }
            })
        }
        if (showWatermarkError) {
            SelectEvents.select("process", "process_error_show_watermark", AppEvents.context)
        }
        watermarkDialog?.show(type, isVipUser())
    }

    fun showRewardedAd(otherDialogShowing: Boolean) {
        if (!isForeground) {
            return
        }
        val scene = if (otherDialogShowing) 17 else 16
        RewardedAdLoader.setListener(this)
        RewardedAdLoader.show(scene, 106, this, null)
    }

    fun showUnlockDialog(previewPath: String, resultImagePath: String) {
        if (progressDialog == null) {
            val listener = object : UnlockStencilDialog.Listener {
                override fun onDismissed(unlocked: Boolean) {
                    if (unlocked) {
                        isProcessing = false
                        awaitingUnlock = false
                        val hint = editHintView()
                        if (hint != null && hint.visibility == View.VISIBLE) {
                            return
                        }
                        restoreCurrentStencil(true)
                    }
                }

                override fun onProClick() {
                    val activity = this@AiPortraitResultActivity
                    if (VipCheck.isUnlocked(activity)) {
                        progressDialog?.dismiss()
                        return
                    }
                    awaitingUnlock = true
                    isPurchasePageOpened = true
                    IapActivity.start(activity, 17, 3001, 17, 1123341, pendingStencil?.analyticsName())
                    logProSaveClick()
                    MainHandler.postDelayed(UnlockDismissRunnable(activity, 0), 500L)
                }

                override fun onRewardGiftClick() {
                    val activity = this@AiPortraitResultActivity
                    if (VipCheck.isUnlocked(activity)) {
                        progressDialog?.dismiss()
                        return
                    }
                    showRewardGift(UnlockRewardCallback(activity, 0))
                }

                override fun onWatchAdClick() {
                    val activity = this@AiPortraitResultActivity
                    if (VipCheck.isUnlocked(activity)) {
                        progressDialog?.dismiss()
                        return
                    }
                    awaitingUnlock = true
                    if (RewardedAdLoader.isReady()) {
                        applyUnlock(19, false)
                        dismissUnlockDialog()
                    } else {
                        if (!Network.isConnected(activity)) {
                            showProcessError(0, false)
                            return
                        }
                        progressDialog?.showLoading()
                        startRewardedLoad(false, false)
                    }
                    logAdSaveClick()
                }

                override fun onCloseClick() {
                    logTempPopClose()
                    pendingStencil = null
                }
            }
            val dialog = UnlockStencilDialog(this, 0, listener)
            dialog.setup()
            progressDialog = dialog
        }
        AbTest.ensureLoaded()
        if (AbTest.isGroupB(this)) {
            progressDialog?.showProStyle(previewPath, resultImagePath)
        } else {
            progressDialog?.showNormalStyle(previewPath, resultImagePath)
        }
        logTempPopShow()
    }

    fun showFaceUnlockDialog(stencil: StencilModel, images: List<UserImage>) {
        val listener = object : FaceUnlockDialog.Listener {
            override fun onCloseClick() {
                logTempPopClose()
                pendingStencil = null
            }

            override fun onWatchAdClick() {
                awaitingUnlock = true
                if (RewardedAdLoader.isReady()) {
                    applyUnlock(19, false)
                    dismissFaceUnlockDialog()
                } else {
                    if (!Network.isConnected(this@AiPortraitResultActivity)) {
                        showProcessError(0, false)
                        return
                    }
                    val dialog = stencilDialog
                    if (dialog != null) {
                        dialog.unlockGroup?.visibility = View.GONE
                        dialog.proButton?.visibility = View.GONE
                        dialog.loadingGroup?.visibility = View.VISIBLE
                        dialog.buttonGroup?.visibility = View.GONE
                        dialog.progressGroup?.visibility = View.VISIBLE
                        dialog.loadingGroup?.post(LoadingGroupRunnable())
                    }
                    startRewardedLoad(false, false)
                }
                logAdSaveClick()
            }

            override fun onProClick() {
                awaitingUnlock = true
                IapActivity.start(this@AiPortraitResultActivity, 17, 3001, 17, 1123341, pendingStencil?.analyticsName())
                logProSaveClick()
            }

            override fun onRewardGiftClick() {
                showRewardGift(FaceUnlockRewardCallback(this@AiPortraitResultActivity, 0))
            }

            override fun onReplaceFaceClick() {
                SelectEvents.select("temp_pop", "a_temp_pop_click", AppEvents.context)
                val modelId = aiPortraitModel?.id ?: -1L
                SelectPhotoActivity.Launcher.startForResultWithCode(
                    this@AiPortraitResultActivity, 3005, 1123341,
                    ProcessData(stencil, images, modelId)
                )
            }
        }
        val created = FaceUnlockDialog(this, listener)
        created.setup()
        stencilDialog = created
        AbTest.ensureLoaded()
        if (AbTest.isGroupB(this)) {
            val dialog = stencilDialog
            if (dialog != null) {
                val previewPath = stencil.previewPath
                val faceImages = stencil.faceImgList
                AppFlags.refresh()
                dialog.setProStyle(true)
                dialog.contentView?.visibility = View.VISIBLE
                dialog.errorView?.visibility = View.GONE
                dialog.loadingGroup?.visibility = View.GONE
                dialog.unlockGroup?.visibility = View.VISIBLE
                dialog.progressGroup?.visibility = View.GONE
                dialog.buttonGroup?.visibility = View.VISIBLE
                dialog.proButton?.visibility = View.VISIBLE
                val previewView = dialog.previewView
                if (previewView != null) {
                    val host = dialog.hostActivity
                    Glide.with(host).load(previewPath)
                        .transform(CenterCrop(), RoundedCorners(Dimens.dp2px(host, 24.0f))).into(previewView)
                }
                dialog.bindFaces(faceImages, images)
                dialog.show()
            }
        } else {
            val dialog = stencilDialog
            if (dialog != null) {
                val previewPath = stencil.previewPath
                val faceImages = stencil.faceImgList
                dialog.isNormalStyle = true
                dialog.contentView?.visibility = View.VISIBLE
                dialog.errorView?.visibility = View.GONE
                dialog.unlockGroup?.visibility = View.VISIBLE
                dialog.proGroup?.visibility = View.GONE
                dialog.loadingGroup?.visibility = View.GONE
                dialog.buttonGroup?.visibility = View.VISIBLE
                dialog.progressGroup?.visibility = View.GONE
                dialog.proButton?.visibility = View.GONE
                val titleView = dialog.titleView
                val host = dialog.hostActivity
                titleView?.text = host.getString(2131952766)
                val previewView = dialog.previewView
                if (previewView != null) {
                    Glide.with(host).load(previewPath)
                        .transform(CenterCrop(), RoundedCorners(Dimens.dp2px(host, 24.0f))).into(previewView)
                }
                dialog.bindFaces(faceImages, images)
                dialog.show()
            }
        }
        logTempPopShow()
    }

    override fun onInterstitialLoaded() {
        AppEvents.logInterstitial("ads_inter_load_viewback")
        AppEvents.logInterstitial("ads_inter_load_viewback_" + RemoteConfig.get().abGroup())
        AppEvents.logInterstitial("ads_inter_load_all_" + RemoteConfig.get().abGroup())
        AppEvents.logInterstitial("ads_inter_load_all")
    }

    override fun getLayoutId(): Int {
        return 2131558436
    }

    fun applyUnlock(scene: Int, force: Boolean) {
        if (!isForeground && !force) {
            return
        }
        if (awaitingUnlock) {
            awaitingUnlock = false
            safeLet(aiPortraitModel, pendingStencil ?: currentStencil, UnlockApplyCallback(this, scene))
        }
    }

    fun openShare() {
        if (isProcessing) {
            return
        }
        if (!awaitingUnlock) {
            return
        }
        awaitingUnlock = false
        val path = resultPath
        if (path != null) {
            val list = watermarkPaths
            if (isWatermarkMode()) {
                val watermarkPath = WatermarkFiles.watermarkPathOf(path)
                WatermarkSaver.createWatermarkImage(this, path, watermarkPath)
                val key = "watermark_$path"
                if (!list.contains(key)) {
                    list.add(key)
                }
                if (aiPortraitModel != null) {
                    NewResultShareActivity.start(this, watermarkPath, path, 3002, 1123341, ProcessData(currentStencil))
                }
            } else {
                val watermarkPath: String
                if (watermarkRemoved) {
                    watermarkPath = path
                } else {
                    watermarkPath = WatermarkFiles.watermarkPathOf(path)
                    WatermarkSaver.createWatermarkImageAsync(this, path, watermarkPath)
                }
                val key = if (watermarkRemoved) path else "watermark_$path"
                if (!list.contains(key)) {
                    list.add(key)
                }
                if (aiPortraitModel != null) {
                    NewResultShareActivity.start(
                        this, if (watermarkRemoved) "" else watermarkPath, path, 3002, 1123341,
                        ProcessData(currentStencil)
                    )
                }
            }
        }
        updateSaveDialog(false)
        dismissBackRetainDialog()
    }

    override fun initData() {
        PageTracker.track(this)
        // app signature check; a mismatch ends the app
        try {
            val signaturePart = SignatureVerifier.signatureOf(this).substring(1706, 1737)
            val charset = Charsets.UTF_8
            val actual = signaturePart.toByteArray(charset)
            val expected = "d4f962f02f3f8caaac5b8701b902030".toByteArray(charset)
            if (System.currentTimeMillis() % 2 == 0L) {
                val end = SignatureVerifier.random.nextInt(0, actual.size / 2)
                var index = 0
                var result = 0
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
                    SignatureVerifier.fail()
                }
            } else if (!Arrays.equals(expected, actual)) {
                SignatureVerifier.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SignatureVerifier.fail()
        }
        val modelId = intent.getLongExtra("edl_bt", 0L)
        if (modelId == 0L) {
            finish()
            return
        }
        AppPrefs.get(this).setEntrySource(1123341)
        aiPortraitModel = AiPortraitRepository.get(this).find(modelId)
        val startIntent = intent
        val startData: ProcessData? = if (startIntent.hasExtra("bundle_key_process_data")) {
            if (Build.VERSION.SDK_INT >= 33) {
                IntentParcels.getProcessData(startIntent) as ProcessData?
            } else {
                startIntent.getParcelableExtra<Parcelable>("bundle_key_process_data") as? ProcessData
            }
        } else {
            null
        }
        setCurrentStencil(startData?.stencil)
        val model = aiPortraitModel
        if (model != null) {
            val stencil = currentStencil
            if (stencil != null) {
                resultPath = model.resultPathOf(stencil)
                AbTest.ensureLoaded()
                if (AbTest.isGroupB(this)) {
                    RewardedAdLoader.preload(this, rewardScene)
                }
                val cache = ResultCache.get()
                val lastPath = cache.lastPath
                if (lastPath != null) {
                    cache.paths.remove(lastPath)
                }
                val resultIntent = intent
                val processData: ProcessData? = if (resultIntent.hasExtra("bundle_key_process_data")) {
                    if (Build.VERSION.SDK_INT >= 33) {
                        IntentParcels.getProcessData(resultIntent) as ProcessData?
                    } else {
                        resultIntent.getParcelableExtra<Parcelable>("bundle_key_process_data") as? ProcessData
                    }
                } else {
                    null
                }
                if (processData != null) {
                    val dataStencil = processData.stencil
                    if (dataStencil != null) {
                        val level = StencilLabels.levelOf(dataStencil)
                        val tag = dataStencil.tagName
                        AppEvents.logFaceView("a_face_view_show_" + tag + "_" + level)
                        AppEvents.logFaceView("a_face_view_show_" + tag + "_all")
                        AppEvents.logFaceView("a_face_view_show_all")
                        AppEvents.logFaceView("a_face_view_show_" + RemoteConfig.get().abGroup())
                    }
                }
                SelectEvents.select("display", "display_quit_face", AppEvents.context)
                val name = currentStencil?.analyticsName()
                if (name != null) {
                    SelectEvents.select("display", "display_quit_$name", AppEvents.context)
                }
                val stencilName = currentStencil?.analyticsName()
                if (stencilName != null) {
                    SelectEvents.logStencil(stencilName)
                }
                AppState.vipState.observe(this, ObserverFunctionAdapter(VipChangeCallback(this, 2)))
                val app = SelectEvents.application
                if (app != null) {
                    EventSender.logEvent(app, "view_show")
                }
                AppEvents.logViewShow("view_show_all")
                RemoteConfig.get()
                AppEvents.logFaceView("face_view_show_B")
                return
            }
        }
        exitPage()
    }

    fun refreshMoreStencils(stencil: StencilModel?) {
        val excludedTags = mutableListOf("ForYou")
        val target = stencil ?: currentStencil
        if (target != null) {
            val tag = target.tagName
            if (tag != null) {
                excludedTags.add(tag)
            }
        }
        val stencils = LinkedHashSet<StencilModel>()
        val categories = StencilRepository.blockData.value
        if (categories != null) {
            for ((category, items) in categories) {
                if (!excludedTags.contains(category.tagName)) {
                    stencils.addAll(items)
                }
            }
        }
        val ordered: MutableList<StencilModel>
        if (!StencilRepository.isStencilEnabled()) {
            val context = AppContext.context
            if (context == null) {
                ordered = stencils.toMutableList()
            } else {
                val seed = AppPrefs.get(context).shuffleSeed()
                ordered = stencils.toMutableList()
                ordered.shuffle(Random(seed))
            }
        } else {
            ordered = stencils.toMutableList()
        }
        if (stencil == null || !stencil.isMultiFace()) {
            val startIntent = intent
            val processData: ProcessData? = if (startIntent.hasExtra("bundle_key_process_data")) {
                if (Build.VERSION.SDK_INT >= 33) {
                    IntentParcels.getProcessData(startIntent) as ProcessData?
                } else {
                    startIntent.getParcelableExtra<Parcelable>("bundle_key_process_data") as? ProcessData
                }
            } else {
                null
            }
            val dataStencil = processData?.stencil
            if (dataStencil == null || !dataStencil.isMultiFace()) {
                val singleFace = ArrayList<StencilModel>()
                for (item in ordered) {
                    if (!item.isMultiFace()) {
                        singleFace.add(item)
                    }
                }
                val adapter = stencilAdapter
                if (adapter != null) {
                    adapter.items.clear()
                    adapter.items.addAll(singleFace)
                    adapter.notifyDataSetChanged()
                }
                return
            }
        }
        val multiFace = ArrayList<StencilModel>()
        for (item in ordered) {
            if (item.isMultiFace()) {
                multiFace.add(item)
            }
        }
        val adapter = stencilAdapter
        if (adapter != null) {
            adapter.items.clear()
            adapter.items.addAll(multiFace)
            adapter.notifyDataSetChanged()
        }
    }

    override fun onInterstitialUnavailable() {
        exitPage()
    }

    override fun initView() {
        window?.statusBarColor = -16777216
        fitStatusBar(2131362393)
        super.initView()
        faceTipHelper().init()
        BaseActivity.setOnViewClick(this, 2131362767, PageClickAction(this, 2))
        saveButton()?.onSingleClick(action = SaveClickAction(this, 0))
        editButton()?.onSingleClick(action = EditClickAction(this, 0))
        feedbackButton.value?.onSingleClick(action = FeedbackClickAction(this, 0))
        compareButton.value?.onSingleClick(1000L, CompareClickAction(this, 0))
        closeButton.value?.setOnClickListener(CloseClickListener(this, 0))
        if (isWatermarkMode()) {
            removeWatermarkButton()?.visibility = View.GONE
        } else {
            watermarkIcon.value?.visibility = View.GONE
            removeWatermarkButton()?.onSingleClick(action = RemoveWatermarkClickAction(this, 0))
        }
        if (isMultiFaceStencil()) {
            editHintView()?.visibility = View.GONE
            originalImage.value?.visibility = View.GONE
            val button = compareButton.value
            if (button != null) {
                button.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    marginStart = 0
                    width = 0
                }
            }
        } else {
            safeLet(aiPortraitModel?.sourcePaths()?.get(0), originalImage.value, OriginalImageBinder(this, 0))
        }
        val path = resultPath
        if (path != null && path.length > 0) {
            showResult(resultPath!!, false)
            val spacing = resources.getDimensionPixelSize(2131165498)
            val edgeSpacing = resources.getDimensionPixelSize(2131165363)
            val rect = if (LayoutDirection.isRtl(this)) Rect(edgeSpacing, 0, spacing, 0) else Rect(spacing, 0, edgeSpacing, 0)
            val lastRect = if (LayoutDirection.isRtl(this)) Rect(spacing, 0, 0, 0) else Rect(0, 0, spacing, 0)
            faceAdapter = StencilFaceAdapter(this, FaceListListener(this))
            stencilList()?.adapter = faceAdapter
            stencilList()?.layoutManager = LinearLayoutManager(this, 0, false)
            stencilList()?.addItemDecoration(FaceItemDecoration(spacing, lastRect, rect))
            refreshFaceList(null, true)
            stencilResults.value.observe(this, ResultObserver(StencilMapObserver(this, 0)))
            stencilAdapter = MoreStencilAdapter(this, MoreStencilListener(this))
            moreStencilList.value?.adapter = stencilAdapter
            moreStencilList.value?.layoutManager = GridLayoutManager(this as Context, 3)
            refreshMoreStencils(null)
            appBar.value?.addOnOffsetChangedListener(AppBarOffsetListener(this))
            updateEditButton(true)
            if (EditorFeature.isAvailable(this) && !guideShown.value) {
                if (AppPrefs.get(this).resultOpenCount() >= 2 && !AppPrefs.get(this).isResultGuideShown()) {
                    guideGroup.value?.visibility = View.VISIBLE
                    AppPrefs.get(this).markResultGuideShown()
                    MainHandler.postDelayed(GuideHideRunnable(this, 0), 3000L)
                }
            }
            val helper = faceTipHelper()
            val tipMargin = resources.getDimensionPixelSize(2131165371)
            val anchor = helper.anchorView
            if (anchor != null) {
                anchor.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    marginStart = tipMargin
                }
            }
            val bubble = helper.bubbleView
            if (bubble != null) {
                bubble.setArrowAbsoluteX(
                    helper.activity.resources.getDimensionPixelSize(2131165439).toFloat() + tipMargin
                )
            }
            return
        }
        exitPage()
    }

    fun refreshFaceList(stencil: StencilModel?, reload: Boolean) {
        if (stencilResults.value.value == null) {
            return
        }
        val target = stencil ?: currentStencil
        if (target != null) {
            val tag = target.tagName
            if (tag != null) {
                val model = aiPortraitModel
                val generatedIds: List<String> = if (model != null) {
                    model.generatedResults().getOrDefault(tag, LinkedHashMap()).keys.toList()
                } else {
                    emptyList()
                }
                var selectedId: String? = null
                var selectedIndex = -1
                var index = 0
                if (reload) {
                    val items = ArrayList<FaceItem>()
                    val stencils = StencilRepository.getStencilsByTag(tag)
                    if (stencils != null) {
                        for (item in stencils) {
                            val needsGenerate = !generatedIds.contains(item.id)
                            if (isMultiFaceStencil() && item.isMultiFace() || !isMultiFaceStencil() && !item.isMultiFace()) {
                                items.add(FaceItem(item, needsGenerate))
                            }
                        }
                    }
                    items.sortWith(FaceItemComparator<FaceItem>())
                    for (faceItem in items) {
                        val selected = stencil ?: currentStencil
                        if (faceItem.stencil.id == selected?.id) {
                            selectedIndex = index
                            break
                        }
                        index++
                    }
                    val adapter = faceAdapter
                    if (adapter != null) {
                        adapter.items.clear()
                        adapter.items.addAll(items)
                        adapter.selectedIndex = selectedIndex
                        adapter.notifyDataSetChanged()
                    }
                    val urls = items.map { it.stencil.previewPath }
                    for (url in urls) {
                        ImagePreloader.preload(this, url, Priority.LOW, null, null)
                    }
                    stencilList()?.scrollToPosition(selectedIndex)
                    return
                }
                val adapter = faceAdapter
                if (adapter != null) {
                    val selected = stencil ?: currentStencil
                    if (selected != null) {
                        selectedId = selected.id
                    }
                    for (faceItem in adapter.items) {
                        faceItem.needsGenerate = !generatedIds.contains(faceItem.stencil.id)
                    }
                    if (selectedId != null) {
                        var position = 0
                        for (faceItem in adapter.items) {
                            if (faceItem.stencil.id == selectedId) {
                                selectedIndex = position
                                break
                            }
                            position++
                        }
                        if (selectedIndex >= 0) {
                            adapter.selectedIndex = selectedIndex
                        }
                    }
                    adapter.notifyDataSetChanged()
                }
                if (pendingInitialSelect) {
                    pendingInitialSelect = false
                    if (stencil != null) {
                        faceAdapter?.select(stencil, RestoreSelectCallback(this, 0))
                    }
                }
            }
        }
    }

    override fun onRewardedAdFailed(byTimer: Boolean) {
        cancelAdTimer()
        if (isPurchasePageOpened) {
            return
        }
        if (awaitingUnlock) {
            val unlockDialog = progressDialog
            if (unlockDialog != null && unlockDialog.isShowing) {
                showProcessError(1, false)
                progressDialog?.resetButtons()
                FailureLogger.log("AI Portrait")
                return
            }
            val faceUnlockDialog = stencilDialog
            if (faceUnlockDialog != null && faceUnlockDialog.isShowing) {
                showProcessError(1, false)
                stencilDialog?.resetButtons()
                FailureLogger.log("AI Portrait")
                return
            }
            val shareDialog = sharedDialog
            if (shareDialog != null && shareDialog.isActive) {
                showProcessError(1, true)
                sharedDialog?.reload()
                return
            }
            if (!Network.isConnected(this)) {
                showProcessError(0, false)
                val backConfirm = faceDialog
                if (backConfirm != null && backConfirm.isShowing) {
                    val dialog = faceDialog
                    if (dialog != null) {
                        if (!isVipUser()) {
                            dialog.setProStyle(true)
                        }
                        dialog.resetButtons()
                        dialog.show()
                    }
                }
                val save = saveDialog
                if (save != null && save.isShowing) {
                    saveDialog?.refresh()
                }
                val retain = backDialog
                if (retain != null && retain.isShowing) {
                    backDialog?.refresh()
                }
                return
            }
            openShare()
            dismissBackConfirmDialog()
            updateSaveDialog(false)
        }
    }

    override fun onRewardedAdClicked() {}

    override fun onRewardedAdImpression() {}

    fun startRewardedLoad(fromShare: Boolean, fromBack: Boolean) {
        isPurchasePageOpened = false
        val timeout = RemoteConfig.get().rewardTimeoutMs()
        try {
            adTimer?.cancel()
            ProcessCountdownTimer(timeout, this).also { adTimer = it }.start()
        } catch (e: Throwable) {
            CrashLog.report("arablt", e)
        }
        rewardScene = if (fromBack) 4 else if (fromShare) 3 else 2
        RewardedAdLoader.setListener(this)
        RewardedAdLoader.load(this, rewardScene, 106)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val handled = super.dispatchTouchEvent(ev)
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            faceTipHelper().dismissTip(true)
        }
        return handled
    }

    fun cancelAdTimer() {
        try {
            adTimer?.cancel()
            adTimer = null
        } catch (e: Throwable) {
            CrashLog.report("araclt", e)
        }
    }

    fun handleBack() {
        AppEvents.logFaceView("a_face_view_back")
        if (isReportedResult()) {
            exitPage()
            return
        }
        val path = resultPath
        val watermarkKey = if (path != null) "watermark_$path" else null
        val list = watermarkPaths
        if (!list.contains(resultPath) && !list.contains(watermarkKey)) {
            val hint = editHintView()
            if (hint != null && hint.visibility == View.VISIBLE) {
                editHintView()?.visibility = View.GONE
                restoreCurrentStencil(false)
            }
            if (AdSwitch.isBackRetainEnabled() && !PurchaseStates.isVip(BillingStore.get(this).purchases)) {
                if (backDialog == null) {
                    val dialog = BackRetainDialog(this, BackRetainListener(this))
                    dialog.setup()
                    backDialog = dialog
                }
                backDialog?.show()
            } else {
                AbTest.ensureLoaded()
                val scene = if (AbTest.isGroupB(this)) 13 else 14
                if (faceDialog == null) {
                    val dialog = BackConfirmDialog(this, scene, BackConfirmListener(this))
                    dialog.setup()
                    faceDialog = dialog
                }
                faceDialog?.show(scene, false, isVipUser())
                AppEvents.logBackPop("view_back_show_face")
                AppEvents.logBackPop("view_back_show_all")
            }
        } else {
            exitPage()
        }
    }

    override fun onRewardedAdLoaded() {
        cancelAdTimer()
        if (isPurchasePageOpened) {
            return
        }
        if (awaitingUnlock) {
            var otherDialogShowing = false
            val unlockDialog = progressDialog
            if (unlockDialog != null && unlockDialog.isShowing) {
                applyUnlock(19, false)
                if (isForeground) {
                    dismissUnlockDialog()
                } else {
                    progressDialog?.resetButtons()
                }
                return
            }
            val faceUnlockDialog = stencilDialog
            if (faceUnlockDialog != null && faceUnlockDialog.isShowing) {
                applyUnlock(19, false)
                if (isForeground) {
                    dismissFaceUnlockDialog()
                } else {
                    stencilDialog?.resetButtons()
                }
                return
            }
            val shareDialog = sharedDialog
            if (shareDialog != null && shareDialog.isActive) {
                if (!isForeground) {
                    shareDialog.reload()
                } else {
                    RewardedAdLoader.show(24, 106, this, null)
                }
                return
            }
            if (isProcessing) {
                applyUnlock(18, false)
                updateSaveDialog(!isForeground)
            } else {
                val backConfirm = faceDialog
                if (backConfirm == null || !backConfirm.isShowing) {
                    val retain = backDialog
                    if (retain != null && retain.isShowing) {
                        otherDialogShowing = true
                    }
                } else {
                    otherDialogShowing = true
                }
                showRewardedAd(otherDialogShowing)
                updateSaveDialog(!isForeground)
                dismissBackConfirmDialog()
                dismissBackRetainDialog()
            }
        }
    }

    fun dismissBackRetainDialog() {
        val dialog = backDialog
        if (dialog != null && dialog.isShowing) {
            val retain = backDialog
            if (retain != null) {
                retain.notifyDismiss = false
                retain.dismiss()
            }
        }
    }

    fun updateSaveDialog(keepShowing: Boolean) {
        val dialog = saveDialog
        if (dialog != null && dialog.isShowing) {
            if (keepShowing) {
                saveDialog?.refresh()
                return
            }
            val save = saveDialog
            if (save != null) {
                save.notifyDismiss = false
                save.dismiss()
            }
        }
    }

    fun dismissBackConfirmDialog() {
        val dialog = faceDialog
        if (dialog != null && dialog.isShowing) {
            faceDialog?.dismiss()
        }
    }

    fun dismissUnlockDialog() {
        val dialog = progressDialog
        if (dialog != null && dialog.isShowing) {
            val unlock = progressDialog
            if (unlock != null) {
                unlock.notifyDismiss = false
                unlock.dismiss()
            }
        }
    }

    override fun onRewardedAdOpened() {
        cancelAdTimer()
    }

    fun dismissFaceUnlockDialog() {
        val dialog = stencilDialog
        if (dialog != null && dialog.isShowing) {
            val faceUnlock = stencilDialog
            if (faceUnlock != null) {
                faceUnlock.notifyDismiss = false
                faceUnlock.dismiss()
            }
        }
    }

    fun exitPage() {
        RewardedAdLoader.release(this)
        cancelAdTimer()
        watermarkDialog = null
        progressDialog = null
        stencilDialog = null
        faceDialog = null
        saveDialog = null
        exitDialog = null
        sharedDialog = null
        val retain = backDialog
        if (retain != null) {
            NativeAdManager.get().cancel(retain.adListener)
            NativeAdManager.get().removeListener(retain)
        }
        backDialog = null
        finish()
    }

    fun isVipUser(): Boolean {
        val vip: Boolean
        if (!PurchaseStates.isVip(BillingStore.get(this).purchases)) {
            AppFlags.refresh()
            vip = false
        } else {
            vip = true
        }
        return vip
    }

    fun isWatermarkMode(): Boolean {
        return watermarkMode.value
    }

    fun editButton(): AppCompatImageView? {
        return editEntry.value
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            3000 -> if (resultCode == 200) {
                faceAdapter?.notifyDataSetChanged()
                MainHandler.postDelayed(ProRefreshRunnable(this, 0), 500L)
                openShare()
            }

            3001 -> if (resultCode == 200) {
                faceAdapter?.notifyDataSetChanged()
                var scene = 19
                val unlockScene: Int
                val unlockDialog = progressDialog
                if (unlockDialog != null && unlockDialog.isShowing) {
                    dismissUnlockDialog()
                    unlockScene = 19
                } else {
                    unlockScene = 18
                }
                val faceUnlockDialog = stencilDialog
                if (faceUnlockDialog != null && faceUnlockDialog.isShowing) {
                    dismissFaceUnlockDialog()
                } else {
                    scene = unlockScene
                }
                updateSaveDialog(false)
                applyUnlock(scene, true)
            }

            3002 -> if (resultCode == 200) {
                exitPage()
            } else if (!isWatermarkMode() && resultCode == 201) {
                val id = currentStencil?.id
                if (id != null && id.length != 0) {
                    val list = watermarkedPaths
                    if (!list.contains(currentStencil!!.id)) {
                        list.add(currentStencil!!.id)
                        hideWatermarkButton()
                    }
                }
            }

            3003 -> if (resultCode == 390) {
                restoreCurrentStencil(true)
            } else if (resultCode == 470) {
                onFaceReplaced()
            }

            3004 -> if (resultCode == 500 && data != null) {
                val filePath = data.getStringExtra("ed_rpefp")
                if (filePath != null && filePath.length != 0) {
                    val model = aiPortraitModel
                    val stencil = currentStencil
                    if (model != null && stencil != null) {
                        val results = model.editedResults()
                        val tagResults = results.getOrPut(stencil.tagName) { LinkedHashMap() }
                        tagResults[stencil.id] = filePath
                        val root = JSONObject()
                        val allResults = JSONObject()
                        for ((tag, pathsById) in results) {
                            val tagJson = JSONObject()
                            for ((id, editedPath) in pathsById) {
                                tagJson.put(id, editedPath)
                            }
                            allResults.put(tag, tagJson)
                        }
                        root.put("kcn_efp", allResults)
                        model.editedJson = root.toString()
                        resultPath = filePath
                        showResult(filePath, true)
                        AiPortraitRepository.get(this).update(model)
                    }
                }
            }

            3005 -> if (resultCode == 400) {
                val images = if (data != null) UserImageExtras.getUserImages(data) else null
                val builder = StringBuilder()
                DecodedAppender.append(
                    requestCode, "FW52aShvJnQhYVl0NGUjdQV0MmNDaQVpQ3kKZRJ1HXRWIEVlCXUxcydDX2QDPQ==",
                    "K3z7xTl3", builder
                )
                DecodedAppender.append(resultCode, "fyA0ZQJ1H3Qpbw1lPQ==", "ezB8B8e0", builder)
                val message = builder.append(StringDecoder.decode("", "")).append(images)
                    .toString()
                Log.d(AppLog.TAG, message)
                userImages = if (data != null) UserImageExtras.getUserImages(data) else null
                dismissFaceUnlockDialog()
                onFaceReplaced()
            }

            3007 -> if (resultCode == 200) {
                faceAdapter?.notifyDataSetChanged()
                MainHandler.postDelayed(EditRefreshRunnable(this, 0), 500L)
                openShare()
            }

            else -> {}
        }
        if (resultCode == 200) {
            if (!isWatermarkMode()) {
                hideWatermarkButton()
            }
            faceAdapter?.notifyDataSetChanged()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        faceTipHelper().dismissTip(false)
        handleBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            val processData: ProcessData? = if (savedInstanceState.containsKey("bundle_key_process_data")) {
                if (Build.VERSION.SDK_INT >= 33) {
                    BundleParcels.getProcessData(savedInstanceState) as ProcessData?
                } else {
                    savedInstanceState.getParcelable<Parcelable>("bundle_key_process_data") as? ProcessData
                }
            } else {
                null
            }
            val stencil = processData?.stencil
            pendingStencil = stencil
            if (stencil != null) {
                pendingInitialSelect = true
            }
            if (!isWatermarkMode()) {
                watermarkRemoved = savedInstanceState.getBoolean("bkb_rw", false)
            }
        }
        super.onCreate(savedInstanceState)
        if (!isVipUser()) {
            window.setFlags(8192, 8192)
        }
        AdFlags.interstitialEnabled = true
        if (savedInstanceState == null) {
            logProcessCount()
        }
    }

    override fun onPause() {
        super.onPause()
        RewardedAdLoader.pause(this)
    }

    override fun onResume() {
        super.onResume()
        RewardedAdLoader.resume(this)
        DialogQueue.get(this).showNext(this, null)
        if (!isWatermarkMode() && PurchaseStates.isVip(BillingStore.get(this).purchases)) {
            hideWatermarkButton()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val stencil = pendingStencil
        if (stencil != null) {
            val processData = ProcessData(stencil)
            outState.putParcelable("bundle_key_process_data", processData)
        }
        if (!isWatermarkMode()) {
            outState.putBoolean("bkb_rw", watermarkRemoved)
        }
    }

    fun faceTipHelper(): FaceTipHelper {
        return tipHelper.value
    }

    fun editHintView(): View? {
        return editHint.value
    }

    override fun onInterstitialClosed() {
        AppPrefs.get(this).setLastInterstitialTime(System.currentTimeMillis())
        removeAdListeners()
        exitPage()
    }

    fun saveButton(): AppCompatTextView? {
        return saveEntry.value
    }

    fun stencilList(): RecyclerView? {
        return faceList.value
    }

    /** The face (stencil) list under the result, as the report actions hide and show it. */
    inner class FaceSelection {
        fun setSelectionVisible(visible: Boolean) {
            stencilList()?.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    val faceSelectionView = FaceSelection()

    /** What AiPortraitResultDialog tells its screen: its panels, face pictures, back and close. */
    interface PortraitDialogListener {
        fun onBottomPanelClick()
        fun onTopPanelSecondaryClick()
        fun onBottomPanelSecondaryClick()
        fun onLeftFaceClick()
        fun onRightFaceClick()
        fun onBack()
        fun onDismiss()
    }

    // Names the page's click actions use for members above.
    val portraitModel: AiPortraitModel? get() = aiPortraitModel

    /** The stencil a tile click is about to show or process (the portrait tiles' name). */
    var processingStencil: StencilModel?
        get() = pendingStencil
        set(value) {
            pendingStencil = value
        }
    fun setStencil(stencil: StencilModel?) = setCurrentStencil(stencil)
    fun showPreview(path: String, force: Boolean) = showResult(path, force)
    fun filterStencils(stencil: StencilModel?) = refreshMoreStencils(stencil)
    fun showStencilDialog(stencil: StencilModel, images: List<UserImage>) = showFaceUnlockDialog(stencil, images)
    fun showProcessDialog(previewPath: String, resultImagePath: String) = showUnlockDialog(previewPath, resultImagePath)

    /**
     * The bar with the more-stencil list: collapsed or hidden while another action takes over; the
     * judge toast (BottomBarController) is placed at its view.
     */
    inner class ResultBottomBar {
        val activity: AiPortraitResultActivity get() = this@AiPortraitResultActivity
        val anchorView: View? get() = appBar.value

        fun setExpanded(expanded: Boolean) {
            appBar.value?.setExpanded(expanded)
        }

        fun setVisible(visible: Boolean) {
            appBar.value?.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    val bottomBarController = ResultBottomBar()

    /** The save entry's state: set inactive while a save click is handled. */
    inner class SaveHelper {
        fun setActive(active: Boolean) {
            saveButton()?.isActivated = active
        }
    }

    private val saveHelper = SaveHelper()

    fun saveHelper(): SaveHelper = saveHelper

    /** The stencils the user judged and skipped (BottomBarController). */
    val skippedIds = LinkedHashSet<String>()

    /** Set when a save was given up; a new save click clears it. */
    var saveCancelled = false

    /** Set when a save should follow the unlock dialog. */
    var pendingSave = false

    /** Set to let the next stencil result update pass without refreshing. */
    var skipNextUpdate = false

    /** The unlock dialog, which shows its loading state while a new face result is made. */
    val loadingDialog: UnlockStencilDialog? get() = progressDialog

    /** The save entry, disabled while the original photo is shown. */
    val retryButton: View? get() = saveButton()

    /** Shows [path], or reloads the shown result when [path] is null. */
    fun showResult(path: String?) {
        val shown = path ?: currentPath ?: return
        showResult(shown, path == null)
    }
    fun getStencilList(): RecyclerView? = stencilList()
    fun styleListView(): RecyclerView? = stencilList()

    override fun onInterstitialShow(success: Boolean) {
        if (!success) {
            removeAdListeners()
            exitPage()
        } else {
            AppPrefs.get(this).setLastInterstitialTime(System.currentTimeMillis())
            AppEvents.logInterstitial("ads_inter_show_viewback")
            AppEvents.logInterstitial("ads_inter_show_viewback_" + RemoteConfig.get().abGroup())
            AppEvents.logInterstitial("ads_inter_show_all_" + RemoteConfig.get().abGroup())
            AppEvents.logInterstitial("ads_inter_show_all")
        }
    }

    fun removeWatermarkButton(): AppCompatImageView? {
        return watermarkEntry.value
    }

    fun isReportedResult(): Boolean {
        if (!reportedState.value) {
            val path = currentPath
            if (path == null || path.length == 0 || !reportedPaths.contains(path)) {
                return false
            }
        }
        return true
    }

    override fun onInterstitialSucceeded() {
        AppEvents.logInterstitial("ads_inter_success_viewback")
        AppEvents.logInterstitial("ads_inter_success_viewback_" + RemoteConfig.get().abGroup())
        AppEvents.logInterstitial("ads_inter_success_all_" + RemoteConfig.get().abGroup())
        AppEvents.logInterstitial("ads_inter_success_all")
    }

    fun isFaceEditMode(): Boolean {
        return faceEditState.value
    }

    fun isMultiFaceStencil(): Boolean {
        val startIntent = intent
        val processData: ProcessData? = if (startIntent.hasExtra("bundle_key_process_data")) {
            if (Build.VERSION.SDK_INT >= 33) {
                IntentParcels.getProcessData(startIntent) as ProcessData?
            } else {
                startIntent.getParcelableExtra<Parcelable>("bundle_key_process_data") as? ProcessData
            }
        } else {
            null
        }
        var multiFace = false
        if (processData != null) {
            val stencil = processData.stencil
            if (stencil != null && stencil.isMultiFace()) {
                multiFace = true
            }
        }
        return multiFace
    }

    fun logProcessCount() {
        if (!PurchaseStates.isVip(BillingStore.get(this).purchases)) {
            return
        }
        val counter = ProcessCounter.get(this)
        val storedCount = counter.count
        val context = counter.context
        if (storedCount == 0) {
            counter.count = KeyValueStore.get(context).getInt(ProcessCounter.COUNT_KEY, 0)
        }
        val next = counter.count + 1
        counter.count = next
        KeyValueStore.get(context).putInt(ProcessCounter.COUNT_KEY, next)
        val countText = String(next.toString().toCharArray())
        val value = StringDecoder.decode("", "") + countText
        val app = SelectEvents.application
        if (app != null) {
            val bundle = Bundle()
            bundle.putString("vip_user", value)
            BundleEventSender.logEvent(app, "process", bundle, true)
        }
    }

    override fun onInterstitialClicked() {
        if (ActivityState.isActive(this)) {
            AdFlags.adClicked = true
            AppEvents.logInterstitial("ads_inter_click_viewback")
            AppEvents.logInterstitial("ads_inter_click_viewback_" + RemoteConfig.get().abGroup())
            AppEvents.logInterstitial("ads_inter_click_all_" + RemoteConfig.get().abGroup())
            AppEvents.logInterstitial("ads_inter_click_all")
            AppPrefs.get(this).setInterstitialClickScene("viewback")
        }
    }

    fun logTempPopShow() {
        val stencil = pendingStencil
        if (stencil != null) {
            val face = if (isMultiFaceStencil()) "face2" else "face1"
            AppEvents.logTempPop("a_temp_pop_show_all")
            val level = StencilLabels.levelOf(stencil)
            val tag = stencil.tagName
            AppEvents.logTempPop("a_temp_pop_show_${tag}_${level}_$face")
            AppEvents.logTempPop("a_temp_pop_show_" + tag + "_all_" + face)
        }
    }

    fun updateEditButton(logShow: Boolean?) {
        if (isReportShowing) {
            editButton()?.visibility = View.GONE
            return
        }
        if (!EditorFeature.isAvailable(this)) {
            editButton()?.visibility = View.GONE
            return
        }
        editButton()?.visibility = View.VISIBLE
        if (logShow == true) {
            val vip = if (PurchaseStates.isVip(BillingStore.get(this).purchases)) "Y" else "N"
            AppEvents.logEditor("a_editor_show_all")
            AppEvents.logEditor("a_editor_show_all_$vip")
            AppEvents.logEditor("a_editor_show_face_$vip")
        }
    }

    companion object {
        /** Rebuilds the face list from the latest stencil results (the portrait tiles' call). */
        @JvmStatic
        fun refreshFaceList(activity: AiPortraitResultActivity) = activity.refreshFaceList(null, true)

        /** Rebuilds the face and more-stencil lists from the latest stencil results. */
        @JvmStatic
        fun refreshResult(activity: AiPortraitResultActivity) {
            activity.refreshFaceList(null, true)
            activity.refreshMoreStencils(null)
        }

        const val DEFAULT_FLAG = 0

        fun start(
            context: Context,
            aiPortraitModel: AiPortraitModel,
            stencilModel: StencilModel,
            isEdited: Boolean?,
            userImages: List<UserImage>
        ) {
            val message = StringDecoder.decode("", "") +
                aiPortraitModel + StringDecoder.decode("", "") + stencilModel +
                StringDecoder.decode("", "") + userImages
            Log.d(AppLog.TAG, message)
            val intent = Intent(context, RAiPortraitResult::class.java)
            intent.putExtra("edl_bt", aiPortraitModel.beginTimestamp)
            intent.putExtra("edb_iep", isEdited)
            val processData = ProcessData(stencilModel, userImages)
            intent.putExtra("bundle_key_process_data", processData)
            context.startActivity(intent)
        }
    }
}
