/*
 * Lets the user pick a face in a photo for an AI video template, then hands the choice to the next
 * step. initView reads a ProcessData from the launching intent to get the template model.
 * applyEdgeToEdge then binds the views, wires the back and confirm clicks and picks the guide
 * artwork for that template. The FaceCropView callbacks slide a guide in or out and disable or
 * enable the confirm button. submitSelection wraps selectedFilePath in JSON and then does one of
 * three things: starts processing at once while retries remain, opens the purchase screen with
 * request code 1001, or opens the next screen. A result of 200 for that request code runs
 * submitSelection again.
 */
package ai.photo.enhancer.photoclear.video.a_select

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RAiVideoCutPhotoView
import ai.photo.enhancer.photoclear.RAiDalnoVel
import ai.photo.enhancer.photoclear.RAiDalnoVelList
import ai.photo.enhancer.photoclear.RMain
import ai.photo.enhancer.photoclear.SharedInstance
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapAiVideoActivity
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.photo.actions.ActivityActionTask
import app.analytics.EventLogger
import anim.GuideHideListener
import app.callbacks5.SwitchedActivityRunnable
import app.album.ui.IntentCompat
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.RemoteConfig
import contextutil.ColorUtils
import app.animation2.FaceCropView
import app.device.PreferenceKeys
import app.device.setDebouncedClickListener
import app.home.ProcessData
import app.iap.IapRepo
import app.iap.ProductCatalog
import log.LogUtil
import log.Logger
import app.model2.VideoModel
import app.prefs.PhotoPrefRepository
import fonts.FontResources
import app.iap.callbacks.DrawableCenteredSpan
import app.ui2.ClickHandler
import app.upload.AiVideoProcessingHelper
import com.airbnb.lottie.LottieAnimationView
import org.json.JSONArray
import org.json.JSONObject

/**
 * Acts as the FaceCropView.FaceListener, so face-selection changes in the crop view drive the
 * guide overlay and the confirm button state.
 */
open class AiVideoCutPhotoActivity : BaseActivity(),  FaceCropView.FaceListener  {
    var videoCutView: RAiVideoCutPhotoView? =null
    var loadingAnimation: LottieAnimationView? = null
    var confirmButton: AppCompatTextView? = null
    var guideView: View?=null
    var processData:ProcessData?=null
    var selectedItem: VideoModel?=null
    /**
     * Set true when onNoFaceSelected first shows the guide; onFaceSelected only animates the guide
     * away while this is true.
     */
    var animating = false
    /**
     * Filled from ProcessData.aiVideoSelectFiles in initView when the intent carries process data.
     */
    var sourceName: String? = ""
    var bksParam: String = ""
    /**
     * submitSelection returns at once while this is empty, and it is the only path written into
     * the selection JSON.
     */
    var selectedFilePath: String = ""



    /**
     * Shows the guide only when no animation has started and the guide is not already visible, so
     * repeated callbacks do not restart it.
     */
    override fun onNoFaceSelected() {
        guideView?.let {
            if (!animating) {
                animating = true
                if (it.getVisibility() != View.VISIBLE) {
                    it.setVisibility(View.VISIBLE)
                    // Slides from one guide height above its place down to zero; for a 120 px
                    // guide, translationY runs from -120 to 0 over 300 ms while alpha fades from 0
                    // to 1.
                    val animator1: ObjectAnimator = ObjectAnimator.ofFloat(it, "translationY", -it.getHeight().toFloat(), 0f)
                    animator1.setInterpolator(LinearInterpolator())
                    animator1.setDuration(300)
                    val animator2: ObjectAnimator = ObjectAnimator.ofFloat(it, "alpha", 0f, 1f)
                    animator2.setInterpolator(LinearInterpolator())
                    animator2.setDuration(300)
                    val animatorSet = AnimatorSet()
                    animatorSet.play(animator1).with(animator2)
                    animatorSet.start()
                }
            }
        }
        // Runs even when the guide was already showing, so confirm stays off whenever no face is
        // chosen.
        confirmButton?.isEnabled=false


    }

