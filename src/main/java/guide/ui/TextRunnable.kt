package guide.ui

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.pages.d_iap.IapNewUserHActivity
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.StaticLayout
import android.util.TypedValue
import androidx.media3.exoplayer.ExoPlayer as d_2
import androidx.recyclerview.widget.LinearLayoutManager
import app.device.LanguageUtils
import app.dialog.IapBackDialog
import app.media2.GradientTextSpan
import textsize.ViewTextSizer
import com.inmobi.media.xa_2
import com.ironsource.P2_2
import home.appendIconText
import log.LogUtil

class TextRunnable(
    val ctx: Any,
    val mode: Int
) : Runnable {
    override fun run() {
        if (mode == 0) {
            val player = ctx as d_2
            player.seekTo(0)
            player.playWhenReady = true
        } else if (mode == 1) {
            (ctx as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
        } else if (mode == 2) {
            val activity = ctx as IapNewUserHActivity
            val button = activity.confirmButton
            if (button != null) {
                val formatted = activity.getString(R.string.iap_new_user_confirm, "3")
                val text = appendIconText(
                    context = activity,
                    text = formatted,
                    iconSize = activity.resources.getDimensionPixelSize(R.dimen.iap_new_user_arrow_size),
                    margin = activity.resources.getDimensionPixelSize(R.dimen.iap_new_user_arrow_margin)
                )
                val layout = StaticLayout.Builder.obtain(text, 0, text.length, button.paint, button.width).build()
                if (layout.lineCount == 1) {
                    button.maxLines = 1
                    ViewTextSizer.setAutoSize(button, 11, 14, TypedValue.COMPLEX_UNIT_SP)
                }
                button.setText(text)
            }
        } else if (mode == 3) {
            val dialog = ctx as IapBackDialog
            val titleView = dialog.titleView
            if (titleView != null) {
                val title = dialog.hostContext.getString(R.string.iap_discount_dialog_title, "3")
                    .replace("<b>", "")
                    .replace("</b>", "")
                val spannable = SpannableString(title)
                titleView.text = spannable
                try {
                    val startX = titleView.layout.getPrimaryHorizontal(0)
                    val width = titleView.paint.measureText(spannable.toString())
                    val xStart = if (LanguageUtils.isRtlLocale(dialog.hostContext)) startX - width else startX
                    val isRtl = LanguageUtils.isRtlLocale(dialog.hostContext)
                    val colors = if (isRtl) {
                        intArrayOf(
                            Color.parseColor("#7047FF"),
                            Color.parseColor("#FF4EE2"),
                            Color.parseColor("#FFCC49")
                        )
                    } else {
                        intArrayOf(
                            Color.parseColor("#FFCC49"),
                            Color.parseColor("#FF4EE2"),
                            Color.parseColor("#7047FF")
                        )
                    }
                    val positions = if (isRtl) {
                        floatArrayOf(0f, 0.5f, 1f)
                    } else {
                        floatArrayOf(0f, 0.5f, 1f)
                    }
                    spannable.setSpan(
                        GradientTextSpan(xStart, width, positions, colors),
                        0,
                        spannable.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    titleView.text = spannable
                } catch (t: Throwable) {
                    LogUtil.e("itocdstg", t)
                }
            }
        } else if (mode == 4) {
            xa_2.a(ctx as xa_2)
        } else {
            P2_2.d(ctx as P2_2)
        }
    }
}
