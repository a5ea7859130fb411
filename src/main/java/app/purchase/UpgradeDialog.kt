/*
 * Shows an upgrade prompt whose text and window style depend on mode. Modes 10 and 11 are
 * usage-limit prompts with the quota highlighted in the body, while modes 12 and 13 are
 * full-screen bottom-sheet thank-you messages. The mode is read when content is bound and by the
 * style queries, so callers set it before showDialog, as UpgradeResultListener does. Button taps
 * reach the dialog through the cancel and confirm click helpers, and dismissal reports onClose to
 * the listener.
 */
package app.purchase

import ai.photo.enhancer.photoclear.R
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import app.iap.callbacks.DrawableCenteredSpan
import app.sheet.BaseDialogController
import app.ui.actions.ConfirmClickListener
import app.ui.clicks.CancelClickListener

/**
 * The quota is only used by the highlighted body of modes 10 and 11, so callers showing mode 12 or
 * 13 can pass 0.
 */
class UpgradeDialog(activity: FragmentActivity, val quota: Int, val listener: UpgradeDialogListener) : BaseDialogController(activity) {
    var titleView: AppCompatTextView? = null
    var bodyView: AppCompatTextView? = null
    var confirmView: AppCompatTextView? = null
    override val activity: FragmentActivity = activity
    /**
     * Defaults to MODE_10. Any value outside the four constants leaves the layout's own text in
     * place, because the when has no else branch.
     */
    var mode = MODE_10

    var dismissable = true

    /** Set when the dialog is the 80% usage warning rather than a limit or thank-you prompt. */
    var isWarning = false

    override fun getLayoutId(): Int {
        return R.layout.dialog_upgrade
    }

    override fun bindContent(content: View) {
        titleView = content.findViewById(R.id.title)
        bodyView = content.findViewById(R.id.desc3)
        confirmView = content.findViewById(R.id.tips)
        val cancelView: View? = content.findViewById(R.id.tips)
        cancelView?.setOnClickListener(CancelClickListener(this, 1))

        val continueView: View? = content.findViewById(R.id.tips2)
        continueView?.setOnClickListener(ConfirmClickListener(this, 1))
        // Registered with the base controller so that dismissing the dialog reports onClose to the
        // listener.
        setDismissAction {
            listener.onClose()
        }

        // Modes 12 and 13 share the title and confirm text and differ only in the body string.
        when (mode) {
            MODE_10 -> {
                titleView?.text = activity.getString(R.string.banner_10times_title1)
                bodyView?.let {
                    setHighlightedText(it)
                }
                confirmView?.text = activity.getString(R.string.bquya)
            }
            MODE_11 -> {
                titleView?.text = activity.getString(R.string.banner_10times_title2)
                bodyView?.let {
                    setHighlightedText(it)
                }
                confirmView?.text = activity.getString(R.string.bquya)
            }
            MODE_12 -> {
                titleView?.text = activity.getString(R.string.quota_thank_title);
                bodyView?.text = activity.getString(R.string.quota_thank_content_cancel);
                confirmView?.text = activity.getString(R.string.btn_confirm);
            }
            MODE_13 -> {
                titleView?.text = activity.getString(R.string.quota_thank_title);
                bodyView?.text = activity.getString(R.string.quota_thank_content_offer);
                confirmView?.text = activity.getString(R.string.btn_confirm);
            }
        }
    }

    /**
     * Builds the body from a string resource with the quota inserted, strips the <b> and </b>
     * markers, then colors and restyles the text that sat between them.
     */
    fun setHighlightedText(textView: AppCompatTextView) {
        var text = activity.getString(R.string.banner_10times_desc1, quota.toString())
        try {
            val bStart = text.indexOf("<b>")
            // Subtracting 3 accounts for the removed three-character <b>. For "Use <b>5</b>
            // times", bStart is 4 and </b> is at 8, so bEnd is 5 and the span covers "5" in "Use 5
            // times".
            val bEnd = text.indexOf("</b>") - 3

            text = text.replace("<b>", "").replace("</b>", "")
            val textSpan = SpannableString(text)
            val primaryTextColor = ContextCompat.getColor(activity, R.color.secondary_brand)
            // If the string has no markers, both indexes are negative, so setSpan throws and the
            // catch shows the unmarked text instead.
            textSpan.setSpan(
                ForegroundColorSpan(primaryTextColor),
                bStart,
                bEnd,
                0,
            )

            // The typeface for the highlighted part is loaded as a font resource, as in DateDialog;
            // any throw here also falls back to the plain text.
            val icon = ResourcesCompat.getFont(activity, R.font.photo_edit_activity_0001)
            textSpan.setSpan(DrawableCenteredSpan(icon), bStart, bEnd, 0)

            textView.text = textSpan
        } catch (e: Throwable) {
            e.printStackTrace()
            textView.text = text
        }

    }

    /**
     * All four style queries follow the same split. Modes 12 and 13 are full-screen bottom sheets
     * without the default animation that ignore outside touches, and other modes are the opposite.
     */
    override fun isBottomSheetStyle(): Boolean {
        return mode == MODE_12 || mode == MODE_13
    }

    override fun hasDefaultAnimation(): Boolean {
        return mode != MODE_12 && mode != MODE_13
    }

    override fun isFullScreen(): Boolean {
        return mode == MODE_12 || mode == MODE_13
    }

    override fun isCancelableOnTouchOutside(): Boolean {
        return mode != MODE_12 && mode != MODE_13
    }

    /**
     * Callbacks forwarded from the dialog, which wrappers such as QuotaListenerLogger and
     * BasicLimitClickListener extend with logging.
     */
    interface UpgradeDialogListener {
        fun onClickAll()
        fun onResult(result: Boolean)
        fun onClose()
        fun onClick()
    }

    companion object {
        const val MODE_10 = 10
        const val MODE_11 = 11

        const val MODE_12 = 12
        const val MODE_13 = 13
    }
}
