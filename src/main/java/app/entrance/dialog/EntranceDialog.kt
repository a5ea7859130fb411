/*
 * Shows a bottom sheet that skips the collapsed state, loads a direction-aware close arrow and a
 * rounded icon with Glide, styles one span of its title, and wires two buttons plus a dismiss
 * listener. All view lookups happen in setupListeners, so the view fields stay null until it runs.
 * Pressing back runs the base handling first, then notifies the activity callbacks.
 */
package app.entrance.dialog

import ai.photo.enhancer.photoclear.EntranceMainActivity
import ai.photo.enhancer.photoclear.R
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import ads.MathUtils
import app.callbacks5.ClickDispatcher
import app.request.StringDecoder
import app.device.ScreenUtils
import app.iap.callbacks.DrawableCenteredSpan
import app.sheet.BaseBottomSheetDialog
import listener.DialogClickListener
import log.LogUtil
import fonts.FontResources
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class EntranceDialog(
    override val activity: EntranceMainActivity,
    val deps: MainDialogDeps
) : BaseBottomSheetDialog(activity) {

    var closeButton: AppCompatImageView? = null
    var iconView: AppCompatImageView? = null
    var titleView: AppCompatTextView? = null

    override fun getLayoutRes(): Int = R.layout.dialog_entrance

    override fun setupViews() {
        // With skipCollapsed set, a drag down from expanded hides the sheet instead of stopping
        // half open.
        behavior.skipCollapsed = true
    }

    override fun setupListeners() {
        closeButton = findViewById(R.id.btn_close)
        iconView = findViewById(R.id.iv_icon)
        titleView = findViewById(R.id.tv_title)

        closeButton?.let { close ->
            val isRtl = TextUtils.getLayoutDirectionFromLocale(activity.resources.configuration.locales[0]) == 1
            com.bumptech.glide.Glide.with(close).load(if (isRtl) R.drawable.pt_ic_arrow_rtl else R.drawable.pt_ic_arrow)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .transform(RoundedCorners(ScreenUtils.dpToPx(activity, 23.0f)))
                .into(close)
        }

        iconView?.let { icon ->
            com.bumptech.glide.Glide.with(icon).load(R.drawable.pt_img_main_hit)
                .transform(CenterCrop(), RoundedCorners(ScreenUtils.dpToPx(activity, 12.0f)))
                .into(icon)
        }

        titleView?.let { title ->
            var text = activity.getString(R.string.str_save_time)
            try {
                val span = SpannableStringBuilder()
                // Both indexes come from the text before the markers are removed; end is moved 3
                // places left before it is used on the stripped text.
                val start = text.indexOf(StringDecoder.decode("d2I-", "JMMu42ru"))
                val end = text.indexOf(StringDecoder.decode("by8kPg==", "KBmyErx0")) - 3

                text = text.replace(StringDecoder.decode("amI-", "9wVURPck"), "")
                text = text.replace(StringDecoder.decode("by8kPg==", "3xRHQkh0"), "")

                // A marker at index 0 means there is no plain prefix; likewise, end equal to the
                // length means there is no plain suffix.
                if (start != 0) {
                    span.append(text.substring(0, start))
                }

                // Both spans cover the whole highlighted slice: an absolute size taken from the
                // f16 dimension and rounded to pixels, and a DrawableCenteredSpan built from the
                // ubu_bold font.
                val highlighted = SpannableString(text.substring(start, end)).apply {
                    setSpan(
                        AbsoluteSizeSpan(MathUtils.roundToInt(activity.resources.getDimension(R.dimen.f16))),
                        0,
                        length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    setSpan(
                        DrawableCenteredSpan(FontResources.getTypeface(activity, R.font.ubu_bold)),
                        0,
                        length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }

                span.append(highlighted)

                if (end != text.length) {
                    span.append(text.substring(end, text.length))
                }

                title.text = span
            } catch (t: Throwable) {
                // If a marker is missing, its index is -1 and substring throws, so the title falls
                // back to the text after two more string removals, without any spans.
                LogUtil.logError(StringDecoder.decode("KnMmZClz", "eUwCYOfW"), t)
                title.text = text.replace(StringDecoder.decode("d2I-", "bPCrDkWx"), "")
                    .replace(StringDecoder.decode("di8gPg==", "DQJBk7Vp"), "")
            }
        }

        // Each button handler receives this dialog and a different integer: 2 for tvAlso and 1 for
        // btn_continue.
        findViewById<AppCompatTextView?>(R.id.tvAlso)?.setOnClickListener(DialogClickListener(this, 2))
        findViewById<AppCompatTextView>(R.id.btn_continue)?.setOnClickListener(ClickDispatcher(this, 1))
        setOnDismissListener(DialogDismissListener(this))
    }

    override fun onBackPressed() {
        super.onBackPressed()
        this.deps.callbacks.onBack()
    }

    companion object {
        @JvmField
        val defaultFlags: Int = 0
    }
}
