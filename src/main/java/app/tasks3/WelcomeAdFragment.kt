/*
 * Shows the first welcome page with one of two layouts, chosen by whether the host has native ads
 * enabled. With ads, group_ad2 shows, the guide animation anchors to the start button, and
 * DeferredBindTask later checks it against the title. Without ads, group_ad1 shows, the animation
 * anchors to the title, and the subtitle becomes HTML carrying the policy link.
 */
package app.tasks3

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RWelcomeNative
import android.text.Html
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.device.setDebouncedClickListener
import app.sheet.BaseFragment
import app.ui.actions.ClickHandler
import com.airbnb.lottie.LottieAnimationView

class WelcomeAdFragment : BaseFragment() {

    var primaryGroup: Group? = null
    var secondaryGroup: Group? = null
    var guideAnim: LottieAnimationView? = null
    /**
     * DeferredBindTask reads this after layout to compare bottoms and fit the title.
     */
    var titleView: AppCompatTextView? = null
    var subtitleView: AppCompatTextView? = null

    override fun getLayoutId() = R.layout.frag_welcome_ad

    override fun initViews(context: FragmentActivity) {
        EventLogger.logEvent("welcomead", "welcomead_test_show_1_B", AnalyticsLogger.debugEnabled)
    }

    override fun setupViews(context: FragmentActivity) {
        primaryGroup = requireViewById(R.id.group_ad1)
        secondaryGroup = requireViewById(R.id.group_ad2)
        guideAnim = requireViewById(R.id.guide_anim)
        titleView = requireViewById(R.id.text_title)
        val activity = activity as? RWelcomeNative
        // A host that is not RWelcomeNative takes the no-ad layout.
        if (activity != null && activity.isNativeAdEnabled()) {
            primaryGroup?.visibility = View.GONE
            secondaryGroup?.visibility = View.VISIBLE
            guideAnim?.let { anim ->
                val params = anim.layoutParams as ConstraintLayout.LayoutParams
                params.bottomToBottom = R.id.btn_start
                anim.layoutParams = params
                // Posting waits until the new constraint is laid out, so the task sees final view
                // bottoms.
                anim.post ( DeferredBindTask(anim, this, activity, 0) )
            }
        } else {
            primaryGroup?.visibility = View.VISIBLE
            secondaryGroup?.visibility = View.GONE
            guideAnim?.let { anim ->
                val params = anim.layoutParams as ConstraintLayout.LayoutParams
                params.bottomToBottom = R.id.text_title
                anim.layoutParams = params
            }
            subtitleView = requireViewById(R.id.text_subtitle)
            subtitleView?.let {
                val text = getString(R.string.welcome_subtitle)
                val link = getString(R.string.privacy_policy_link)
                // Every "%s" in the subtitle becomes the link text before HTML parsing.
                val formatted = text
                    .replace("%s", link)
                val html = Html.fromHtml(formatted, Html.FROM_HTML_MODE_COMPACT)
                it.setText(html)
            }
        }
        requireViewById<View>(R.id.btn_start).setDebouncedClickListener ( onClick = ActionClickHandler(this, 0) )
        // subtitleView is assigned only in the no-ad branch, so the ad layout gets no listener
        // here.
        subtitleView?.setDebouncedClickListener ( onClick = PolicyClickHandler(context, 0) )
        requireViewById<View>(R.id.guide_img)
            .setDebouncedClickListener ( onClick = ClickHandler(this, 1) )
    }

}
