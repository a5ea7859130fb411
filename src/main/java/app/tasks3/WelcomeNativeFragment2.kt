/*
 * Shows a full-screen native ad from the shared loader and then finishes the welcome flow. It
 * listens to the loader between initViews and onDestroyView, shows a ready ad through DelayedTask,
 * and otherwise keeps the load view up until onRefresh. adShown blocks repeat displays, clickedAd
 * finishes on return from the ad, and pendingShow defers an exit requested while paused.
 */
package app.tasks3

import provider.NativeAdLoader as WelcomeManager
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RWelcomeNative
import ai.photo.enhancer.photoclear.SharedInstance
import ai.photo.enhancer.photoclear.pages.a_splash.welcomex.FullNativeLoadView
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.callback2.VisibilityListener
import app.device.postOnMainDelayed
import app.device.setDebouncedClickListener
import app.sheet.BaseFragment

class WelcomeNativeFragment2 : BaseFragment(),
    VisibilityListener {

    var adShown = false
    var clickedAd = false
    var pendingShow = false

    var adImage: AppCompatImageView? = null
    var adContainer: LinearLayout? = null
    var loadView: FullNativeLoadView? = null

    /** The ad's close icon, shown 2 s after the page shows (VisibilityRunnable). */
    val panelView: View? get() = adImage
    /** Set once the ad showed: the page's timeout then leaves it alone (ChoiceRunnable). */
    val suppressed: Boolean get() = adShown
    /** The deferred runnables' name for [navigateNext]. */
    fun applyState(fromPause: Boolean) = navigateNext(fromPause)

    override fun onShow() {
        postOnMainDelayed(
            runnable = VisibilityRunnable(this, 0),
            delayMillis = 2000L
        )
    }

    override fun onHide() {
        // Logged as the ad click; finishing waits until onResume.
        clickedAd = true
        EventLogger.logEvent("ads", "ads_native_click_B", AnalyticsLogger.debugEnabled)
    }

    override fun onResume() {
        super.onResume()
        // Returning after an ad click finishes the welcome, and the pending check below still runs
        // afterwards.
        if (clickedAd) {
            clickedAd = false
            navigateNext(false)
        }
        if (pendingShow) {
            pendingShow = false
            if (!adShown) {
                // Skipped once the ad has shown; otherwise it waits 500 ms after resuming.
                postOnMainDelayed(runnable = ActionRunnable(this, 0), delayMillis = 500L)
            }
        }
    }

    override fun getLayoutId() = R.layout.frag_welcome_native2

    override fun initViews(context: FragmentActivity) {
        WelcomeManager.getInstance().addListener(this)
        // The 3 s timeout starts when views initialize, whether or not an ad is ready.
        postOnMainDelayed(
            runnable = TimeoutRunnable(this, 0),
            delayMillis = 3000L
        )
    }

    override fun setupViews(context: FragmentActivity) {
        applyStatusBarPadding()
        adImage = requireViewById(R.id.ad_icon)
        loadView = requireViewById(R.id.load_view)
        adContainer = requireViewById(R.id.ad_container)
        adImage?.setDebouncedClickListener ( onClick = ViewClickAction(this, 0) )
        // Without a loaded ad only the load view shows, and onRefresh later takes this same path.
        if (WelcomeManager.getInstance().isAdLoaded()) {
            loadNativeAdIfNeeded()
        } else {
            loadView?.visibility = View.VISIBLE
        }
    }

    fun loadNativeAdIfNeeded() {
        // An unparsable delay value falls back to no delay
        val retryTime = try {
            SharedInstance.InstanceProvider.getInstance()
            "".toLong()
        } catch (e: Exception) {
            e.printStackTrace()
            0L
        }
        postOnMainDelayed(
            runnable = DelayedTask(this, 0),
            delayMillis = retryTime
        )
    }

    fun navigateNext(fromPause: Boolean = false) {
        // Example: fromPause true while paused only sets pendingShow, which onResume then handles,
        // while fromPause false finishes at once.
        if (isResumed || !fromPause) {
            (activity as? RWelcomeNative)?.finishWelcome()
        } else {
            pendingShow = true
        }
    }

    override fun onClear() = Unit

    override fun onRefresh() {
        loadNativeAdIfNeeded()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the addListener made in initViews.
        WelcomeManager.getInstance().removeListener(this)
    }
}
