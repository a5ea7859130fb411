package app.dialog

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.device.setDebouncedClickListener
import app.helper.SubscriptionHelper
import app.iap.IapRepo
import app.iap.callbacks.DrawableCenteredSpan
import app.iap.callbacks.IapActivityRef
import app.media2.NumberFormatter
import app.photo.actions.MultiStepActionTask
import app.request.wrapForRtl
import app.sheet.BaseDialogController
import app.ui.callbacks.ReportTagCallback
import app.ui.callbacks.ResultActionCallback
import clock.MonotonicClock
import fonts.FontResources
import java.text.DateFormat
import java.util.Calendar

class IapDialog(
    val hostActivity: IapActivity,
    val listener: IapActivityRef,
) : BaseDialogController(hostActivity) {
    /** The purchase screen this dialog was opened from, as its handlers reach it. */
    val host: IapActivityRef get() = listener

    /** The same purchase screen, under the name the payback purchase handler reads. */
    val state: IapActivityRef get() = listener

    var trialDaysView: AppCompatTextView? = null
    var trialInfoView: AppCompatTextView? = null
    var priceView: AppCompatTextView? = null
    var dateView: AppCompatTextView? = null
    var planView: AppCompatTextView? = null
    var skipView: AppCompatTextView? = null
    var perWeekView: AppCompatTextView? = null

    override fun getLayoutId(): Int = R.layout.dialog_iap_trial

    override fun bindContent(view: View) {
        trialDaysView = view.findViewById(R.id.view_trial_days)
        trialInfoView = view.findViewById(R.id.view_free_3)
        priceView = view.findViewById(R.id.view_price)
        dateView = view.findViewById(R.id.view_date)
        planView = view.findViewById(R.id.view_bottom_info)
        skipView = view.findViewById(R.id.view_iap_skip)
        perWeekView = view.findViewById(R.id.view_price_m)
        skipView?.setDebouncedClickListener(
            handler = ResultActionCallback(this@IapDialog, 3),
        )
        view.findViewById<View>(R.id.container)?.setDebouncedClickListener(
            handler = ReportTagCallback(this@IapDialog, 3),
        )
        addDismissListener { MultiStepActionTask(this@IapDialog, 1)() }
        trialDaysView?.text = hostActivity.getString(R.string.pro_trial_time_day, "3")
        trialInfoView?.apply {
            val original =
                hostActivity.getString(R.string.subs_guide_paid_message_normal, "3")
            // startIndex is the same in the stripped text because nothing before "<b>" is removed.
            // For example, in "Try <b>free</b> now", "<b>" is at 4 and "</b>" at 11, so the end is
            // 8. That gives "free" at 4..8 in "Try free now".
            val startIndex = original.indexOf("<b>")
            // the closing tag position still counts the removed "<b>"
            val endIndex = original.indexOf("</b>") - 3
            // If the tags are missing, indexOf gives -1 and setSpan throws. The fallback then
            // shows the stripped text with no styling.
            runCatching {
                val cleanText = original.replace("<b>", "").replace("</b>", "")
                val spannable = SpannableString(cleanText)
                spannable.setSpan(
                    ForegroundColorSpan(Color.parseColor("#1E1200")),
                    startIndex,
                    endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
                spannable.setSpan(
                    DrawableCenteredSpan(
                        FontResources.getFont(hostActivity, R.font.roboto_bold),
                    ),
                    startIndex,
                    endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
                text = spannable
            }.onFailure {
                text = original.replace("<b>", "").replace("</b>", "")
            }
        }
        // The format string receives zero formatted with two decimals in the first configured
        // locale. The per-week view below repeats this.
        priceView?.text =
            String.format(
                IapRepo
                    .getInstance(hostActivity)
                    .priceFormat,
                NumberFormatter.formatNumber(
                    0,
                    hostActivity.resources.configuration.locales[0],
                    2,
                    "0.00",
                ),
            )
        dateView?.apply {
            // keep handed-out timestamps strictly increasing
            var now = System.currentTimeMillis()
            val last = MonotonicClock.lastTimeMillis
            if (now > last) {
                MonotonicClock.lastTimeMillis = now
            } else {
                // If the wall clock has not passed the last stamp, the next stamp is one
                // millisecond after it.
                now = last + 1L
                MonotonicClock.lastTimeMillis = now
            }
            // 259200000 ms is 3 days (3 × 24 × 3600 × 1000), matching the "3" used in the texts
            // above.
            val trialEnd = now + 259200000L
            Calendar.getInstance().timeInMillis = trialEnd
            text =
                hostActivity.getString(
                    R.string.pro_trial_desc_2,
                    DateFormat
                        .getDateInstance(
                            DateFormat.LONG,
                            hostActivity.resources.configuration.locales[0],
                        ).format(trialEnd),
                )
        }
        planView?.apply {
            // The pair's first and second values are passed as the type and product id for the
            // price lookup.
            val product = SubscriptionHelper.yearlyBaseProduct()
            text =
                hostActivity.getString(
                    R.string.subs_guide_paid_content_normal,
                    wrapForRtl(
                        hostActivity,
                        IapRepo.getInstance(hostActivity).getPriceForType(
                            product.first,
                            product.second,
                        ),
                    ),
                )
        }
        // The skip button text also uses the fixed "3".
        skipView?.text = hostActivity.getString(R.string.home_guide_button, "3")
        perWeekView?.text =
            String.format(
                IapRepo
                    .getInstance(hostActivity)
                    .priceFormat,
                NumberFormatter.formatNumber(
                    0,
                    hostActivity.resources.configuration.locales[0],
                    2,
                    "0.00",
                ),
            )
    }

    override fun isCancelableOnTouchOutside(): Boolean = false
}
