/*
 * Shows the welcome guide page. setupViews binds the views. If the host is an RWelcomeNative with
 * native ads enabled, it swaps groupA for groupB and posts two layout runnables that size the
 * guide spacer and adapt to wide screens; otherwise only groupA shows. The background and the
 * confirm button both call WelcomeRouter.openNextScreen. onResume posts the entrance dispatch
 * once, 300 ms later, and onDestroyView drops the guide view's bitmaps.
 */
package app.tasks3

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RWelcomeNative
import ai.photo.enhancer.photoclear.pages.a_splash.welcomex.NativeGuideAnimView
import android.view.View
import android.widget.Space
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.device.postOnMainDelayed
import app.device.setDebouncedClickListener
import app.sheet.BaseFragment
import app.splash.DispatchRunnable

class WelcomeNativeFragment : BaseFragment() {
    var guideAnim: NativeGuideAnimView? = null
    var titleText: AppCompatTextView? = null
    var measureSpace: Space? = null
    var groupA: Group? = null
    var groupB: Group? = null
    var spaceTwo: Space? = null
    /**
     * Set on the first onResume so later resumes don't post the entrance dispatch again.
     */
    var animStarted = false
    override fun getLayoutId(): Int = R.layout.fragment_welcome_native
    override fun initViews(activity: FragmentActivity) {
        // Record the show event
        EventLogger.logEvent("welcomead", "welcomead_test_show_2_B", AnalyticsLogger.tracker)
    }

    override fun onResume() {
        super.onResume()
        // Start the entrance animation once, after a short delay
        if (!animStarted) {
            animStarted = true
            postOnMainDelayed(DispatchRunnable(this, 1), 300L)
        }
    }

    override fun setupViews(activity: FragmentActivity) {
        guideAnim = requireViewById(R.id.guide_anim) as NativeGuideAnimView
        titleText = requireViewById(R.id.title) as AppCompatTextView
        measureSpace = requireViewById(R.id.measureSpace) as Space
        groupA = requireViewById(R.id.groupA) as Group
        groupB = requireViewById(R.id.groupB) as Group

        // A safe cast: any other host activity falls into the else branch.
        val typedActivity = activity as? RWelcomeNative
        if (typedActivity != null && typedActivity.isNativeAdEnabled()) {
            // spaceTwo is assigned only here, so it stays null in the other layout.
            spaceTwo = requireViewById(R.id.space2) as Space
            groupA?.visibility = View.GONE
            groupB?.visibility = View.VISIBLE

            // Posting defers the work until after the current layout pass, so the measured sizes
            // it reads are filled in.
            spaceTwo?.let { v -> v.post(ViewTaskRunnable(0, this, v)) }
            guideAnim?.post(GuideMeasureRunnable(0, this, typedActivity))
        } else {
            groupA?.visibility = View.VISIBLE
            groupB?.visibility = View.GONE
        }

        // The background tap and the sure button both take the same route forward.
        requireViewById<View>(R.id.main_bg).setDebouncedClickListener(0L, {
            WelcomeRouter.openNextScreen(requireActivity())
        }, 3)
        
        requireViewById<View>(R.id.sureBtn).setDebouncedClickListener(0L, {
            WelcomeRouter.openNextScreen(requireActivity())
        }, 3)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The bitmaps are cleared so the guide view no longer holds them once the fragment's view
        // is gone.
        guideAnim?.let { v ->
            v.guideBitmap = null
            v.leftBitmap = null
            v.rightBitmap = null
        }
    }
}
