/*
 * Shows a bottom sheet of face photo tips that opens fully expanded and is capped at 90% of the
 * screen height. The third tip either shows plain text when the stored purchase type is valid, or
 * turns its bold part into an underlined, clickable link that opens the in-app purchase screen. It
 * then removes a "%s" placeholder, and in left-to-right locales it puts a crown image where the
 * placeholder was.
 */
package app.photo.ui2

import ai.photo.enhancer.photoclear.R

import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import ai.photo.enhancer.photoclear.view.MaxHeightFrameLayout
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.album.ui.ListenerState
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import contextutil.ColorUtils
import app.device.ScreenUtils
import app.device.setDebouncedClickListener
import callbacks2.EditCallback
import fonts.FontResources
import app.iap.IapRepo
import app.iap.ProductCatalog
import app.iap.callbacks.DrawableCenteredSpan
import app.result.ui.DelayedTextLayoutTask
import app.sheet.BaseBottomSheetDialog

class FaceTipsDialog(
    override val activity: FragmentActivity
) : BaseBottomSheetDialog(activity) {
    /**
     * Only read in the link's click handler; when it is null, a click just dismisses the sheet.
     */
    var listenerState: ListenerState? = null

    companion object {
        const val defaultIndex = 0
    }

    override fun getLayoutRes(): Int = R.layout.dialog_face_guide

    override fun setupViews() {
    }

    override fun setupListeners() {
        // The sheet skips the collapsed state, so it goes straight between expanded and hidden.
        behavior.skipCollapsed = true
        findViewById<MaxHeightFrameLayout>(R.id.mMaxHeight)?.apply {
            // Screen height 2400 px gives a maximum of 2160 px.
            setMaxHeight((ScreenUtils.getRealScreenHeight(activity) * 0.9f).toInt())
        }
        findViewById<View>(R.id.mClose)?.setDebouncedClickListener(0L) { EditCallback(this, 1)(it) }
        findViewById<TextView>(R.id.mTitle)?.text = context.getString(R.string.photo_tips_upto_time, context.getString(R.string.app_name))
        findViewById<TextView>(R.id.mTip2)?.apply {
            text = this@FaceTipsDialog.context.getString(
                R.string.photo_tips_title2,
                this@FaceTipsDialog.context.getString(R.string.app_name)
            )
            // Posting the task puts it in the view's message queue, so it runs after the text set
            // above.
            post(DelayedTextLayoutTask(1, this, this@FaceTipsDialog))
        }
        findViewById<TextView>(R.id.mTip3)?.let { tv ->
            val str = context.getString(R.string.photo_tips_title3)
            val startIndex = str.indexOf("<b>")
            // The 3 characters removed with "<b>" shift later text left, so for "Get <b>Pro</b>
            // %s" the start is 4, "</b>" is at 10, and the end becomes 7, which covers "Pro" in
            // "Get Pro %s".
            val endIndex = str.indexOf("</b>") - 3
            val stringBuilder = str.replace("<b>", "").replace("</b>", "")
            // The `return` leaves `setupListeners`, so this case sets the text without spans, link
            // handling or crown.
            if (ProductCatalog.isValidType(IapRepo.getInstance(activity).purchaseType)) {
                tv.text = stringBuilder.replace("%s", "")
                return
            }
            var proStrBuilder = SpannableStringBuilder(stringBuilder)
            proStrBuilder.setSpan(
                DrawableCenteredSpan(
                    FontResources.getFont(
                        context,
                        2131296257
                    )
                ),
                startIndex,
                endIndex,
                0
            )
            proStrBuilder.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        listenerState?.let {
                            // Both flags are set before the purchase screen opens and the event is
                            // logged.
                            it.handled.element = true
                            it.dismissed.element = true
                            IapActivity.launch(it.activity, 18, 0, 18, null, null)
                            EventLogger.logEvent("face_tips", "a_face_tips_pro", AnalyticsLogger.debugEnabled)
                        }
                        // The sheet closes on every click, whether or not a listener state is set.
                        dismiss()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = true
                        // The link is drawn underlined and in the primary color.
                        ds.color = ColorUtils.getColor(context, R.color.colorPrimary)
                    }
                },
                startIndex,
                endIndex,
                0
            )
            // The placeholder is looked up after the spans are set, and removing it moves those
            // spans along with the text.
            val placeholderIndex = proStrBuilder.indexOf("%s")
            if (placeholderIndex != -1) {
                proStrBuilder.replace(placeholderIndex, placeholderIndex + 2, "")
            }
            // Without a link movement method, the TextView passes no taps to the ClickableSpan.
            tv.movementMethod = LinkMovementMethod.getInstance()
            if (placeholderIndex != -1) {
                val listLayoutDirection = TextUtils.getLayoutDirectionFromLocale(
                    activity.resources.configuration.locales.get(0)
                )
                // The crown icon is only shown in left-to-right layouts
                if (listLayoutDirection != View.LAYOUT_DIRECTION_RTL) {
                    // The single space is a character for the ImageSpan to draw the crown image
                    // over.
                    val builder = SpannableString(" ")
                    builder.setSpan(
                        ImageSpan(context, R.drawable.photo_crown_im),
                        0,
                        1,
                        0
                    )
                    // The crown goes at the position of the removed placeholder.
                    proStrBuilder = proStrBuilder.insert(placeholderIndex, builder)
                }
            }
            tv.text = proStrBuilder
        }
    }
}
