/*
 * Runs a welcome flow in a ViewPager2 with swiping disabled, so pages change only through
 * animateToPage from goToNextPage and onBackPressed. initView registers AdLoadedListener with
 * NativeAdLoader and starts a load; its onClear sets adLoaded, which decides whether page 1 leads
 * to page 2 or straight to finishWelcome. When native ads are enabled, applyEdgeToEdge shows a
 * loading animation and shows or loads an ad into the banner container through
 * BrareLorModifyDescriptionDialog, with PreAdListener reacting to it. finishWelcome and onDestroy
 * remove the loader listener and clear the dialog's listener list.
 */
package ai.photo.enhancer.photoclear.pages.a_splash.welcomex

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.callback2.VisibilityListener
import app.device.PreferenceKeys
import app.device.ScreenUtils
import app.helper.MainActivityLauncher
import app.prefs.PhotoPrefRepository
import app.tasks3.ViewPagerFlingListener
import app.tasks3.ViewPagerScrollListener
import app.tasks3.WelcomePagerAdapter as W_WelcomeAdapter2
import app.util.ViewExtensions
import kotlin.jvm.internal.Ref
import provider.BrareLorModifyDescriptionDialog
import provider.NativeAdLoader

open class WelcomeNativeActivity : BaseActivity() {

    private var bottomView: View? = null
    private var adContainer: LinearLayout? = null
    private var lottieView: com.airbnb.lottie.LottieAnimationView? = null
    private var adLoaded = false
    private val pagerLazy = getView<ViewPager2>(R.id.vpViewPager)
    private val adapterLazy = lazy {
        W_WelcomeAdapter2(this@WelcomeNativeActivity)
    }
    /**
     * Computed once; true only when both calls return the same object, since === compares
     * references.
     */
    private val nativeAdEnabledLazy = lazy {
        NativeAdLoader.getInstance().getCurrentType() === NativeAdLoader.getInstance().getNativeType()
    }
    private val finishOnExitLazy = lazy {
        intent.getBooleanExtra("isForResult", false)
    }
    private val adListenerLazy = lazy {
        AdLoadedListener(this)
    }
    private val preAdListenerLazy = lazy {
        PreAdListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_welcome_b
    }

    /**
     * The listener is added before loadAd so a callback raised during loading is not missed.
     */
    override fun initView() {
        NativeAdLoader.getInstance().addListener(adListenerLazy.value)
        NativeAdLoader.getInstance().loadAd(this)
        EventLogger.logEvent("ads", "ads_native_load_B", AnalyticsLogger.debugEnabled)
    }

    override fun applyEdgeToEdge() {
        super.applyEdgeToEdge()
        getPager()?.let {
            it.setAdapter(adapterLazy.value)
            it.setUserInputEnabled(false)
            it.setCurrentItem(0, false)
        }
        // Without native ads the method stops here, leaving bottomView, adContainer and lottieView
        // null and PreAdListener unregistered.
        if (!isNativeAdEnabled()) {
            lottieView?.let { it.visibility = View.GONE }
            return
        }
        bottomView = findViewById(R.id.llButtons)
        adContainer = findViewById(R.id.flAdBanner)
        lottieView = findViewById(R.id.lottieLoading)
        lottieView?.let { it.visibility = View.VISIBLE }
        // Registered before the readiness check so that, when a load is started instead,
        // PreAdListener.onRefresh can show the ad once it is ready.
        BrareLorModifyDescriptionDialog.getInstance().addListener(preAdListenerLazy.value)
        if (BrareLorModifyDescriptionDialog.getInstance().isAdReady()) {
            adContainer?.let {
                BrareLorModifyDescriptionDialog.getInstance().showAd(this, it, 3)
            }
        } else {
            BrareLorModifyDescriptionDialog.getInstance().loadAd(this)
        }
    }

    fun isNativeAdEnabled(): Boolean {
        return nativeAdEnabledLazy.value
    }

    fun getPager(): ViewPager2? {
        return pagerLazy.value
    }

