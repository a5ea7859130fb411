/*
 * Runs a three-step onboarding walkthrough in which each step shows a before/after image pair in a
 * comparison view, with a tappable magic button. The step index picks the image pair from
 * imagePairs and drives the label and button state set by refreshUi. The next button moves the
 * step forward and the back key moves it back, and each move clears the comparison view's caches.
 * Leaving the last step marks the guide finished in preferences, sets result 210, and opens either
 * a home screen or the purchase screen depending on premium status. onCreate also checks slices of
 * the app signature, and step plus stepDone are kept across instance-state restore.
 */
package ai.photo.enhancer.photoclear.pages.a_splash

import ai.photo.enhancer.photoclear.MainActivity
import ai.photo.enhancer.photoclear.NewMainActivity
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.newhome.CartoonCardAnimView
import ai.photo.enhancer.photoclear.newhome.CartoonLongCardAnimView
import ai.photo.enhancer.photoclear.newhome.EnhanceCardAnimView
import ai.photo.enhancer.photoclear.pages.d_iap.IAPBackgroundView
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import ai.photo.enhancer.photoclear.view.CompareLineView
import ai.photo.enhancer.photoclear.view.GuidePhotoCompareView

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import analytics.Analytics

import base.BaseActivity

import billing.BillingHolder

import config.AppConfig
import config.Logger

import ext.clickWithDebounce

import guard.SignatureGuard

import home.HomeSwitch

import prefs.PreferenceStore

import privacy.PrivacySettings

import state.ProcessState

import strings.StringBuilderHelper
import app.request.StringDecoder
import strings.StringMixer

import app.security.SignatureVerifier

import java.util.Arrays

class GuideActivity : BaseActivity() {

    private var compareView: GuidePhotoCompareView? = null

    private var enhanceText: AppCompatTextView? = null

    private var tipsText: AppCompatTextView? = null

    private var magicButton: AppCompatImageView? = null

    /**
     * The outer index is the step (0 to 2). Each inner list holds the blurry drawable at 0 and the
     * clear one at 1, added in that order in init, so imagePairs[step][0] and [1] are the before
     * and after images.
     */
    private var imagePairs: ArrayList<ArrayList<Int>> = ArrayList()

    private var enhanceImages: ArrayList<Int> = ArrayList()
    private var portraitImages: ArrayList<Int> = ArrayList()
    private var repairImages: ArrayList<Int> = ArrayList()

    /**
     * Holds one flag per step, set when the magic button is tapped on that step. It must stay the
     * same size as imagePairs because refreshUi indexes it by step.
     */
    private var clickedStates: ArrayList<Boolean> = arrayListOf(false, false, false)

    /**
     * The current step runs from 0 to 2: the next button stops advancing at 2 and the back key
     * stops stepping back at 0.
     */
    private var step = DEFAULT_STEP

    /**
     * Becomes true after the first forward move, is saved and restored with step, and is passed to
     * restoreImages after a restore.
     */
    private var stepDone = false

    override fun getLayoutId(): Int = R.layout.activity_guide

    /**
     * init runs before initViews, so imagePairs is already filled when the first showImages call
     * reads it.
     */
    init {
        // 放大
        enhanceImages.add(R.drawable.pic_guide_enhance_blurry)
        enhanceImages.add(R.drawable.pic_guide_enhance_clear)

        // 人像
        portraitImages.add(R.drawable.pic_guide_portraits_blurry)
        portraitImages.add(R.drawable.pic_guide_portraits_clear)

        // 修复图片
        repairImages.add(R.drawable.pic_guide_repair_blurry)
        repairImages.add(R.drawable.pic_guide_repair_clear)

        imagePairs.add(enhanceImages)
        imagePairs.add(portraitImages)
        imagePairs.add(repairImages)
    }


    /**
     * Logs the page-view event, with an extra entry in debug builds, then sets the status bar
     * colour from a decoded string.
     */
    override fun initStatusBar() {
        val page = StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        val category = StringDecoder.decode("", "")
        if (AppConfig.isDebug) {
            Analytics.log(category, StringBuilderHelper.concat("", "", StringBuilder(), page))
        }
        Analytics.log(category, page)
        setStatusBarColor(Color.parseColor(StringDecoder.decode("", "")))
    }


