package avatar.ui

import ai.photo.enhancer.photoclear.R
import android.app.Activity
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.avatar2.ActivityHolder
import app.iap.callbacks.DrawableCenteredSpan
import fonts.FontResources
import app.sheet.BaseBottomSheetDialog
import contextutil.ColorUtils
import log.LogUtil

class PermissionRationaleDialog(
    override val activity: Activity,
    val listener: ActivityHolder
) : BaseBottomSheetDialog(activity) {

    var titleView: AppCompatTextView? = null
    var messageView: AppCompatTextView? = null
    var clicked: Boolean = false

    override fun getLayoutRes(): Int = R.layout.fragment_permission_rationale_dialog

    override fun setupViews() {}

    override fun setupListeners() {
        titleView = findViewById(R.id.title_view)
        messageView = findViewById(R.id.message_view)

        titleView?.let { setHighlightedText(it, R.string.a_avatar_enable_permission_dialog_rationale_title) }
        messageView?.let { setHighlightedText(it, R.string.a_avatar_enable_permission_dialog_rationale_message) }

        findViewById<View>(R.id.close_view)?.setOnClickListener(ClickListener(this, 0))
        findViewById<View>(R.id.action_view)?.setOnClickListener(ActionClickListener(this, 0))
        setOnDismissListener(DismissListener(this))
    }

    fun setHighlightedText(textView: TextView, stringResId: Int) {
        val fullText = activity.getString(stringResId)
        val startTag = "<b>"
        val endTag = "</b>"
        val start = fullText.indexOf(startTag)
        val end = fullText.indexOf(endTag) - startTag.length
        val cleanText = fullText.replace(startTag, "").replace(endTag, "")

        try {
            val spannableString = SpannableString(cleanText)
            val imageSpan = DrawableCenteredSpan(FontResources.getFont(context, 2131296257))
            spannableString.setSpan(imageSpan, start, end, 0)
            val colorSpan = ForegroundColorSpan(ColorUtils.getColor(context, R.color.ai_style_ripple))
            spannableString.setSpan(colorSpan, start, end, 0)
            textView.text = spannableString
        } catch (e: Throwable) {
            LogUtil.e("rndss", e)
            textView.text = cleanText
        }
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
