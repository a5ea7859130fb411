/*
 * A bottom sheet with an unlock button, a close button and two texts whose <b>-marked part gets a
 * drawable span. Unlock goes through ClickHandler mode 0 to listener.onPromoIapClicked, and close
 * goes to ViewActionHandler mode 1. FLAG_SECURE keeps the window's content out of screenshots and
 * non-secure displays.
 */
package app.result.ui

import ai.photo.enhancer.photoclear.SharedInstance as AppInitLoader
import ai.photo.enhancer.photoclear.R
import android.app.Activity
import android.text.SpannableString
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatTextView
import app.iap.callbacks.DrawableCenteredSpan
import app.device.setDebouncedClickListener
import app.editfilter.ViewActionHandler
import fonts.FontResources
import app.sheet.BaseBottomSheetDialog
import app.ui.actions.PortraitActivityHolder

class PromoDialog(
    override val activity: Activity,
    val listener: PortraitActivityHolder
) : BaseBottomSheetDialog(activity) {

    companion object {
        /**
         * Passed as ClickHandler's mode, where 0 selects the PromoDialog branch.
         */
        const val DEFAULT_FLAG = 0
    }

    private var titleTextView: AppCompatTextView? = null
    private var subtitleTextView: AppCompatTextView? = null

    override fun getLayoutRes(): Int = R.layout.dialog_portrait_result_promo

    override fun setupViews() {
        AppInitLoader.getInstance()
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
    }

    override fun setupListeners() {
        titleTextView = findViewById(R.id.tv_title)
        subtitleTextView = findViewById(R.id.tv_subtitle)

        val unlockBtn = findViewById<View?>(R.id.tv_unlock)
        if (unlockBtn != null) {
            setDebouncedClickListener(
                unlockBtn,
                block = ClickHandler(this, DEFAULT_FLAG)
            )
        }

        val closeBtn = findViewById<View?>(R.id.iv_close)
        if (closeBtn != null) {
            setDebouncedClickListener(
                closeBtn,
                block = ViewActionHandler(this, 1)
            )
        }

        val titleTv = titleTextView
        if (titleTv != null) {
            setHighlightedText(titleTv, R.string.promo_without_watermark)
        }

        val subtitleTv = subtitleTextView
        if (subtitleTv != null) {
            setHighlightedText(subtitleTv, R.string.promo_drop_watermark)
        }
    }

    fun setHighlightedText(
        textView: AppCompatTextView,
        stringRes: Int
    ) {
        // The string must hold one <b>…</b> pair with the opening tag first, or indexOf returns
        // -1. Example: "No <b>mark</b>" has <b> at 3 and </b> at 10, so endIndex is 7 and the span
        // covers "mark", from 3 to 7 of "No mark".
        val context = activity
        val fullText = context.getString(stringRes)
        val prefix = "<b>"
        val suffix = "</b>"
        // End index is taken after the opening tag has been removed
        val startIndex = fullText.indexOf(prefix)
        val endIndex = fullText.indexOf(suffix) - prefix.length
        val cleanText = fullText
            .replace(prefix, "")
            .replace(suffix, "")
        val spannable = SpannableString(cleanText)
        // The drawable from FontResources is wrapped in DrawableCenteredSpan over exactly the
        // formerly tagged text. Flag 0 passes no SPAN_* flags.
        spannable.setSpan(
            DrawableCenteredSpan(
                FontResources.getFont(context, R.drawable.globals_background_iap_dialog_unlock_reg)
            ),
            startIndex,
            endIndex,
            0
        )
        textView.setText(spannable)
    }
}
