/*
 * Lets the user pick two face photos for an AI video effect, previews the effect's video, and then
 * either starts processing or routes to a purchase screen. All selection state lives in the JSON
 * string selectedFacesJson. onFaceSelected records which slot is being filled and sends it, with
 * the video model, to the album screen. The result comes back through onNewIntent, and getFacePath
 * reads each slot's path back out for the two face views. startProcessing checks both paths, then
 * spends a stored count and hands the job to AiVideoProcessingHelper, opens the video purchase
 * screen, or forwards the payload to one of two next screens chosen by remote config. The JSON
 * survives recreation through saved instance state, and the ExoPlayer follows onResume, onPause
 * and onDestroy.
 */
package ai.photo.enhancer.photoclear.video.a_select

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RAiVideoMelvoNorView
import ai.photo.enhancer.photoclear.RAiDalnoVel
import ai.photo.enhancer.photoclear.RAiDalnoVelList
import ai.photo.enhancer.photoclear.RMain
import ai.photo.enhancer.photoclear.SharedInstance
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapAiVideoActivity
import app.photo.actions.ActivityActionFunction
import app.photo.actions.BranchingActionTask
import app.photo.actions.MultiStepActionTask
import app.analytics.EventLogger
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.avatar2.ActivityLambda
import clicks.DebounceFaceSelectClickListener
import app.ui.callbacks.MelvoNorClickAction
import app.ui.callbacks.VideoFaceClickAction
import contextutil.ColorUtils
import com.airbnb.lottie.LottieAnimationView
import app.device.PreferenceKeys
import app.device.ScreenUtils
import app.device.setDebouncedClickListener
import dialogs.FaceSelectDialog
import fonts.FontResources
import app.iap.IapRepo
import app.iap.ProductCatalog
import log.LogUtil
import log.Logger
import app.media2.VideoCacheHolder
import app.ui.misc.ResultScreenFunction
import app.model2.VideoModel
import org.json.JSONArray
import org.json.JSONObject
import playback.PlayerListener
import app.prefs.PhotoPrefRepository
import app.home.ProcessData
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.RemoteConfig
import app.iap.callbacks.DrawableCenteredSpan
import clock.MonotonicClock
import app.upload.AiVideoProcessingHelper

/**
 * AI视频选脸Activity
 */
open class AiVideoSelectTwoFaceActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.r_ai_video_select_2_2

    /**
     * Shared selection state for every method below. "kcn_sfi" holds the slot being filled, and
     * "kcn_sffp"/"kcn_ssfp" hold the two face paths. An empty string means nothing is selected,
     * and every reader checks for it before parsing.
     */
    var selectedFacesJson: String = ""
    var faceDialog: FaceSelectDialog? = null
    /**
     * Slot the open dialog will select on confirm. It is overwritten on each showFaceDialog call,
     * even when the dialog is already visible, so confirm always uses the latest tapped slot.
     */
    var pendingFaceIndex: Int = 1
    /**
     * Read from ProcessData.fromAiVideoResultB and passed back unchanged into every ProcessData
     * this screen builds and into startNewProcess.
     */
    var autoProcess: Boolean = false

    var faceHintView: View? = null
    var faceDoneView: View? = null
    var firstFaceView: RAiVideoMelvoNorView? = null
    var secondFaceView: RAiVideoMelvoNorView? = null
    var previewContainer: View? = null
    var playerView: PlayerView? = null
    var player: ExoPlayer? = null
    var loadingAnimation: LottieAnimationView? = null
    var hintView: View? = null
    var titleText: AppCompatTextView? = null
    var emptyStateView: View? = null
    var videoItem: VideoModel? = null

    override fun initView() {
        // Uses the typed getParcelableExtra overload on API 33 and above, and the deprecated cast
        // form below that. If the extra is missing or of another type, videoItem,
        // selectedFacesJson and autoProcess keep their defaults.
        val processData: ProcessData? = if (intent.hasExtra("bundle_key_process_data")) {
            if (Build.VERSION.SDK_INT >= 33) {
                intent.getParcelableExtra("bundle_key_process_data", ProcessData::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<Parcelable>("bundle_key_process_data") as? ProcessData
            }
        } else null

        if (processData != null) {
            videoItem = processData.aiVideoModel
            selectedFacesJson = processData.aiVideoSelectFiles
            autoProcess = processData.fromAiVideoResultB ?: false
        }
        EventLogger.logEvent("video", "a_video_choose_show", AnalyticsLogger.NONE)
    }

    /**
     * View lookup, click wiring and player setup all happen here, using videoItem and
     * selectedFacesJson as they stand when this runs.
     */
    override fun applyEdgeToEdge() {
        applyTopInset(R.id.navbar)
        super.applyEdgeToEdge()
        faceHintView = findViewById(R.id.face_hint_view)
        faceDoneView = findViewById(R.id.face_done_view)
        firstFaceView = findViewById(R.id.face_select_1)
        secondFaceView = findViewById(R.id.face_select_2)
        previewContainer = findViewById(R.id.album_list_bg)
        playerView = findViewById(R.id.r_ai_video_select_video_view)
        loadingAnimation = findViewById(R.id.r_ai_video_select_aLAV)
        hintView = findViewById(R.id.r_ai_video_select_hint)
        titleText = findViewById(R.id.r_ai_video_select_tv_title)
        emptyStateView = findViewById(R.id.r_ai_video_select_empty_state)

        setDebouncedClick(R.id.back) { MultiStepActionTask(this, 5)() }
        titleText?.let { setDebouncedClickListener(it, DebounceFaceSelectClickListener(this, 4)) }
        firstFaceView?.let { setDebouncedClickListener(it, MelvoNorClickAction(this, 4)) }
        secondFaceView?.let { setDebouncedClickListener(it, VideoFaceClickAction(this, 2)) }
        firstFaceView?.setupButtons(
            1,
            BranchingActionTask(this, 6),
            ResultScreenFunction(this, 6)
        )
        secondFaceView?.setupButtons(
            2,
            ActivityLambda(this, 3),
            ActivityActionFunction(this, 4)
        )
        // Slot images come straight from the JSON paths. updateFaceStatus follows so the title and
        // hint match what the views now show.
        firstFaceView?.setImageUrl(getFacePath(1))
        secondFaceView?.setImageUrl(getFacePath(2))
        updateFaceStatus()

        // 根据屏幕高度和宽高比调整预览区域比例；屏幕过矮或过宽时隐藏预览
        val widthPx = ScreenUtils.getScreenWidthPx(this)
        val heightPx = ScreenUtils.getScreenHeightPx(this)
        val aspectRatio = widthPx * 1f / heightPx
        // Playback runs only on screens at least 1400 px tall with width/height at most 0.83. For
        // example, 1080x2400 gives 0.45, keeps the layout's own ratio and plays. 1600x2000 gives
        // 0.8 and switches to 375:200. 720x1640 gives about 0.44 and drops the ratio. 1200x1400
        // gives about 0.86 and goes to the else branch.
        if (heightPx >= 1400 && !(aspectRatio > 0.83)) {
            if (aspectRatio < 0.45) {
                (previewContainer?.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = null
            } else if (aspectRatio > 0.75) {
                (previewContainer?.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "375:200"
            }
            videoItem?.let { item ->
                val videoUrl = item.mp4Url
                if (videoUrl != null && playerView != null) {
                    // A single player is built and then reused. Only a freshly built player gets
                    // the PlayerListener, so the listener is not added twice.
                    if (player == null) {
                        player?.stop()
                        player?.release()
                        player = null
                        val exoPlayer = ExoPlayer.Builder(this).build()
                        player = exoPlayer
                        exoPlayer.addListener(PlayerListener(this))
                    }
                    playerView?.setPlayer(player)
                    // The video is loaded through the cache proxy URL for mp4Url rather than the
                    // raw URL. It loops with REPEAT_MODE_ONE and starts as soon as it is prepared.
                    val mediaItem =
                        MediaItem.fromUri(
                            VideoCacheHolder.getProxyUrl2(
                                this.applicationContext,
                                videoUrl
                            )
                        )
                    player?.setMediaItem(mediaItem)
                    player?.setRepeatMode(Player.REPEAT_MODE_ONE)
                    player?.prepare()
                    player?.setPlayWhenReady(true)
                }
            }
        } else {
            // These three views are hidden and the Lottie animation cancelled, because no video
            // will load to replace them.
            emptyStateView?.setVisibility(View.GONE)
            loadingAnimation?.setVisibility(View.GONE)
            hintView?.setVisibility(View.GONE)
            loadingAnimation?.cancelAnimation()
        }

        val item1 = findViewById<AppCompatTextView>(R.id.aiVideoItem1)
        val item2 = findViewById<AppCompatTextView>(R.id.aiVideoItem2)
        val item3 = findViewById<AppCompatTextView>(R.id.aiVideoItem3)
        // The two gold lines and one purple line each get their <b> section styled by
        // buildColoredBoldText.
        item1.setText(buildColoredBoldText(ColorUtils.getColor(this, R.color.colorGoldOne), getString(R.string.v11)))
        item2.setText(buildColoredBoldText(ColorUtils.getColor(this, R.color.colorGoldOne), getString(R.string.v12)))
        item3.setText(buildColoredBoldText(ColorUtils.getColor(this, R.color.purple_text), getString(R.string.v13)))
    }

    // 选择第 index 张人脸（1 或 2）：需要时先弹出提示框，否则记录序号并打开相册
    fun onFaceSelected(index: Int) {
        // The dialog is skipped for good once the video type is marked shown, which
        // startProcessing does. Otherwise it reappears only after 24 whole hours since the last
        // showing. For example, 90,000,000 ms elapsed is 25 h and shows it, while 86,399,999 ms
        // truncates to 23 h and skips it. A missing videoType defaults to 2.
        val prefRepo = PhotoPrefRepository.providerInstance.getInstance(this)
        val needShowDialog = if (prefRepo.isPortraitAvatarShown(videoItem?.videoType ?: 2)) {
            false
        } else {
            val lastShownTime = PhotoPrefRepository.providerInstance.getInstance(this)
                .getLavDuration(videoItem?.videoType ?: 2)
            val now = MonotonicClock.currentTimeMillis()
            (now - lastShownTime) / 3600000L >= 24L
        }
        // The dialog's confirm calls back into this method. showFaceDialog has just stored the
        // current time, so that second pass skips the dialog and reaches the album.
        if (needShowDialog) {
            showFaceDialog(index)
            return
        }
        // Only the slot key is set; any face paths already stored under other keys are kept and
        // travel to the album screen in the ProcessData.
        if (selectedFacesJson.isEmpty()) {
            val jsonObject = JSONObject()
            jsonObject.put("kcn_sfi", index)
            selectedFacesJson = jsonObject.toString()
        } else {
            val jsonObject = JSONObject(selectedFacesJson)
            jsonObject.put("kcn_sfi", index)
            selectedFacesJson = jsonObject.toString()
        }
        val processData = ProcessData(aiVideoModel = videoItem, aiVideoSelectFiles = selectedFacesJson, fromAiVideoResultB = autoProcess)
        val builder = SelectPhotoActivity.Launcher
        builder.startPhotoList(this, 12431230, processData, 12)
    }

    /**
     * Reuses one dialog instance and does nothing further while it is showing. Each real showing
     * stores the current time per video type, which is the timestamp onFaceSelected measures its
     * 24-hour gap from.
     */
    fun showFaceDialog(index: Int) {
        pendingFaceIndex = index
        val existingDialog = faceDialog
        if (existingDialog != null && existingDialog.isShowing) {
            return
        }
        if (faceDialog == null) {
            val dialogListener = object : FaceSelectDialog.Listener {
                override fun onConfirm() {
                    onFaceSelected(pendingFaceIndex)
                }
            }
            val dialog = FaceSelectDialog(this, 12)
            dialog.listener = dialogListener
            dialog.setup()
            faceDialog = dialog
        }
        faceDialog?.show()
        val prefRepo = PhotoPrefRepository.providerInstance.getInstance(this)
        val videoType = videoItem?.videoType ?: 2
        prefRepo.setLavDuration(videoType, MonotonicClock.currentTimeMillis())
    }

    /**
     * Blanks only the chosen slot's path in the JSON. updateFaceStatus reads the views' image
     * visibility, not the JSON, so the title reflects whatever images the views still show.
     */
    fun clearFaceInJson(target: Int) {
        if (selectedFacesJson.isEmpty()) return
        val jsonObject = JSONObject(selectedFacesJson)
        if (target == 1) {
            jsonObject.put("kcn_sffp", "")
        } else {
            jsonObject.put("kcn_ssfp", "")
        }
        selectedFacesJson = jsonObject.toString()
        updateFaceStatus()
    }

    /**
     * Each empty slot is blanked in the JSON and the call stops there, so the first missing face
     * ends it before the second is checked. A null videoItem also stops here silently.
     */
    fun startProcessing() {
        val face1 = getFacePath(1)
        val face2 = getFacePath(2)
        if (face1.isEmpty()) {
            clearFaceInJson(1)
            return
        }
        if (face2.isEmpty()) {
            clearFaceInJson(2)
            return
        }
        if (videoItem == null) {
            return
        }
        val prefRepo = PhotoPrefRepository.providerInstance.getInstance(this)
        val restoreCount = prefRepo.getRestoreStartCount()
        // A positive stored count starts processing at once and consumes one count (restoreCount -
        // 1). It then returns to RMain with CLEAR_TOP and extra "ei_ti"=10, and closes this
        // screen.
        if (restoreCount > 0) {
            val prefStore = PreferenceKeys.prefStore(prefRepo.appContext)
            if (prefStore.getBoolean("pb_ibnavt", false)) {
                EventLogger.logEvent("video", "video_effect_buy_all", AnalyticsLogger.NONE)
                val eventName = "video_effect_buy_" + videoItem?.id
                EventLogger.logEvent("video", eventName, AnalyticsLogger.NONE)
                prefRepo.setBannerNavigated(false)
            }
            // Marks this video type so onFaceSelected no longer shows the face dialog for it.
            prefRepo.setPortraitAvatarShown(videoItem?.videoType ?: 2)
            val deviceId = prefRepo.getDeviceId()
            val videoId = videoItem?.id ?: ""
            // Payload shape is {"kcn_ufp":{"kcn_ufp":[{"kcn_p":face1},{"kcn_p":face2}]}}, with the
            // two paths in slot order. The same shape is built again in the other branch.
            val faceUrls = listOf(getFacePath(1), getFacePath(2))
            val userFileInfoJson = org.json.JSONObject()
            val facesArray = org.json.JSONArray()
            for (path in faceUrls) {
                val faceObj = org.json.JSONObject()
                faceObj.put("kcn_p", path)
                facesArray.put(faceObj)
            }
            val wrapperObj = org.json.JSONObject()
            wrapperObj.put("kcn_ufp", facesArray)
            userFileInfoJson.put("kcn_ufp", wrapperObj)
            val userFileInfos = userFileInfoJson.toString()
            AiVideoProcessingHelper.startNewProcess(deviceId, videoId, userFileInfos, autoProcess)
            prefRepo.setAvatarRetryTimes(restoreCount - 1)
            val intent = android.content.Intent(this, RMain::class.java)
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("ei_ti", 10)
            startActivity(intent)
            finish()
        } else {
            val prefStore = PreferenceKeys.prefStore(prefRepo.appContext)
            PreferenceKeys.putBoolean(prefStore, "pb_isavi", true)
            SharedInstance.refresh()
            SharedInstance.refresh()
            // 未购买时根据远程配置决定是否先进入视频付费页
            if (prefRepo.getAvatarUpdateTimes() < 1 &&
                !ProductCatalog.isValidType(IapRepo.getInstance(this).getPurchaseType())
            ) {
                val privacyRemoteConfig = RemoteConfig.getInstance()
                SharedInstance.refresh()
                if (privacyRemoteConfig.enabledFlag != "1") {
                    // Channel type is 45, or 53 when the video came from a list, and is passed
                    // with the video's URL and id.
                    var channelType = 45
                    val videoModel = videoItem
                    if (videoModel?.isFromList == true) {
                        channelType = 53
                    }
                    val mp4Url = videoModel?.mp4Url ?: ""
                    val videoId = videoModel?.id ?: ""
                    IapAiVideoActivity.start(
                        this,
                        1001,
                        mp4Url,
                        videoId,
                        channelType,
                        1
                    )
                    return
                }
            }
            val videoModel = videoItem
            val faceUrls = listOf(getFacePath(1), getFacePath(2))
            val userFileInfoJson = org.json.JSONObject()
            val facesArray = org.json.JSONArray()
            for (path in faceUrls) {
                val faceObj = org.json.JSONObject()
                faceObj.put("kcn_p", path)
                facesArray.put(faceObj)
            }
            val wrapperObj = org.json.JSONObject()
            wrapperObj.put("kcn_ufp", facesArray)
            userFileInfoJson.put("kcn_ufp", wrapperObj)
            val userFileInfos = userFileInfoJson.toString()
            // Unlike the JSON-in, JSON-out path in onFaceSelected, the next screen receives the
            // built payload, not selectedFacesJson, as aiVideoSelectFiles.
            val processData = ProcessData(aiVideoModel = videoModel, aiVideoSelectFiles = userFileInfos, fromAiVideoResultB = autoProcess)
            // Handle A/B test logic
            val privacyRemoteConfig = RemoteConfig.getInstance()
            // Group "B" with grouping enabled opens the list variant. Every other combination
            // opens RAiDalnoVel. This branch leaves the activity open, unlike the processing
            // branch.
            val targetClass = if (privacyRemoteConfig.isGroupEnabled && privacyRemoteConfig.guideGroup == "B") {
                RAiDalnoVelList::class.java
            } else {
                RAiDalnoVel::class.java
            }
            val intent = android.content.Intent(this, targetClass)
            intent.putExtra("bundle_key_process_data", processData)
            startActivity(intent)
        }
    }


    /**
     * Slot 1 reads "kcn_sffp" and any other index reads "kcn_ssfp". Empty JSON or a missing key
     * yields "".
     */
    // The two face slots and their actions, as the guide and face click handlers name them.
    val firstFace: RAiVideoMelvoNorView? get() = firstFaceView
    val secondFace: RAiVideoMelvoNorView? get() = secondFaceView

    /**
     * Entry point used by the slot click handlers; it forwards unchanged to onFaceSelected.
     */
    fun selectImage(index: Int) = onFaceSelected(index)

    /**
     * Entry point used to continue; it forwards unchanged to startProcessing.
     */
    fun onContinue() = startProcessing()

    fun getFacePath(index: Int): String {
        if (selectedFacesJson.isEmpty()) {
            return ""
        }
        // The JSON is parsed afresh on each call, so it always reflects the current
        // selectedFacesJson. A malformed string throws JSONException here.
        val jsonObject = JSONObject(selectedFacesJson)
        if (index == 1) {
            return if (jsonObject.has("kcn_sffp")) {
                jsonObject.getString("kcn_sffp")
            } else {
                ""
            }
        }
        return if (jsonObject.has("kcn_ssfp")) {
            jsonObject.getString("kcn_ssfp")
        } else {
            ""
        }
    }

    /**
     * Both views must report a visible image for the done state. A null view counts as not
     * visible.
     */
    fun updateFaceStatus() {
        if (firstFaceView?.isImageVisible() == true && secondFaceView?.isImageVisible() == true) {
            titleText?.text = getString(R.string.hint_all_faces_selected)
            faceHintView?.visibility = View.INVISIBLE
            faceDoneView?.visibility = View.VISIBLE
        } else {
            titleText?.text = getString(R.string.hint_select_faces)
            faceHintView?.visibility = View.VISIBLE
            faceDoneView?.visibility = View.INVISIBLE
        }
    }

    /**
     * Style offsets are computed on the tagged text and mapped onto the cleaned text. For example,
     * "a<b>xy</b>z" gives start 1 and end 6-3=3, and the cleaned "axyz" styles "xy". The minus 3
     * removes the length of "<b>".
     */
    fun buildColoredBoldText(color: Int, text: String): SpannableString {
        val startIndex = text.indexOf("<b>")
        val endIndex = text.indexOf("</b>") - 3
        val cleanText = text.replace("<b>", "").replace("</b>", "")
        val spannedText = SpannableString(cleanText)
        // Without a "<b>" tag the start is -1, so setSpan throws. The error is logged and the
        // cleaned text is returned without styling.
        try {
            spannedText.setSpan(
                DrawableCenteredSpan(
                    FontResources.getDrawable(
                        this,
                        R.drawable.bullet
                    )
                ),
                startIndex,
                endIndex,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            spannedText.setSpan(
                ForegroundColorSpan(color),
                startIndex,
                endIndex,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        } catch (t: Throwable) {
            LogUtil.logError("avstfagtcst", t)
        }
        return spannedText
    }

    companion object {
        const val defaultIndex = 0
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val newProcessData: ProcessData? = if (intent.hasExtra("bundle_key_process_data")) {
            if (Build.VERSION.SDK_INT >= 33) {
                intent.getParcelableExtra("bundle_key_process_data", ProcessData::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<Parcelable>("bundle_key_process_data") as? ProcessData
            }
        } else null
        // The album screen's result replaces the whole JSON. An intent without ProcessData clears
        // both slots, and the views and title are refreshed to match.
        val selectFiles = newProcessData?.aiVideoSelectFiles ?: ""
        selectedFacesJson = selectFiles
        firstFaceView?.setImageUrl(getFacePath(1))
        secondFaceView?.setImageUrl(getFacePath(2))
        updateFaceStatus()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // The saved value is used only when the key exists. The views are refreshed only for a
        // non-empty value, so an empty restore leaves them as applyEdgeToEdge set them.
        if (savedInstanceState.containsKey("bksf")) {
            selectedFacesJson = savedInstanceState.getString("bksf") ?: ""
            if (selectedFacesJson.isNotEmpty()) {
                firstFaceView?.setImageUrl(getFacePath(1))
                secondFaceView?.setImageUrl(getFacePath(2))
                updateFaceStatus()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nothing is saved for an empty selection, so restore then keeps the field's current
        // value.
        if (selectedFacesJson.isNotEmpty()) {
            outState.putString("bksf", selectedFacesJson)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.logBeta("AiVideo onActivityResult requestCode:$requestCode resultCode:$resultCode")
        // Only a result of 200 from the purchase screen opened under request 1001 retries
        // processing; any other result leaves the screen as is.
        if (requestCode == 1001 && resultCode == 200) {
            startProcessing()
        }
    }

    override fun onResume() {
        super.onResume()
        // The player is paused and resumed through playWhenReady, so the loaded item and position
        // are kept across pause and resume.
        player?.setPlayWhenReady(true)
    }

    override fun onPause() {
        super.onPause()
        player?.setPlayWhenReady(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is stopped, released and nulled, so no later lifecycle call can touch a
        // released player.
        player?.stop()
        player?.release()
        player = null
    }

}
