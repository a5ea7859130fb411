/*
 * Shows a fixed-width tip dialog for HD video uploads whose title and description depend on a mode
 * of 1, 2 or 3; touching outside does not close it. For modes other than 3, the description is a
 * formatted string whose `<b>`-tagged pieces are swapped for styled spans. Mode 3 gets a plain tip
 * at a set pixel size instead. HdVideoTipLauncher logs the show events for the mode and entry
 * source, shows the dialog, then attaches an UploadCloseLogger with the same mode and suffix, so
 * each close is logged to match its show. The companion show only forwards to the launcher.
 */
package app.dialog2

import ai.photo.enhancer.photoclear.R
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.device.setDebouncedClickListener
import app.iap.callbacks.DrawableCenteredSpan
import app.sheet.BaseDialogController

/**
 * Any mode outside 1 to 3 gets an empty title but still takes the formatted-description branch
 * below.
 */
class HdVideoTipDialog constructor(activity: FragmentActivity, private val mode: Int) :
    BaseDialogController(activity) {
    override fun isCancelableOnTouchOutside(): Boolean {
        return false
    }

    override fun hasWindowAnimations(): Boolean {
        return false
    }

    override fun getWidthRatio(): Float {
        return 0.872f
    }

    override fun getLayoutId(): Int {
        return R.layout.hd_video_tip_layout
    }

    /**
     * The OK button only dismisses; any close logging comes from the dismiss action the launcher
     * sets.
     */
    override fun bindContent(view: View) {
        view.findViewById<View>(R.id.btn_ok).setDebouncedClickListener { dismiss() }
        val ctx = view.context
        view.findViewById<TextView>(R.id.tv_title).setText(
            when (mode) {
                1 -> ContextCompat.getString(ctx, R.string.keep_upload_all_your_long)
                2 -> ContextCompat.getString(ctx, R.string.keep_upload_your_image_large)
                3 -> ContextCompat.getString(ctx, R.string.original_HD_videos_cant_be_processed_two)
                else -> ""
            }
        )
        // Modes 1, 2 and any other value except 3 end up here.
        if (mode != 3) {
            val tvDesc = view.findViewById<TextView>(R.id.tv_desc)
            // Both placeholders get the same literal argument; after formatting, the text is
            // scanned for literal `<b>` and `</b>` markers.
            val text = ctx!!.getString(
                R.string.high_definition_videos_cant_be_processed,
                "60",
                "60"
            )
            // Highlight up to two <b>…</b> parts with the medium font and accent color
            val start = text.indexOf("<b>")
            val builder = SpannableStringBuilder()
            val color = ContextCompat.getColor(ctx, R.color.color_F8EEFF)
            // The tags are dropped from the output: start + 3 skips `<b>` and end + 4 skips
            // `</b>`. For "a<b>xy</b>c", start is 1 and end is 6, so "a" is appended plain, "xy"
            // is styled, and the rest is "c".
            if (start >= 0) {
                // A `</b>` must come after the `<b>`; if it is missing, end is -1 and the
                // substring call throws.
                val end = text.indexOf("</b>")
                builder.append(text.substring(0, start))
                val spanMedium = SpannableString(text.substring(start + 3, end))
                // The gordita_medium typeface goes into DrawableCenteredSpan, and the accent color
                // is added as a second span over the same range.
                val typeface = ResourcesCompat.getFont(ctx, R.font.gordita_medium)
                spanMedium.setSpan(
                    DrawableCenteredSpan(typeface),
                    0,
                    spanMedium.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spanMedium.setSpan(
                    ForegroundColorSpan(color),
                    0,
                    spanMedium.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                builder.append(spanMedium)
                // The second pair is searched only after the first closing tag, so a third `<b>`
                // pair would stay in the text as raw tags.
                val rest = text.substring(end + 4)
                val nextStart = rest.indexOf("<b>")
                if (nextStart >= 0) {
                    val nextEnd = rest.indexOf("</b>")
                    builder.append(rest.substring(0, nextStart))
                    val nextSpanMedium = SpannableString(rest.substring(nextStart + 3, nextEnd))
                    val nextTypeface = ResourcesCompat.getFont(ctx, R.font.gordita_medium)
                    nextSpanMedium.setSpan(
                        DrawableCenteredSpan(nextTypeface),
                        0,
                        nextSpanMedium.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    nextSpanMedium.setSpan(
                        ForegroundColorSpan(color),
                        0,
                        nextSpanMedium.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    builder.append(nextSpanMedium)
                    // Text after the second closing tag is appended unstyled, including any
                    // further tags.
                    builder.append(rest.substring(nextEnd + 4))
                } else {
                    builder.append(SpannableString(rest))
                }
            } else {
                builder.append(SpannableString(text))
            }
            tvDesc.text = builder
        } else {
            view.findViewById<TextView>(R.id.tv_desc).apply {
                setText(
                    ContextCompat.getString(
                        ctx,
                        R.string.hd_video_abnormal_tip
                    )
                )
                // The size is given in pixels from getDimensionPixelSize, so the dimension is
                // applied without being scaled a second time.
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    ctx.resources.getDimensionPixelSize(R.dimen.dp_14).toFloat()
                )
            }
        }
    }

    /**
     * Builds the analytics suffix from the entry point, logs the show events, opens the dialog and
     * ties close logging to its dismissal.
     */
    object HdVideoTipLauncher {

        @JvmStatic
        fun show(mode: Int, activity: FragmentActivity, isFromHome: Boolean) {
            val suffix = if (isFromHome) "home" else "album"
            // Modes 1 and 2 each log four names: the specific kind with the source, "all" with the
            // source, the specific kind for all sources, and all-all. Mode 3 sends one event
            // through EventLogger. Other modes log nothing but still show the dialog.
            when (mode) {
                1 -> {
                    AnalyticsLogger.logHdVideo("a_hdvideo_upload_show_long_$suffix")
                    AnalyticsLogger.logHdVideo("a_hdvideo_upload_show_all_$suffix")
                    AnalyticsLogger.logHdVideo("a_hdvideo_upload_show_long_all")
                    AnalyticsLogger.logHdVideo("a_hdvideo_upload_show_all_all")
                }

                2 -> {
                    AnalyticsLogger.logHdVideo("a_hdvideo_upload_show_large_$suffix")
                    AnalyticsLogger.logHdVideo("a_hdvideo_upload_show_all_$suffix")
                    AnalyticsLogger.logHdVideo("a_hdvideo_upload_show_large_all")
                    AnalyticsLogger.logHdVideo("a_hdvideo_upload_show_all_all")
                }

                3 -> {
                    EventLogger.logEvent(
                        "hdvideo", "a_hdvideo_abnormal_show", AnalyticsLogger.isDebugMode
                    )
                }
            }
            val dialog = HdVideoTipDialog(activity, mode)
            dialog.showDialog()
            // The dismiss action is set after showDialog, and it receives the same mode and suffix
            // used for the show events above.
            dialog.setDismissAction(
                UploadCloseLogger(mode, suffix)
            )
        }
    }

    /**
     * Gives Java callers a static HdVideoTipDialog.show that delegates to the launcher.
     */
    companion object {
        @JvmStatic
        fun show(mode: Int, activity: FragmentActivity, isFromHome: Boolean) =
            HdVideoTipLauncher.show(mode, activity, isFromHome)
    }
}
