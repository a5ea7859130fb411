/*
 * Runs the home screen: it reads an optional image path or a card type from the launch intent,
 * validates any path, and then shows an interstitial ad or starts the card animations straight
 * away. Taps on the enhance and cartoon cards go through openByType, which opens PreviewActivity
 * while an image path is held and PhotoListActivity otherwise. initData and onNewIntent run
 * integrity checks, and initData also copies the debug setting into several singletons and
 * registers this activity with BillingHolder. onResume runs a chain of guide and permission
 * prompts in which the first step that returns true skips the rest. onDestroy unregisters from
 * billing and ads and drops the bitmaps and animators held by the three animation views.
 */
package ai.photo.enhancer.photoclear

import adlistener.AdListener
import ads.AdHelper
import ai.photo.enhancer.photoclear.newhome.CartoonCardAnimView
import ai.photo.enhancer.photoclear.newhome.CartoonLongCardAnimView
import ai.photo.enhancer.photoclear.newhome.EnhanceCardAnimView
import ai.photo.enhancer.photoclear.pages.b_main.PhotoListActivity
import ai.photo.enhancer.photoclear.pages.b_main.SettingsActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import ai.photo.enhancer.photoclear.process.c_preview.PreviewActivity
import analytics.Analytics
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.f.FeedbackActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView
import anim.EnhanceBlock
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import billing.BillingHolder
import app.security.SignatureVerifier as ResultCheck
import core.AdLifecycle
import i.AppConfig
import core.DebugState
import core.FeatureFlags
import core.PermissionRequester
import dialog.ImageErrorDialog
import errors.ErrorLogger
import exit.ExitDialog
import exit.ExitListener
import ext.clickMinInterval
import feedbackinfo.FeedbackInfo
import guard.SignatureGuard
import image.ImageUriLoader
import app.security.SignatureVerifier as SignatureKeeper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import permission.PermissionChecker
import pro.ProManager
import app.security.SignatureVerifier as SignatureSentinel
import settings.DeviceInfo
import settings.PrivacySettings
import share.ShareContent
import app.security.SignatureVerifier as SignatureShield
import state.ProcessState
import app.request.StringDecoder
import subscribe.SubscribeDialog
import unnamed.AdController
import unnamed.AdFactory
import unnamed.BannerAds
import utils.GuideDialogs
import utils.ResultUtils
import app.security.SignatureVerifier as SignatureWarden
import java.io.File

/**
 * Also acts as an ErrorLogger, but onError has an empty body, so errors reported through that
 * interface are dropped.
 */
class NewMainActivity : BaseActivity(), ErrorLogger {
    /**
     * The extra keys are decoded once, when the class loads; start writes its extras with its own
     * decode calls, so those keys must stay identical to these constants for initData and
     * handleIntent to find the values.
     */
    companion object {
        val EXTRA_IMAGE_PATH = StringDecoder.decode("", "")
        val EXTRA_FLAG = StringDecoder.decode("", "")
        val EXTRA_TYPE = StringDecoder.decode("", "")

        /**
         * A null imagePath adds no path extra, so handleIntent falls through to its type branch;
         * flag defaults to false, which makes initData sync the privacy settings. The analytics
         * event is logged after startActivity and is logged twice when DebugState.isDebug is set,
         * once with a variant value.
         */
        fun start(activity: Activity, imagePath: String? = null, flag:Boolean=false) {
            val intent = Intent(activity, NewMainActivity::class.java)
            imagePath?.let { intent.putExtra(StringDecoder.decode("", ""), it) }
            intent.putExtra(StringDecoder.decode("", ""), flag)
            activity.startActivity(intent)
            val source = AppConfig.get().launchSource()
            val value = "" + "" + source
            val event = "" + "" + value + "" + ""
            if (DebugState.isDebug) {
                Analytics.logEvent(event, "" + "" + value)
            }
            Analytics.logEvent(event, value)

        }
    }

    /**
     * All view fields are nullable and are filled in initView; callers reach them with ?. so that
     * a call made before binding, or with an id missing from the layout, does nothing.
     */
    private var proLayout: View?=null
    private var settingsButton: AppCompatImageView?=null
    private var enhanceCard: View?=null
    private var enhanceAnimView: EnhanceCardAnimView?=null
    
    private var enhanceArrow: AppCompatImageView?=null
   
