/*
 * Runs one of five deferred tasks chosen by kind, each casting target to its own type. Kind 0
 * restarts the carousel video when the pager shows the video page. Kind 1 unregisters a pay-off
 * tick listener. Kind 2 performs a first-session step once for a face fragment. Kind 3 reveals and
 * animates the filter guide and records that it was shown. Any other kind calls s() on target.
 */
package app.effects.gradient

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import ai.photo.enhancer.photoclear.view.CarouselView
import android.view.View
import androidx.media3.effect.t0_2
import androidx.media3.ui.c_2
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.StencilDataRepo
import app.device.PreferenceKeys
import app.device.postOnMainDelayed
import app.payoff.tick.PayOffTickHelper
import app.photo.ui2.FaceFragment
import app.prefs.PhotoPrefRepository
import app.result.ui.PayOffTickListener
import clock.MonotonicClock
import result.FilterResultTask

class DeferredAction(
    val target: Any?,
    val kind: Int,
) : Runnable {

    override fun run() {
        val pref = PreferenceKeys.Companion
        val provider = PhotoPrefRepository.providerInstance
        when (kind) {
            0 -> {
                val cv = target as CarouselView
                // On any page other than videoIndex the run does nothing.
                if (cv.viewPager.currentItem == cv.videoIndex) {
                    // Seeking to 0 before play restarts the video from the beginning. Without a
                    // holder or player view, it still plays but attaches no view.
                    cv.playerManager.seekTo(0L)
                    cv.carouselAdapter.currentHolder?.playerView?.let { pv ->
                        cv.playerManager.attachView(pv)
                    }
                    cv.playerManager.play()
                }
            }
            1 -> {
                PayOffTickHelper.listeners.remove(target as PayOffTickListener)
            }
            2 -> {
                val frag = target as FaceFragment
                val context = frag.context
                if (context != null) {
                    val prefs: PhotoPrefRepository = provider.getInstance(context)
                    // The flag is read from the "pb_iaffs" key only while the cached value is
                    // null, with false as the default. Later runs use the cached value.
                    if (prefs.isFirstSession == null) {
                        prefs.isFirstSession = t0_2.a(pref, prefs.appContext, "pb_iaffs", false)
                    }
                    if (prefs.isFirstSession != true) {
                        // isEmpty() != false also holds for a null pendingTag, so both null and
                        // empty register the observer.
                        if (frag.pendingTag?.isEmpty() != false) {
                            frag.tagsModel
                            StencilDataRepo
                                .changeFlag
                                .observe(frag.viewLifecycleOwner, FaceFragment.ScrollToFirstHeader(frag))
                        }
                        provider.getInstance(context).let { p2 ->
                            p2.isFirstSession = true
                            PreferenceKeys.putBoolean(pref.preferences(p2.appContext), "pb_iaffs", true)
                        }
                    }
                }
            }
            3 -> {
                val a = target as FilterResultActivity
                // Every check must pass: guide enabled, not dismissed, allowed, left group present
                // and VISIBLE. Otherwise nothing changes and nothing is logged.
                if (a.isGuideEnabled && !a.isGuideDismissed) {
                    if (a.isGuideAllowed) {
                        val groupLeft = a.leftGroup.value
                        if (groupLeft != null && groupLeft.visibility == View.VISIBLE) {
                            EventLogger.logEvent("filters", "a_filters_view_guide", AnalyticsLogger.debugEnabled)
                            a.findGuideView()?.visibility = View.VISIBLE
                            provider.getInstance(a).let { p3 ->
                                PreferenceKeys.putLong(pref.preferences(p3.appContext), "pl_lfrgst", MonotonicClock.nextTimestamp())
                                PreferenceKeys.putBoolean(pref.preferences(provider.getInstance(a).appContext), "pb_hsrrg", true)
                            }
                            a.animateGuide(a.hiddenView.value, a.findGuideView())
                            // The guide is shown and animated first, and FilterResultTask kind 0
                            // is posted to run 5000 ms later.
                            postOnMainDelayed(FilterResultTask(a, 0), 5000L)
                        }
                    }
                }
            }
            else -> {
                (target as c_2).s()
            }
        }
    }
}