    override fun initViews() {
        // The three child views are looked up inside the compare view, so they stay null if it is
        // missing, which is why every later use of them is null-safe.
        compareView = findViewById<GuidePhotoCompareView?>(R.id.guide_photo_compare_view).apply {
            this@GuideActivity.enhanceText = this?.findViewById(R.id.tv_enhance)
            this@GuideActivity.tipsText = this?.findViewById(R.id.tv_enhance_tips)
            this@GuideActivity.magicButton = this?.findViewById(R.id.iv_enhance)
        }
        // Shows the pair for the opening step; at creation step is DEFAULT_STEP, 0, so the enhance
        // images appear.
        compareView?.showImages(this, imagePairs[step][0], imagePairs[step][1])
        magicButton?.setOnClickListener {
            // Only the current step is marked, and refreshUi then swaps the button background to
            // the clicked drawable.
            clickedStates[step] = true
            refreshUi()
        }

        findViewById<AppCompatTextView>(R.id.tv_next).clickWithDebounce {
            Logger.getInstance().record(this@GuideActivity)
            val current = step
            // Steps 0 and 1 advance, while step 2 finishes the guide instead. For example, from
            // step 1 the step becomes 2, showStep loads repairImages, and the label switches to
            // old scratched photos.
            if (current != 2) {
                step = current + 1
                showStep(step)
                refreshUi()
                val view = compareView
                // Clearing the four caches makes the comparison view rebuild its images for the
                // new pair; requestLayout and invalidate on the line view then force it to be
                // measured and drawn again.
                if (view != null) {
                    view.beforeCache = null
                    view.afterCache = null
                    view.lineCache = null
                    view.maskCache = null
                }
                view?.findViewById<CompareLineView>(R.id.view_line)?.requestLayout()
                compareView?.findViewById<CompareLineView>(R.id.view_line)?.invalidate()
                stepDone = true
            } else {
                val event = StringDecoder.decode("", "") + Logger.getInstance().getRecord(this@GuideActivity)
                val category = StringMixer.join("", "", event, "", "")
                if (AppConfig.isDebug) {
                    Analytics.log(category, StringBuilderHelper.concat("", "", StringBuilder(), event))
                }
                Analytics.log(category, event)
                // Both branches store the guide-finished flag and set result 210 before starting
                // the next screen. Premium users go to the new or old home as HomeSwitch chooses,
                // and others go to IapActivity with request code 602.
                if (BillingHolder.getInstance(this@GuideActivity).isPremium(true)) {
                    val privacy = PrivacySettings.getInstance(this@GuideActivity)
                    PreferenceStore.getInstance(privacy.context).putBoolean(PrivacySettings.KEY_GUIDE_FINISHED, true)
                    setResult(210)
                    if (HomeSwitch.useNewHome(this@GuideActivity)) {
                        NewMainActivity.start(this@GuideActivity)
                    } else {
                        MainActivity.start(this@GuideActivity)
                    }
                } else {
                    val privacy = PrivacySettings.getInstance(this@GuideActivity)
                    PreferenceStore.getInstance(privacy.context).putBoolean(PrivacySettings.KEY_GUIDE_FINISHED, true)
                    setResult(210)
                    IapActivity.start(this@GuideActivity, 9, 301, 602)
                }
                finish()
            }
            // These checks run after step was incremented, so step == 1 means the user has just
            // moved from 0 to 1. Preloading at that point gives the purchase background and the
            // home card animations time before they are shown.
            if (step == 1 && !BillingHolder.getInstance(this@GuideActivity).isPremium(true)) {
                IAPBackgroundView.preload(this@GuideActivity)
            }
            if (step == 1 && HomeSwitch.useNewHome(this@GuideActivity)) {
                EnhanceCardAnimView.preload(this@GuideActivity)
                CartoonCardAnimView.preload(this@GuideActivity)
                CartoonLongCardAnimView.preload(this@GuideActivity)
            }
        }
        refreshUi()
    }


    /**
     * The logged event is chosen by the field this.step, while the images are chosen by the
     * parameter. Both shown callers pass the field, so the two agree.
     */
    fun showStep(step: Int) {
        when (this.step) {
            0 -> {
                val page = StringDecoder.decode("", "")
                StringDecoder.decode("", "")
                val category = StringDecoder.decode("", "")
                if (AppConfig.isDebug) {
                    Analytics.log(category, StringBuilderHelper.concat("", "", StringBuilder(), page))
                }
                Analytics.log(category, page)
            }
            1 -> {
                val page = StringDecoder.decode("", "")
                StringDecoder.decode("", "")
                val category = StringDecoder.decode("", "")
                if (AppConfig.isDebug) {
                    Analytics.log(category, StringBuilderHelper.concat("", "", StringBuilder(), page))
                }
                Analytics.log(category, page)
            }
            2 -> {
                val page = StringDecoder.decode("", "")
                StringDecoder.decode("", "")
                val category = StringDecoder.decode("", "")
                if (AppConfig.isDebug) {
                    Analytics.log(category, StringBuilderHelper.concat("", "", StringBuilder(), page))
                }
                Analytics.log(category, page)
            }
        }
        compareView?.showImages(this, imagePairs[step][0], imagePairs[step][1])
    }