    private var cartoonCard: View?=null
    private var cartoonAnimView: CartoonCardAnimView?=null
    private var cartoonLongAnimView: CartoonLongCardAnimView?=null
    private var cartoonArrow: AppCompatImageView?=null
    private var feedbackView: View?=null
    private var adLayout: LinearLayout?=null
    
    /**
     * Set by onResume's prompt chain once any step has taken over the screen; onPause clears it so
     * that each resume evaluates the whole chain again.
     */
    private var handled = false

    /**
     * Written by handleIntent and consumed by openByType; the empty string means there is no
     * pending image, and the next card tap then opens the photo list.
     */
    private var imagePath = ""

    override fun getLayoutId() = R.layout.activity_new_main


    override fun initData() {
        // Signature integrity check; on even milliseconds only a random prefix is compared
        try {
            // Compares a 31-character slice of the signature text (2700 - 2669) with the expected
            // bytes.
            val signature = SignatureShield.signature(this).substring(2669, 2700)
            val actual = signature.toByteArray(Charsets.UTF_8)
            val expected = "".toByteArray(Charsets.UTF_8)
            if (System.currentTimeMillis() % 2 == 0L) {
                val last = SignatureShield.random.nextInt(0, actual.size / 2)
                var index = 0
                var mismatch = false
                while (index <= last) {
                    if (actual[index] != expected[index]) {
                        mismatch = true
                        break
                    }
                    index++
                }
                if (mismatch) {
                    SignatureShield.fail()
                }
            } else if (!expected.contentEquals(actual)) {
                SignatureShield.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception inside the block, including a substring range beyond the end of a
            // shorter signature string, also ends in fail().
            SignatureShield.fail()
        }
        // Signature integrity check; on even milliseconds only a random prefix is compared
        try {
            val signature = SignatureSentinel.signature(this).substring(198, 229)
            val actual = signature.toByteArray(Charsets.UTF_8)
            val expected = "".toByteArray(Charsets.UTF_8)
            if (System.currentTimeMillis() % 2 == 0L) {
                val last = SignatureSentinel.random.nextInt(0, actual.size / 2)
                var index = 0
                var mismatch = false
                while (index <= last) {
                    if (actual[index] != expected[index]) {
                        mismatch = true
                        break
                    }
                    index++
                }
                if (mismatch) {
                    SignatureSentinel.fail()
                }
            } else if (!expected.contentEquals(actual)) {
                SignatureSentinel.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SignatureSentinel.fail()
        }
        // The flag is false for a normal start call, so the sync runs by default and is skipped
        // only when a caller passes true.
        if (!intent.getBooleanExtra(EXTRA_FLAG, false)) {
            PrivacySettings.get(this).sync()
        }
        // One debug setting drives DebugState, AdController and ProManager, so the debug behaviour
        // of all three follows the same privacy option.
        DebugState.isDebug = PrivacySettings.get(this).isDebugEnabled()
        AdController.isDebug = PrivacySettings.get(this).isDebugEnabled()
        ProManager.isDebug = PrivacySettings.get(this).isDebugEnabled()
        // Arms startAnimations for a single run; it resets this to false after starting the views,
        // so the card animations play once per initData.
        EnhanceBlock.shouldAnimate = true
        // The permission requester's state is refreshed only when the permission is already held;
        // otherwise onResume's prompt chain deals with it.
        if (PermissionChecker.isGranted(this)) {
            PermissionRequester.get(this).refresh()
        }
        // Paired with removeListener in onDestroy; without that removal BillingHolder would keep a
        // reference to the destroyed activity.
        BillingHolder.get(this).addListener(this)
        // Only non-pro users log this event. The value is a prefix plus one of three strings,
        // picked by comparing the A/B group with two values and falling back to the third.
        if (!BillingHolder.get(this).isPro(true)) {
            val prefix = StringDecoder.decode("", "")
            val group = AppConfig.get().abGroup()
            val value = prefix + if (group == StringDecoder.decode("", "")) {
                StringDecoder.decode("", "")
            } else if (group == StringDecoder.decode("", "")) {
                StringDecoder.decode("", "")
            } else {
                StringDecoder.decode("", "")
            }
            val event = "" + "" + value + "" + ""
            if (DebugState.isDebug) {
                Analytics.logEvent(event, "" + "" + value)
            }
            Analytics.logEvent(event, value)
        }
        // When billing is not yet ready, ProManager loads the purchase status itself so the pro
        // state is still available.
        if (!BillingHolder.get(this).isReady()) {
            ProManager.get().loadStatus(this)
        }
    }


    override fun initView() {
     
        // scrollView is looked up but not used afterwards.
        val scrollView: NestedScrollView = findViewById(R.id.view_scroll)
        proLayout = findViewById(R.id.ll_pro)
        settingsButton = findViewById(R.id.iv_setting)
          enhanceCard = findViewById(R.id.view_enhance)
        enhanceAnimView = findViewById(R.id.view_enhance_anim)
        enhanceArrow = findViewById(R.id.iv_enhance_arrow)
        cartoonCard = findViewById(R.id.view_cartoon)
        cartoonAnimView = findViewById(R.id.view_cartoon_anim)
        cartoonLongAnimView = findViewById(R.id.view_cartoon_long_anim)
        cartoonArrow = findViewById(R.id.iv_cartoon_arrow)

        adLayout = findViewById(R.id.ll_ad)
        feedbackView = findViewById(R.id.view_feedback)

     
        proLayout?.clickMinInterval {
            IapActivity.start(this, 1, 301)


        }

        settingsButton?.clickMinInterval {
            val value = StringDecoder.decode("", "")
            StringDecoder.decode("", "")
            val event = StringDecoder.decode("", "")
            if (DebugState.isDebug) {
                Analytics.logEvent(event, "" + "" + value)
            }
            Analytics.logEvent(event, value)
            startActivity(Intent(this, SettingsActivity::class.java))

        }

 
        // The enhance card and its arrow log their own event and then share openByType(1); the
        // cartoon card and its arrow use type 2 in the same way.
        enhanceCard?.clickMinInterval {
            val value = StringDecoder.decode("", "")
            StringDecoder.decode("", "")
            val event = StringDecoder.decode("", "")
            if (DebugState.isDebug) {
                Analytics.logEvent(event, "" + "" + value)
            }
            Analytics.logEvent(event, value)
            openByType(1)

        }

        enhanceArrow?.clickMinInterval {
            val value = StringDecoder.decode("", "")
            StringDecoder.decode("", "")
            val event = StringDecoder.decode("", "")
            if (DebugState.isDebug) {
                Analytics.logEvent(event, "" + "" + value)
            }
            Analytics.logEvent(event, value)
            openByType(1)

        }
        
   

        cartoonCard?.clickMinInterval {
            val value = StringDecoder.decode("", "")
            StringDecoder.decode("", "")
            val event = StringDecoder.decode("", "")
            if (DebugState.isDebug) {
                Analytics.logEvent(event, "" + "" + value)
            }
            Analytics.logEvent(event, value)
            openByType(2)

        }
        cartoonArrow?.clickMinInterval {
            val value = StringDecoder.decode("", "")
            StringDecoder.decode("", "")
            val event = StringDecoder.decode("", "")
            if (DebugState.isDebug) {
                Analytics.logEvent(event, "" + "" + value)
            }
            Analytics.logEvent(event, value)
            openByType(2)

        }

     
        // Builds the feedback email from a fixed text plus the device summary and sends it on the
        // IO dispatcher in GlobalScope. That coroutine is not tied to this activity and can
        // outlive it. The feedback screen then opens with five problem choices taken from string
        // resources.
        feedbackView?.clickMinInterval {
            val value = StringDecoder.decode("", "")
            StringDecoder.decode("", "")
            val event = StringDecoder.decode("", "")
            if (DebugState.isDebug) {
                Analytics.logEvent(event, "" + "" + value)
            }
            Analytics.logEvent(event, value)
            val activity: Activity = this
            val emailText = StringDecoder.decode("", "") + DeviceInfo.get(activity).summary()
            GlobalScope.launch(Dispatchers.IO) {
                ShareContent.send(emailText, activity)
            }
            val email = StringDecoder.decode("", "")
            val version = "${activity.applicationInfo.packageName}${StringDecoder.decode("", "")}"
            val problems = arrayListOf(
                activity.getString(R.string.clean_similar_photos),
                activity.getString(R.string.enhance_colorize),
                activity.getString(R.string.enhance_animate),
                activity.getString(R.string.enhance_repair_creases),
                activity.getString(R.string.something_else)
            )
            val isDebug = PrivacySettings.get(activity).isDebugEnabled()
            val extra = FeedbackInfo.extra(activity)
            FeedbackActivity.U.a(
                activity,
                email,
                version,
                problems,
                true,
                11,
                isDebug,
                extra,
                false,
                null,
                1001
            )

        }



        // Runs after every handler is bound, so an image path passed in the launch intent is
        // handled only once the screen can respond to taps.
        refreshProView()
        handleIntent(intent)


    }





    /**
     * Every registration made in initData and onResume is undone here; skipping any of them would
     * leave singletons holding this activity.
     */
    override fun onDestroy() {
        super.onDestroy()

        BannerAds.get().destroy(this)
        AdController.get().detach(this)
        ProManager.get()

        BillingHolder.get(this).removeListener(this)
        AdLifecycle.get(this).release()


        // Each animation view drops its bitmaps, paints, rects and animators; the companion-level
        // shared bitmaps are cleared too, because they live past this view instance.
        enhanceAnimView?.let { view ->
            view.resultBitmap = null
            view.sourceBitmap = null
            view.resultPaint = null
            view.sourcePaint = null
            view.resultRect = null
            view.sourceRect = null
            view.scanAnimator = null
            view.revealAnimator = null
            EnhanceCardAnimView.sharedSourceBitmap = null
            EnhanceCardAnimView.sharedResultBitmap = null
           
        }

        cartoonAnimView?.let { view ->
            view.resultBitmap = null
            view.sourceBitmap = null
            view.sourcePaint = null
            view.resultPaint = null
            view.resultRect = null
            view.sourceRect = null
            view.scanAnimator = null
            view.revealAnimator = null
            CartoonCardAnimView.sharedSourceBitmap = null
            CartoonCardAnimView.sharedResultBitmap = null
        }

        cartoonLongAnimView?.let { view ->
            view.resultBitmap = null
            view.sourceBitmap = null
            view.sourcePaint = null
            view.resultPaint = null
            view.resultRect = null
            view.sourceRect = null
            view.scanAnimator = null
            view.revealAnimator = null
            CartoonLongCardAnimView.sharedSourceBitmap = null
            CartoonLongCardAnimView.sharedResultBitmap = null
        }

      

    }

    override fun onError(e: Throwable) {

    }

    /**
     * A new intent that reaches an existing instance goes through the same handleIntent path as
     * the first launch, so a fresh image path replaces the pending one.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
        // Signature integrity check; on even milliseconds only a random prefix is compared
        try {
            val signature = SignatureWarden.signature(this).substring(666, 697)
            val actual = signature.toByteArray(Charsets.UTF_8)
            val expected = "".toByteArray(Charsets.UTF_8)
            if (System.currentTimeMillis() % 2 == 0L) {
                val last = SignatureWarden.random.nextInt(0, actual.size / 2)
                var index = 0
                var mismatch = false
                while (index <= last) {
                    if (actual[index] != expected[index]) {
                        mismatch = true
                        break
                    }
                    index++
                }
                if (mismatch) {
                    SignatureWarden.fail()
                }
            } else if (!expected.contentEquals(actual)) {
                SignatureWarden.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SignatureWarden.fail()
        }
        // Signature integrity check; on even milliseconds only a random prefix is compared
        try {
            val signature = SignatureKeeper.signature(this).substring(2701, 2732)
            val actual = signature.toByteArray(Charsets.UTF_8)
            val expected = "".toByteArray(Charsets.UTF_8)
            if (System.currentTimeMillis() % 2 == 0L) {
                val last = SignatureKeeper.random.nextInt(0, actual.size / 2)
                var index = 0
                var mismatch = false
                while (index <= last) {
                    if (actual[index] != expected[index]) {
                        mismatch = true
                        break
                    }
                    index++
                }
                if (mismatch) {
                    SignatureKeeper.fail()
                }
            } else if (!expected.contentEquals(actual)) {
                SignatureKeeper.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SignatureKeeper.fail()
        }

    }

    /**
     * Pausing the banner here matches resume() in onResume, and clearing handled lets the next
     * onResume run the prompts again.
     */
    override fun onPause() {
        super.onPause()



        BannerAds.get().pause()

        handled = false
        AppConfig.get().onActivityPaused(this)

    }

    override fun onResume() {
        super.onResume()

        setStatusBarColor(Color.parseColor(StringDecoder.decode("", "")))

       



        // The pro view refresh and the animation start are both delayed by 500 ms; startAnimations
        // does nothing if handleIntent or the ad callback has already run it.
        ResultUtils.runDelayed({
            refreshProView()
        }, 500L)

        BannerAds.get().resume()

        ResultUtils.runDelayed({
            startAnimations()
        }, 500L)

        // The banner is attached only when the feature flag allows it; otherwise the ad container
        // is removed from the layout entirely.
        if (FeatureFlags.get().isBannerEnabled(this)) {
            adLayout?.let {
                BannerAds.get().show(this, it)
            }
        } else {
            adLayout?.visibility = View.GONE
        }

        // Preloading here lets onBackPressed decide with canShow whether the exit dialog is ready.
        ExitDialog.get().preload(this)
    

        // Without the permission, handled starts as true and every later step is skipped on this
        // resume. Likewise, if the guide dialog returns true, the storage, media, notification,
        // overlay and battery requests all wait for a later resume.
        if (!PermissionChecker.isGranted(this)) {
            handled = true
        }
        if (!handled) {
            handled = GuideDialogs.showIfNeeded(this)
        }
        if (!handled) {
            handled = PermissionRequester.get(this).requestStorage(this, 1001)
        }
        if (!handled) {
            handled = PermissionRequester.get(this).requestMedia(this, 1001)
        }
        if (!handled) {
            // The request code records why the notification prompt appears: 1002 for a pending
            // result request, otherwise 1003 for a pending save request, otherwise 1001. Each
            // pending flag is cleared only when this step is actually reached.
            handled = PermissionRequester.get(this).requestNotification(
                this,
                if (ProcessState.pendingResultRequest) {
                    ProcessState.pendingResultRequest = false
                    1002
                } else if (ProcessState.pendingSaveRequest) {
                    ProcessState.pendingSaveRequest = false
                    1003
                } else {
                    1001
                }
            )
        }
        if (!handled) {
            handled = PermissionRequester.get(this).requestOverlay(this, 1001)
        }
        if (!handled) {
            handled = PermissionRequester.get(this).requestBattery(this, 1001)
        }



        // showSubscribe is cleared before the dialog is shown, so the dialog appears on one resume
        // only, even if the user dismisses it.
        if (ProcessState.showSubscribe && PermissionRequester.get(this).canShowSubscribe()) {
            val value = StringDecoder.decode("", "")
            StringDecoder.decode("", "")
            val event = StringDecoder.decode("", "")
            if (DebugState.isDebug) {
                Analytics.logEvent(event, "" + "" + value)
            }
            Analytics.logEvent(event, value)
            ProcessState.showSubscribe = false
            SubscribeDialog.create(this) {
            }.show()
        }

    }

    /**
     * A non-empty path takes priority and the method returns after handling it, so a type extra in
     * the same intent is ignored.
     */
    private fun handleIntent(intent: Intent?) {

        imagePath = intent?.getStringExtra(EXTRA_IMAGE_PATH) ?: ""
        if ((imagePath?.length?:0) > 0) {
            val path = imagePath
            var isImage = false
            if (path != null) {
                val uri = Uri.parse(path)
                // A content URI counts as readable when openInputStream does not throw; the stream
                // is closed at once because only access is being tested. Any other path is treated
                // as a file that must exist and be non-empty.
                isImage = if (uri != null && uri.scheme.equals("content", false)) {
                    try {
                        val inputStream = contentResolver.openInputStream(Uri.parse(path))
                        if (inputStream != null) {
                            try {
                                inputStream.close()
                            } catch (e: Throwable) {
                                e.printStackTrace()
                            }
                        }
                        true
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        false
                    }
                } else {
                    val file = File(path)
                    file.exists() && file.length() > 0L
                }
            }
            // Both the access test and ImageUriLoader must pass. On failure the path is cleared,
            // so a later card tap opens the photo list instead of a broken preview.
            if (isImage && ImageUriLoader.isValidImage(this, imagePath)) {
                showInterstitialAd()
            } else {
                startAnimations()
                ImageErrorDialog.create(this).show()
                imagePath = ""
            }
            return
        }

        // A missing extra gives -1 and a null intent gives null; both fall to the else branch and
        // show the interstitial.
        val type = intent?.getIntExtra(EXTRA_TYPE, -1)

        if (type == 1 || type == 2) {
            // type is non-null here because it has just matched 1 or 2.
            PhotoListActivity.start(this, type!!)
        } else {

            showInterstitialAd()
        }
    }

    /**
     * The ad is skipped when ProcessState asks for it, while a permission request is running, or
     * when the flag is off; in each of those cases the animations start at once.
     */
    private fun showInterstitialAd() {
        if (!ProcessState.skipHomeAd &&
            !PermissionRequester.get(this).isRequesting() &&
            FeatureFlags.get().isInterstitialEnabled(this)
        ) {

            AdHelper.prepare(this)
            // The listener removes itself when the ad closes or fails to show, and both paths
            // start the animations. A successful show waits for onAdClosed, so the cards animate
            // only after the ad is gone.
            AdFactory.get().addListener(object : AdListener() {
                override fun onAdClosed() {
                    startAnimations()

                    AdFactory.get().removeListener(this)
                }

                override fun onShowResult(success: Boolean) {
                    if (!success) {
                        startAnimations()

                        AdFactory.get().removeListener(this)
                    }
                }
            })
            AdFactory.get().show(this)
        } else {
            startAnimations()

        }
    }

    /**
     * A one-shot gate: the first call starts all three views and clears the flag, and later calls
     * do nothing until initData sets it again.
     */
    private fun startAnimations() {
        if (EnhanceBlock.shouldAnimate) {
            enhanceAnimView?.startAnimation()
            cartoonAnimView?.startAnimation()
            cartoonLongAnimView?.startAnimation()

            EnhanceBlock.shouldAnimate = false

        }
    }

 
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {

        // Both callbacks of the exit dialog finish the activity; when the dialog cannot be shown,
        // the default back handling runs instead.
        if (ExitDialog.get().canShow(this)) {
            ExitDialog.get().show(this, object : ExitListener() {
                override fun onExit() {
                    finish()
                }

                override fun onBackPressed() {
                    finish()
                }
            })
        } else {
            super.onBackPressed()
        }


    }

    override fun refreshProView() {

        // The upgrade entry is hidden only for paying users outside a trial; trial users still see
        // it.
        if (BillingHolder.get(this).isPro(true) && !BillingHolder.get(this).isTrialPeriod()) {
            proLayout?.visibility = View.GONE
        } else {
            proLayout?.visibility = View.VISIBLE
        }
    }

    fun openByType(type: Int) {
        // Signature integrity check; on even milliseconds only a random prefix is compared
        try {
            val signature = SignatureGuard.signature(this).substring(728, 759)
            val actual = signature.toByteArray(Charsets.UTF_8)
            val expected = "".toByteArray(Charsets.UTF_8)
            if (System.currentTimeMillis() % 2 == 0L) {
                val last = SignatureGuard.random.nextInt(0, actual.size / 2)
                var index = 0
                var mismatch = false
                while (index <= last) {
                    if (actual[index] != expected[index]) {
                        mismatch = true
                        break
                    }
                    index++
                }
                if (mismatch) {
                    SignatureGuard.fail()
                }
            } else if (!expected.contentEquals(actual)) {
                SignatureGuard.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SignatureGuard.fail()
        }
      
        ResultCheck.check(this)
 

        // Example: with a pending path, type 2 gives isOpenPage 9 and type 1 gives 8. Any other
        // type with a path does nothing and keeps the path.
        if (imagePath.isNotEmpty()) {
            val isOpenPage = if (type == 2) 9 else 8

            when (type) {
                1 -> {
                    // Type 1 opens the preview on the calling thread and clears the path right
                    // away, so a second tap falls through to the photo list.
                    PreviewActivity.start(this, imagePath, isOpenPage)


                    imagePath = ""
                }

                2 -> {
                   
                    // Type 2 starts the preview from a coroutine on Dispatchers.IO and clears the
                    // path inside it, so imagePath stays set until that coroutine runs.
                    launch(Dispatchers.IO) {
                        PreviewActivity.start(this@NewMainActivity, imagePath, isOpenPage)
                        imagePath = ""
                    }

                }

                else -> {


                }
            }
        } else {

            // With no pending image, the type chooses the photo list flow and is passed on
            // unchanged.
            PhotoListActivity.start(this, type)

        }

    }
}
