/*
 * Shows a privacy consent screen and styles it from how it was opened. onCreate reads fromType
 * from the intent before the base class is created, then logs two "show" events. applyEdgeToEdge
 * fills the header, link and agreement texts with inline lock icons and bold, clickable policy
 * spans. It also hooks the scroll view so updateScrollIndicators can show or hide the top and
 * bottom shadows, and colours the action button from fromType and the premium variant. When
 * request 601 comes back with result 210, the screen returns 210 itself and closes.
 */
package ai.photo.enhancer.photoclear.pages.a_splash

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import app.analytics.EventLogger
import app.device.setDebouncedClickListener
import app.events.EventExtras
import app.iap.callbacks.DrawableCenteredSpan
import app.locale.LocalizedText
import app.media2.FiltersConfigProvider
import app.photo.actions.MultiActionLambda
import fonts.FontResources
import app.splash.PrivacyPolicySpan
import app.splash.PrivacyScrollListener
import app.splash.PrivacyTextLayoutRunnable
import app.splash.TaskRunnable
import app.view.ViewTasks
import provider.IapHelper

class PrivacyContentActivity : BaseActivity() {

    /**
     * Launch type from the "extra_from_type" intent extra. The value 1 selects the premium or low
     * styling and event names; any other value counts as "high".
     */
    var fromType = DEFAULT_VALUE

    val lazyRoot = lazy(LocalizedText(this, 1))

    val headerText = ui<AppCompatTextView>(R.id.tvHeader)

    val linkText = ui<AppCompatTextView>(R.id.tvLink)

    val agreementText = ui<AppCompatTextView>(R.id.tvAgreement)

    val scrollView = ui<NestedScrollView>(R.id.scrollView)

    val topShadow = ui<View>(R.id.topShadow)

    val bottomShadow = ui<View>(R.id.bottomShadow)

    val actionButton = ui<AppCompatTextView>(R.id.actionButton)

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun getLayoutId(): Int = R.layout.activity_privacy_content

    override fun initView() {
    }

    override fun applyEdgeToEdge() {
        applyTopInset(R.id.topInset)
        super.applyEdgeToEdge()
        this.headerText.value?.let {
            // A one-character string gives the icon span a range to cover, so the drawable takes
            // the place of the space.
            val icon = SpannableString(" ")
            val size = resources.getDimensionPixelSize(R.dimen.common_text_md)
            icon.setSpan(
                FiltersConfigProvider(
                    this@PrivacyContentActivity,
                    R.drawable.ic_e_6a_lock,
                    size
                ), 0, icon.length, 18
            )
            it.text = SpannableStringBuilder().apply {
                append(getString(R.string.splash_privacy_content_title))
                // The non-breaking space keeps the lock icon on the same line as the last word of
                // the title.
                append("\u00A0")
                append(icon)
            }
        }
        this.linkText.value?.let {
            val icon = SpannableString(" ")
            icon.setSpan(
                FiltersConfigProvider(
                    this@PrivacyContentActivity,
                    R.drawable.ic_e_lock,
                    0
                ), 0, icon.length, 18
            )
            it.text = SpannableStringBuilder().apply {
                append(getString(R.string.splash_privacy_content_show))
                append(icon)
            }
            ViewTasks.schedule(it, PrivacyTextLayoutRunnable(it, it, this@PrivacyContentActivity))
        }
        this.agreementText.value?.let {
            val protocolText = getString(R.string.splash_privacy_protocol)
            val targetText = getString(R.string.splash_privacy_policy)
            // The formatted string may contain literal <b> tags. They are stripped so plain text
            // is shown, and bold is applied by the span below instead.
            val fullText = getString(
                R.string.splash_privacy_content_protocol,
                protocolText,
                targetText
            )
                .replace("<b>", "")
                .replace("</b>", "")

            val s = SpannableStringBuilder(fullText)
            // Spans are added only if the policy text is found in the formatted string; otherwise
            // the agreement is shown as plain text. For example, with fullText "Read A and B" and
            // targetText "B", idx is 11 and both spans cover 11..12.
            val idx = fullText.indexOf(targetText)
            if (idx >= 0) {
                s.setSpan(
                    DrawableCenteredSpan(
                        FontResources.getFont(
                            this@PrivacyContentActivity,
                            R.font.font_bold
                        )
                    ),
                    idx,
                    idx + targetText.length,
                    18
                )

                s.setSpan(
                    PrivacyPolicySpan(this@PrivacyContentActivity),
                    idx,
                    idx + targetText.length,
                    18
                )
            }
            it.text = s
            // LinkMovementMethod lets the text view pass taps on to the policy span set above.
            it.movementMethod = LinkMovementMethod.getInstance()
        }
        this.scrollView.value?.let {
            // Posted to the view's queue, so it runs after the current layout work and not during
            // this setup.
            it.post(TaskRunnable(this@PrivacyContentActivity, DEFAULT_VALUE))
            it.setOnScrollChangeListener(
                PrivacyScrollListener(
                    this@PrivacyContentActivity
                )
            )
        }
        this.actionButton.value?.let {
            // The premium variant opened with fromType 1 gets the light pay colour with primary
            // text. Every other case gets the inverse: a primary background with reversed text.
            if (IapHelper.isPremiumVariant() && fromType == 1) {
                it.backgroundTintList =
                    ColorStateList.valueOf(getColor(R.color.common_pay_button_light_color))
                it.setTextColor(getColor(R.color.common_text_primary))
            } else {
                it.backgroundTintList = ColorStateList.valueOf(getColor(R.color.common_text_primary))
                it.setTextColor(getColor(R.color.common_text_reversal))
            }
        }
        this.actionButton.value?.let {
            it.setDebouncedClickListener(action = MultiActionLambda(this@PrivacyContentActivity, 1))
        }
    }