    /**
     * Reverses the show animation, moving the guide back up by its height and fading it out, but
     * only when it is visible and was shown by onNoFaceSelected.
     */
    override fun onFaceSelected() {
        guideView?.let {
            if (it.getVisibility() == View.VISIBLE) {
              if(animating) {
                  val animator1: ObjectAnimator = ObjectAnimator.ofFloat(it, "translationY", 0f, -it.getHeight().toFloat())
                  animator1.setInterpolator(LinearInterpolator())
                  animator1.setDuration(300)
                  val animator2: ObjectAnimator = ObjectAnimator.ofFloat(it, "alpha", 1f, 0f)
                  animator2.setInterpolator(LinearInterpolator())
                  animator2.setDuration(300)
                  val animatorSet = AnimatorSet()
                  animatorSet.play(animator1).with(animator2)
                  animatorSet.start()
                  // The listener is attached after start; it receives the guide view and this
                  // activity for the end of the hide animation.
                  animatorSet.addListener(GuideHideListener(it,   this))

              }

            }
           }
        // Runs whether or not the guide was hidden, so any face selection re-enables confirm.
        confirmButton?.isEnabled=true
    }



    override fun getLayoutId(): Int {
        return R.layout.activity_ai_video_cut
    }

    override fun initView() {
        // If the extra is absent, Kotlin's toString on a null String gives the text "null", not an
        // empty string.
        bksParam = getIntent().getStringExtra("bks_p").toString()
        val intent = getIntent()
        if (intent.hasExtra("bundle_key_process_data")) {
            // On API 33 and above the typed read goes through IntentCompat; older versions use the
            // untyped getParcelableExtra with a safe cast, so a wrong type yields null.
            processData = if (Build.VERSION.SDK_INT >= 33) {
                IntentCompat.readProcessData(intent) as ProcessData?
            } else {
                intent.getParcelableExtra<Parcelable>("bundle_key_process_data") as? ProcessData
            }
        }
        // Without process data, selectedItem stays null and submitSelection returns without doing
        // anything.
        processData?.let {
            selectedItem = it.aiVideoModel
            sourceName = it.aiVideoSelectFiles


        }
        EventLogger.logEvent("video","a_video_crop_show", AnalyticsLogger.isDebugMode)



    }

    /**
     * Besides insets, this binds all views and listeners, so they are null until it has run.
     */
    override fun applyEdgeToEdge() {
        applyTopInset(2131362393)
        applyTopInset(R.id.guideView)

        super.applyEdgeToEdge()
        videoCutView =findViewById(R.id.videoCutView)
        loadingAnimation=findViewById(R.id.loadingAnimation)
        confirmButton=findViewById(R.id.tv_confirm)
        guideView=findViewById(R.id.guideView)
        // Back is handled by ActivityActionTask with action code 4 behind a debounced click.
        BaseActivity.setDebouncedClick(this,R.id.ivBack) { ActivityActionTask(this, 4)() }

        confirmButton?.let {
            it.setDebouncedClickListener(listener = ClickHandler(this, 2))
        }

        loadingAnimation?.playAnimation()

        // post defers the runnable until the cut view has been attached and laid out.
        videoCutView?.post(SwitchedActivityRunnable(this,2),)

        // Default templates and videoType 3 get the three-image scene guide; every other template
        // gets the two-image crop guide with both headlines highlighted.
        if((selectedItem?.isDefaultType == true) || (selectedItem?.videoType == 3)){
            findViewById<AppCompatImageView>(R.id.ivGuide1).setImageResource(R.drawable.ic_video_guide_cut_welcome_1)
            findViewById<AppCompatImageView>(R.id.ivGuide2).setImageResource(R.drawable.ic_video_guide_cut_welcome_2)
            findViewById<AppCompatImageView>(R.id.ivGuide3).setImageResource(R.drawable.ic_video_guide_cut_welcome_3)
            findViewById<AppCompatTextView>(R.id.tvGuideTop1).text = getString(2131951668)
            findViewById<AppCompatTextView>(R.id.tvGuideTop2).text = buildHighlightedText(ColorUtils.getColor(this, R.color.c_de293f),
                resources.getString(2131951669))
            findViewById<AppCompatTextView>(R.id.tvGuideBot1).text = resources.getString(2131951670)
            findViewById<View>(R.id.guideCutScene).visibility = View.VISIBLE
            findViewById<View>(R.id.guideCutCrop).visibility = View.GONE
        }else{
            findViewById<AppCompatImageView>(R.id.ivGuide1).setImageResource(R.drawable.ic_video_guide_cut_1)
            findViewById<AppCompatImageView>(R.id.ivGuide2).setImageResource(R.drawable.ic_video_guide_cut_2)
            findViewById<AppCompatTextView>(R.id.tvGuideTop1).text = buildHighlightedText(
                ColorUtils.getColor(this, R.color.c_de293f),
                getString(2131951802))
            findViewById<AppCompatTextView>(R.id.tvGuideTop2).text = buildHighlightedText(
                ColorUtils.getColor(this, 2131100021),
                getString(2131951803))
            findViewById<View>(R.id.guideCutScene).visibility = View.GONE
            findViewById<View>(R.id.guideCutCrop).visibility = View.VISIBLE
        }

    }