    /**
     * Page 0 moves to 1. Page 1 ends the welcome if adLoaded is set, otherwise it hides the loader
     * and buttons and moves to page 2. Other pages do nothing.
     */
    fun goToNextPage() {
        val current = getPager()?.currentItem ?: 0
        when (current) {
            0 -> {
                getPager()?.let {
                    animateToPage(this, it, 1)
                }
            }
            1 -> {
                if (adLoaded) {
                    finishWelcome()
                } else {
                    lottieView?.let { it.visibility = View.GONE }
                    bottomView?.let { it.visibility = View.GONE }
                    getPager()?.let {
                        animateToPage(this, it, 2)
                    }
                }
            }
        }
    }

    /**
     * Unregisters and destroys both ad sources first. For a result caller it just finishes;
     * otherwise it counts an app open, sets "pb_isnwp" and launches the entrance before finishing.
     */
    fun finishWelcome() {
        NativeAdLoader.getInstance().removeListener(adListenerLazy.value)
        NativeAdLoader.getInstance().destroy(this)
        BrareLorModifyDescriptionDialog.getInstance().listeners.clear()
        BrareLorModifyDescriptionDialog.getInstance().destroy(this)
        if (finishOnExitLazy.value) {
            finish()
        } else {
            PhotoPrefRepository.getInstance(this).incrementOpenAppTimes()
            val prefRepository = PhotoPrefRepository.getInstance(this)
            PreferenceKeys.putBoolean(PreferenceKeys.getPreferences(prefRepository.context), "pb_isnwp", true)
            MainActivityLauncher.launchEntrance(this, null, "B", 2)
            finish()
        }
    }

    /**
     * Back leaves from page 0, steps from page 1 to 0, and ends the welcome from page 2.
     */
    override fun onBackPressed() {
        when (getPager()?.currentItem ?: 0) {
            0 -> super.onBackPressed()
            1 -> {
                getPager()?.let {
                    animateToPage(this, it, 0)
                }
            }
            2 -> finishWelcome()
        }
    }

    override fun onDestroy() {
        NativeAdLoader.getInstance().removeListener(adListenerLazy.value)
        BrareLorModifyDescriptionDialog.getInstance().listeners.clear()
        super.onDestroy()
    }

    /**
     * Only onClear acts: it sets adLoaded, which goToNextPage reads on page 1.
     */
    class AdLoadedListener(private val activity: WelcomeNativeActivity) : VisibilityListener {
        override fun onShow() {}
        override fun onClear() {
            activity.adLoaded = true
        }
        override fun onRefresh() {}
        override fun onHide() {}
    }

    /**
     * Hides the loading animation when the ad shows, shows the ad on refresh once it is ready, and
     * logs events on show and hide.
     */
    class PreAdListener(private val activity: WelcomeNativeActivity) : VisibilityListener {
        override fun onShow() {
            activity.lottieView?.let { ViewExtensions.hideAnimation(it) }
            if (activity.adContainer != null) {
                EventLogger.logEvent("pre", "welcome_pre_ad_show", AnalyticsLogger.debugEnabled)
            }
        }
        override fun onClear() {}
        override fun onRefresh() {
            if (BrareLorModifyDescriptionDialog.getInstance().isAdReady()) {
                activity.adContainer?.let {
                    BrareLorModifyDescriptionDialog.getInstance().showAd(activity, it, 3)
                }
            }
        }
        override fun onHide() {
            EventLogger.logEvent("pre", "welcome_pre_ad_click", AnalyticsLogger.debugEnabled)
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0

        /**
         * Scrolls by animating an int from 0 to the pixel distance over 400 ms, using the screen
         * width if the pager is unmeasured. Example: at width 1080, page 0 to 2 gives 2160 and
         * page 1 to 0 gives -1080. offsetHolder is a mutable int box handed to the scroll
         * listener.
         */
        fun animateToPage(activity: WelcomeNativeActivity, pager: ViewPager2, position: Int) {
            var widthPx = pager.measuredWidth
            if (widthPx == 0) {
                widthPx = ScreenUtils.getScreenWidthPx(activity)
            }
            val distance = (position - pager.currentItem) * widthPx
            val animator = ValueAnimator.ofInt(0, distance)
            animator.interpolator = LinearInterpolator()
            animator.duration = 400L
            val offsetHolder = Ref.IntRef()
            animator.addUpdateListener(ViewPagerScrollListener(offsetHolder, activity, pager))
            animator.addListener(ViewPagerFlingListener(pager))
            animator.start()
        }
    }

}
