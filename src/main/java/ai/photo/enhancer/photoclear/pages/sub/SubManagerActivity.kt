/*
 * Fills the subscription management page when the base activity applies edge-to-edge insets. It
 * wires the close, privacy and terms taps and picks one of two sets of title, hints, tint and icon
 * by a flag. It then builds a footer link in which an inserted title becomes a tappable,
 * underlined, gray span. The current plan is read from a stored preference name, and each view
 * from a findView delegate is treated as possibly null.
 */
package ai.photo.enhancer.photoclear.pages.sub

import app.ui.action.LazyActionProvider
import app.ui.actions.IntentFlagAction
import app.subscribe.ManagerTermsOfUseSpan
import app.subscribe.OpenSubscriptionsAction
import app.beautify.task.SettingReader
import app.media2.setMappedText
import log.LogUtil

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ai.photo.enhancer.photoclear.pages.policy.PrivacyPolicyActivity

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

/**
 * Activity，订阅管理
 */
class SubManagerActivity : BaseActivity() {

    private val settingView by findView<View>(R.id.save_image)

    private val titleLazy by findView<AppCompatTextView>(R.id.manager_title)
    private val lineOneLazy by findView<AppCompatTextView>(R.id.tv_line_one)

    private val planIconLazy by findView<View>(R.id.plan_icon)

    private val iconLazy by findView<AppCompatImageView>(R.id.plan_imag)

    private val footerLazy by findView<AppCompatTextView>(R.id.tv_footer)

    private val linkLazy by findView<AppCompatTextView>(R.id.tv_subscription_link)

    private val lineTwoLazy by findView<AppCompatTextView>(R.id.tv_line_two)
    /** The plan the user holds, as the usage controller last stored it (null when unknown). */
    val subscriptionProduct: Lazy<app.iap.SubscriptionProduct?> = lazy {
        // An empty or unmatched stored name yields null, since firstOrNull then finds no plan with
        // that name.
        val name = app.device.PreferenceKeys.getInstance(applicationContext).getString("pkb_csm", "")
        app.iap.UltraPlan.entries.firstOrNull { it.name == name }?.product
    }
    /** Whether this is a debug run (the analytics debug flag); then the "is_debug_ultra" extra decides. */
    val debugState: Lazy<Boolean> = lazy { app.avatar.repo.AnalyticsLogger.isDebugMode }
    private val lazyOne by lazy(IntentFlagAction(this, 2))
    private val lazyFlag by lazy(LazyActionProvider(this, 3))
    private val lazyTwo by lazy(SettingReader(this, 1))

    override fun getLayoutId(): Int = R.layout.activity_sub_manager

    override fun initView() {}

    override fun applyEdgeToEdge() {
        applyTopInset(R.id.updated_title)
        super.applyEdgeToEdge()

        setDebouncedClick(R.id.btn_cancel, {
            finish()
        })

        setDebouncedClick(R.id.privacy_item, {
            // The privacy row opens the policy page through the shared launcher, so it gets the
            // locale query and dark mode.
            PrivacyPolicyActivity.PolicyLauncher.openPolicy(this)
        })

        setDebouncedClick(R.id.term_item, OpenSubscriptionsAction(this))

        val isUnSubRetainedEnabled = lazyFlag
        val plan_icon = planIconLazy
        val line_two = lineTwoLazy
        val line_one = lineOneLazy
        val subView = titleLazy

        // Only a value equal to true selects the retained texts, dark tint and spring icon; false
        // or null fall back to the standard subscription texts with the light tint and archive
        // icon.
        if (isUnSubRetainedEnabled == true) {
            subView?.text = getString(R.string.upgrate_title2)
            line_one?.text = getString(R.string.upgrate_tips1)
            line_two?.text = getString(R.string.upgrate_tips2)
            plan_icon?.backgroundTintList = getColorStateList(R.color.color_2C2C2C)
            iconLazy?.setImageResource(R.drawable.ic_navi_spring)
        } else {
            subView?.text = getString(R.string.settings_subscription)
            line_one?.text = getString(R.string.settings_subscription_hint2)
            line_two?.text = getString(R.string.settings_subscription_hint3)
            plan_icon?.backgroundTintList = getColorStateList(R.color.color_EAB077)
            iconLazy?.setImageResource(R.drawable.ic_archive)
        }

        footerLazy?.let { it.setMappedText(R.string.settings_auto) }

        val string = getString(R.string.export_premium_title4)
        // Bold tags are stripped before the inserted title is searched, so the span indices match
        // the displayed text.
        val url = getString(R.string.subfree_title_descripotion_new_account, string)
            .replace("<b>", "")
            .replace("</b>", "")
        try {
            val xeIdx: Int
            xeIdx = url.indexOf(string)
            // When the title cannot be found, the text is shown without spans.
            if (xeIdx < 0) {
                linkLazy?.text = url
            } else {
                val spans = SpannableStringBuilder(url)
                // The same range gets three spans; for a 12-character title at index 20, all three
                // cover 20 to 32.
                spans.setSpan(
                    ManagerTermsOfUseSpan(this), xeIdx,
                    xeIdx + string.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spans.setSpan(
                    UnderlineSpan(),
                    xeIdx,
                    xeIdx + string.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spans.setSpan(
                    ForegroundColorSpan(Color.parseColor("#AAA8B2")),
                    xeIdx,
                    xeIdx + string.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // LinkMovementMethod routes taps to the terms span, and the transparent highlight
                // color hides the tap highlight.
                linkLazy?.movementMethod = LinkMovementMethod.getInstance()
                linkLazy?.highlightColor = Color.TRANSPARENT
                linkLazy?.text = spans
            }
        } catch (e: Exception) {
            // If building the spans throws, the stripped plain text is shown instead.
            LogUtil.logError("sma_span", e)
            linkLazy?.text = url
        }

    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