    /**
     * delta is how far the content can scroll. Content that fits (delta <= 0) hides both shadows.
     * Otherwise the top shadow shows once scrolled away from the top, and the bottom shadow hides
     * at the end. Example: child 1500, view 1000, so delta is 500. At scrollY 0 only the bottom
     * shadow shows; at scrollY 500 only the top one shows. Exceptions are swallowed by
     * runCatching.
     */
    fun updateScrollIndicators() {
        runCatching {
            val scrollView2 = this@PrivacyContentActivity.scrollView.value ?: return
            // Index 0 is the single content child the NestedScrollView wraps; its measured height
            // is the full content height.
            val child = scrollView2.getChildAt(DEFAULT_VALUE) ?: return
            val delta = child.measuredHeight - scrollView2.measuredHeight
            runCatching {
                if (delta <= 0) {
                    this@PrivacyContentActivity.topShadow.value?.visibility = View.INVISIBLE
                    this@PrivacyContentActivity.bottomShadow.value?.visibility = View.INVISIBLE
                    // runCatching takes an inline lambda, so this return leaves
                    // updateScrollIndicators itself.
                    return
                }
                val scrollY = scrollView2.scrollY
                this@PrivacyContentActivity.topShadow.value?.visibility =
                    if (scrollY > 0) View.VISIBLE else View.INVISIBLE
                this@PrivacyContentActivity.bottomShadow.value?.visibility =
                    if (scrollY >= delta) View.INVISIBLE else View.VISIBLE
            }
        }
    }


    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only this request and result pair closes the screen and forwards 210 to the caller;
        // super is still called for every result.
        if (requestCode == 601 && resultCode == 210) {
            setResult(210)
            finish()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so the value is already in place for any work the base class
        // does during creation.
        fromType = intent?.getIntExtra("extra_from_type", DEFAULT_VALUE) ?: DEFAULT_VALUE
        super.onCreate(savedInstanceState)
        // Track privacy show
        val contentType = if (fromType == 1) {
            if (IapHelper.isPremiumVariant()) "pre" else "low"
        } else {
            "high"
        }
        // Logs one event specific to the launch type, then one shared "all" event, so each show is
        // counted twice.
        EventLogger.logEvent(
            "guide",
            "guide_privacy_show_$contentType",
            EventExtras
        )
        EventLogger.logEvent(
            "guide",
            "guide_privacy_show_all",
            EventExtras
        )
    }
}