    /**
     * Strips one <b>…</b> pair and puts a centered drawable span and a colour span over the text
     * that was inside it. For "Tap <b>face</b> now", the start is 4 and the end is 11 - 3 = 8, so
     * the cleaned "Tap face now" is marked over "face".
     */
    fun buildHighlightedText(color: Int, content: String): SpannableString {
        val mask = "<b>"
        val prefixEnd = content.indexOf(mask)
        // end index shifts left by the length of the removed "<b>" tag
        val maskEnd= content.indexOf("</b>") - 3
        val cleaned = content.replace("<b>", "").replace("</b>", "")
        val spannable = SpannableString(cleaned)
        // If either tag is missing, indexOf gives -1 and setSpan throws on the negative index; the
        // catch logs it and the plain cleaned text is returned.
        try {
            val drawable = DrawableCenteredSpan(FontResources.getDrawable(this, 2131296261))
            spannable.setSpan(drawable, prefixEnd, maskEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            spannable.setSpan(ForegroundColorSpan(color), prefixEnd, maskEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        } catch (throwable: Throwable) {
            LogUtil.logError("avstfagtcst", throwable)
        }
        return spannable
    }

    fun submitSelection() {
        if (selectedFilePath.isEmpty()) {
            return
        }
        val video = selectedItem ?: return
        val filePaths = listOf(selectedFilePath)

                // Builds {"kcn_ufp":{"kcn_ufp":[{"kcn_p":path}]}}, and the array here always has
                // one entry.
                var jsonObject=JSONObject()
                val jsonArray=JSONArray()
                for(filePath in filePaths){
                    val json=JSONObject()
                    json.put("kcn_p",filePath)
                    jsonArray.put(json)

                }
                val subObject=JSONObject()
                subObject.put("kcn_ufp",jsonArray)
                jsonObject.put("kcn_ufp",subObject)



        PhotoPrefRepository.Companion.let { repo ->
            val avatarRetryTimes = repo.getInstance(this).avatarRetryTimes
            // The retry count is lowered only after the process has been started. The screen then
            // clears back to RMain with extra "ei_ti" = 10 and finishes, so no purchase check
            // happens.
            if (avatarRetryTimes > 0) {
                // 如果有重试机会，直接走重试链接
                val preferenceStore = PreferenceKeys.getStore(repo.getInstance(this).appContext)
                // When this stored flag is set, two purchase events are logged, one general and
                // one per template id, and setBannerNavigated(false) is called.
                val isNewUser = preferenceStore.getBoolean("pb_ibnavt", false)
                if (isNewUser) {
                    EventLogger.logEvent("video","video_effect_buy_all", AnalyticsLogger.isDebugMode)
                    EventLogger.logEvent("video","video_effect_buy_${video.id}", AnalyticsLogger.isDebugMode)
                    repo.getInstance(this).setBannerNavigated(false)
                }
                repo.getInstance(this).setPortraitAvatarShown(video.videoType)
                val deviceKey = repo.getInstance(this).getDeviceId()
                AiVideoProcessingHelper.startNewProcess(
                    uid = deviceKey,
                    videoType = video.id,
                    selectFiles = jsonObject.toString(),
                    isRegenerate =  (processData?.fromAiVideoResultB == true),
                )
                repo.getInstance(this).setAvatarRetryTimes(avatarRetryTimes - 1)

                val intent = Intent(this, RMain::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    putExtra("ei_ti", 10)
                }
                startActivity(intent)
                finish()
                return
            } else {
                // With no retries left, the "pb_isavi" preference is set to true before the
                // purchase check below.
                PreferenceKeys.putBoolean(PreferenceKeys.getStore(repo.getInstance(this).appContext), "pb_isavi", true)
            }

            SharedInstance.get()
            SharedInstance.get()

            // 如果有付费, 或者remote 配置开放了, 直接走, 否者跳到 付费页
            if (repo.getInstance(this).getAvatarUpdateTimes() < 1 && !ProductCatalog.isValidType(IapRepo.getInstance(this).purchaseType)){
                val remoteConfig = RemoteConfig.getInstance()
                SharedInstance.get()
                val isOpen = remoteConfig.flag == "1"
                if (!isOpen){
                    // Keeps every field of the current process data but replaces
                    // aiVideoSelectFiles with the new JSON; it stays null if there was no process
                    // data.
                    processData=processData?.let {  ProcessData(
                        aiFaceModel = it.aiFaceModel,
                        userImages =  it.userImages ,
                        beginTimestamp = it.beginTimestamp,
                        filtersProcessData = it.filtersProcessData,
                        aiVideoModel = it.aiVideoModel,
                        aiVideoSelectFiles = jsonObject.toString(),
                        fromRestoreResult = it.fromRestoreResult,
                        aiRestoreProcessData = it.aiRestoreProcessData,
                        fromAiVideoResultB = it.fromAiVideoResultB,
                        fromBrareLorResult = it.fromBrareLorResult,
                    )}
                    // Request code 1001 matches the check in onActivityResult, and the source code
                    // is 53 for list-launched templates, 45 otherwise.
                    IapAiVideoActivity.start(
                        this,
                        1001,
                        video.mp4Url,
                        video.id,
                        if (video.isFromList) 53 else 45,
                        1
                    )
                    return
                }
            }

            // Carries only the model, the selection JSON and the regenerate flag; other fields of
            // the incoming process data are not passed on.
            val newProcessData = ProcessData(
                aiVideoModel = video,
                aiVideoSelectFiles = jsonObject.toString(),
                fromAiVideoResultB = (processData?.fromAiVideoResultB == true),
            )
            // The list guide is used only when the remote config enables it and the group tag is
            // "B". Every other case uses RAiDalnoVel.
            val target =
                if ((RemoteConfig.getInstance().useListGuide())) {
                    if(RemoteConfig.getInstance().groupTag().equals("B")){
                        RAiDalnoVelList::class.java
                    }else{
                        RAiDalnoVel::class.java
                    }


                } else {
                    RAiDalnoVel::class.java
                }
            // Unlike the retry path, this screen is not finished, so back returns to it.
            val intent=Intent(this, target)
            intent.putExtra("bundle_key_process_data",newProcessData)
            startActivity(intent)

        }
    }

    /**
     * A purchase reported with 200 re-runs the whole decision in submitSelection, which reads
     * selectedFilePath and selectedItem again, so both must still be set then.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.logBeta("AiVideo onActivityResult requestCode:$requestCode resultCode:$resultCode")
        // the purchase page reports success with result code 200
        if (requestCode == 1001 && resultCode == 200) {
            submitSelection()
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