    /**
     * The tips text shows only on step 0. The label and button drawable follow step and
     * clickedStates[step], so this must run after any change to either.
     */
    fun refreshUi() {
        tipsText?.visibility = if (step == 0) View.VISIBLE else View.GONE
        when (step) {
            0 -> enhanceText?.setText(R.string.ai_enhancer_name)
            1 -> enhanceText?.setText(getString(R.string.blurry_portraits))
            2 -> enhanceText?.setText(getString(R.string.old_scratched_photos))
        }
        if (clickedStates[step]) {
            magicButton?.setBackgroundResource(R.drawable.pic_magic_clicked)
        } else {
            magicButton?.setBackgroundResource(R.drawable.pic_magic_unclick)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 602 is the one used to launch IapActivity; a 210 result from it is passed
        // back to this activity's caller with the same code.
        if (requestCode == 602 && resultCode == 210) {
            setResult(210)
            finish()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Logs a back event for the current step, then steps back one. At step 0 it sets
     * ProcessState.exitedFromGuide before the default back handling closes the activity.
     */
    override fun onBackPressed() {
        when (step) {
            0 -> {
                val page = StringDecoder.decode("", "")
                StringDecoder.decode("", "")
                val category = StringDecoder.decode("", "")
                if (AppConfig.isDebug) {
                    Analytics.log(category, StringBuilderHelper.concat("", "", StringBuilder(), page))
                }
                Analytics.log(category, page)
            }
            1 -> {
                val page = StringDecoder.decode("", "")
                StringDecoder.decode("", "")
                val category = StringDecoder.decode("", "")
                if (AppConfig.isDebug) {
                    Analytics.log(category, StringBuilderHelper.concat("", "", StringBuilder(), page))
                }
                Analytics.log(category, page)
            }
            2 -> {
                val page = StringDecoder.decode("", "")
                StringDecoder.decode("", "")
                val category = StringDecoder.decode("", "")
                if (AppConfig.isDebug) {
                    Analytics.log(category, StringBuilderHelper.concat("", "", StringBuilder(), page))
                }
                Analytics.log(category, page)
            }
        }
        if (step != 0) {
            step -= 1
            showStep(step)
            refreshUi()
            // The same cache reset as forward navigation, so the comparison view rebuilds its
            // images for the earlier pair.
            val view = compareView
            if (view != null) {
                view.beforeCache = null
                view.afterCache = null
                view.lineCache = null
                view.maskCache = null
            }
        } else {
            ProcessState.exitedFromGuide = true
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initContentView()
        initPage()
        // Compares a slice of the signature string with the expected bytes; a mismatch calls fail()
        try {
            // Takes characters 488 until 519 (31 characters) of the signature string and encodes
            // them as UTF-8 for comparison. Any exception, for example from a shorter string, also
            // calls fail().
            val signature = SignatureGuard.getSignature(this).substring(488, 519)
            val bytes = signature.toByteArray(Charsets.UTF_8)
            val expected = "".toByteArray(Charsets.UTF_8)
            // On an even millisecond only a random prefix is compared: end is drawn from [0,
            // size/2) and the loop checks bytes 0 through end. Passing end sets result to
            // 134217728, which equals 0x8000000, so the xor gives 0 and the check passes. A
            // mismatch leaves 16, which calls fail(). On an odd millisecond the whole arrays must
            // be equal.
            if (System.currentTimeMillis() % 2L == 0L) {
                val end = SignatureGuard.random.nextInt(0, bytes.size / 2)
                var index = 0
                var result = 0
                while (true) {
                    if (index > end) {
                        result = 134217728
                        break
                    }
                    if (bytes[index] != expected[index]) {
                        result = 16
                        break
                    }
                    index++
                }
                if ((result xor 0x8000000) != 0) {
                    SignatureGuard.fail()
                }
            } else if (!Arrays.equals(expected, bytes)) {
                SignatureGuard.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SignatureGuard.fail()
        }
        try {
            // A second check uses the same scheme on characters 1062 until 1093 from
            // SignatureVerifier; its return statements end onCreate at that point.
            val signature = SignatureVerifier.getSignature(this).substring(1062, 1093)
            val bytes = signature.toByteArray(Charsets.UTF_8)
            val expected = "".toByteArray(Charsets.UTF_8)
            if (System.currentTimeMillis() % 2L == 0L) {
                val end = SignatureVerifier.random.nextInt(0, bytes.size / 2)
                var index = 0
                var result = 0
                while (true) {
                    if (index > end) {
                        result = 134217728
                        break
                    }
                    if (bytes[index] != expected[index]) {
                        result = 16
                        break
                    }
                    index++
                }
                if ((result xor 0x8000000) != 0) {
                    SignatureVerifier.fail()
                }
                return
            }
            if (!Arrays.equals(expected, bytes)) {
                SignatureVerifier.fail()
            }
            return
        } catch (e: Exception) {
            e.printStackTrace()
            SignatureVerifier.fail()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saving step and stepDone lets onRestoreInstanceState rebuild the same step.
        outState.putInt(StringDecoder.decode("", ""), step)
        outState.putBoolean(StringDecoder.decode("", ""), stepDone)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Falls back to DEFAULT_STEP and false when the keys are absent. The restored step then
        // indexes imagePairs, so it must lie in 0 to 2.
        step = savedInstanceState.getInt(StringDecoder.decode("", ""), DEFAULT_STEP)
        stepDone = savedInstanceState.getBoolean(StringDecoder.decode("", ""), false)
        compareView?.restoreImages(this, imagePairs[step][0], imagePairs[step][1], stepDone)
        refreshUi()
    }

    companion object {
        /**
         * The step the guide opens on, also used as the fallback when restoring.
         */
        const val DEFAULT_STEP = 0
    }
}
