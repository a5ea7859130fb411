/*
 * Shows a welcome screen whose ad area is filled only when AdConfigHelper reports ads enabled.
 * initView attaches the activity to the shared BrareLorModifyDescriptionDialog instance. It then
 * either shows an already loaded ad in adContainer or starts a load, after which onRefresh stops
 * the loading animation and shows the ad. The VisibilityListener callbacks log banner events, and
 * onHide sets bannerClicked so the next onResume fades bannerView back in once.
 */
package ai.photo.enhancer.photoclear.pages.a_splash.welcomex

import ads.NativeAdLoader as BrareLorModifyDescriptionDialog
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import anim.hideAnimationAndSetGone
import app.callback2.VisibilityListener
import com.airbnb.lottie.LottieAnimationView
import app.avatar.repo.AdConfigHelper
import app.analytics.EventLogger
import app.device.LanguageUtils
import app.iap.IapRepo
import iap.PurchaseUtils
import app.pairs.Language
import app.tasks3.ClickActionListener
import app.tasks3.DispatchRunnable
import app.tasks3.SplashClickListener

open class WelcomeXActivity : BaseActivity(), VisibilityListener {

    private val loadingView: LottieAnimationView? by viewInProxy(R.id.loading)
    private val placeholderView: View? by viewInProxy(R.id.bannerPlaceholder)
    private val adContainer: LinearLayout? by viewInProxy(R.id.adContainer)
    private val bannerView: View? by viewInProxy(R.id.bannerStart)
    private val titleView: AppCompatTextView? by viewInProxy(R.id.welTitle)

    /**
     * Raised by onHide and cleared by the next onResume, so the banner fade-in runs once per
     * onHide.
     */
    private var bannerClicked = false

    override fun getLayoutId(): Int {
        return R.layout.activity_welcome
    }

    override fun initView() {
        AdConfigHelper.init()
        // With ads disabled the method returns before the loader is attached or asked to load,
        // leaving the loading view and placeholder hidden.
        if (!AdConfigHelper.isEnabled(this)) {
            loadingView?.hideAnimationAndSetGone()
            placeholderView?.visibility = View.GONE
            return
        }

        val ad = BrareLorModifyDescriptionDialog.getInstance()
        ad.attach(this)
        if (ad.isLoaded()) {
            adContainer?.let { ad.show(this, it, 0) }
        } else {
            ad.load(this)
            EventLogger.logEvent("welcomeads_load")
            // These two events are logged only when the stored purchase type is not a purchased
            // one.
            if (!PurchaseUtils.isPurchased(IapRepo.getInstance(this).purchaseType)) {
                EventLogger.log("welcomead", "welcomead_test_show_1_N")
                EventLogger.log("ads", "ads_native_load_N")
            }
        }
    }

    override fun applyEdgeToEdge() {
        applyTopInset(R.id.welcomeRoot)
        super.applyEdgeToEdge()

        findViewById<View>(R.id.action)?.setOnClickListener(ClickActionListener(this, 0))

        findViewById<View>(R.id.actionSecondary)?.setOnClickListener(SplashClickListener())

        titleView?.let { tv ->
            if (LanguageUtils.getAppLanguage(this) == Language.EN) {
                // Posting defers the runnable to a later turn of the main thread's queue, and it
                // is queued only when the app language is English.
                tv.post(DispatchRunnable(0, tv, this))
            }
        }

        EventLogger.logEvent("welcomeads_show")
    }

    override fun onClear() {}

    override fun onResume() {
        super.onResume()
        if (bannerClicked) {
            bannerClicked = false
            bannerView?.let { v ->
                v.visibility = View.VISIBLE
                // Alpha is reset to 0 inside the post, so the 300 ms fade to full opacity starts
                // from transparent.
                v.post { v.alpha = 0f; v.animate().alpha(1f).setDuration(300L).start() }
            }
        }
    }

    override fun onShow() {
        EventLogger.logEvent("welcomeads_banner_show")
    }

    override fun onHide() {
        bannerClicked = true
        EventLogger.logEvent("welcomeads_banner_click")
    }

    override fun onRefresh() {
        loadingView?.cancelAnimation()
        loadingView?.visibility = View.GONE
        adContainer?.let { BrareLorModifyDescriptionDialog.getInstance().show(this, it, 0) }
        EventLogger.logEvent("welcomeads_success")
    }

    companion object {
        const val defaultCode = 0
    }
}
