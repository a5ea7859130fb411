/*
 * Bottom-sheet prompt that asks the user to update, built from a fixed layout whose detail rows
 * are inflated from string resources. setupViews locks the sheet open by disabling outside-tap
 * cancel and dragging and skipping the collapsed state, then wires the cancel and dismiss
 * handlers. setupListeners binds views, mirrors the side icons for right-to-left locales and fills
 * the detail list. The close, confirm and cancel actions live in CloseClickListener,
 * UpgradeClickListener and UpgradeCancelListener; each holds this dialog and reads its activity,
 * mode or callback.
 */
package app.upgrade

import ai.photo.enhancer.photoclear.R
import android.app.Activity
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.avatar2.AvatarDismissListener2
import app.helper.UpgradeDialogCallback
import app.iap.callbacks.DrawableCenteredSpan
import app.prefs.PhotoPrefRepository
import app.sheet.BaseBottomSheetDialog
import app.request.StringDecoder
import log.LogUtil

/**
 * callback may be null; show and the cancel handler then skip their callback work.
 */
class UpgradeDialog(override val activity: Activity, @JvmField val callback: UpgradeDialogCallback?) :
    BaseBottomSheetDialog(activity) {
    companion object {
        const val defaultMode = 1
    }

    /**
     * Always 1; UpgradeClickListener turns it into the home label when saving the user's selection
     * log.
     */
    val mode = defaultMode

    private var titleView: AppCompatTextView? = null
    private var confirmButton: AppCompatTextView? = null
    private var leftIcon: AppCompatImageView? = null
    private var rightIcon: AppCompatImageView? = null

    override fun getLayoutRes(): Int {
        return R.layout.dialog_update_bottom_info3
    }

    override fun setupViews() {
        // With outside taps and dragging disabled and the back key swallowed in onBackPressed, the
        // sheet closes through its buttons or an explicit cancel or dismiss.
        setCanceledOnTouchOutside(false)
        // skipCollapsed makes the sheet move between expanded and hidden without stopping at the
        // peek height.
        behavior.skipCollapsed = true
        behavior.isDraggable = false
        setOnCancelListener(UpgradeCancelListener(this))
        setOnDismissListener(AvatarDismissListener2(this, 1))
        window?.navigationBarColor = ContextCompat.getColor(this.getContext(), R.color.white)
    }

    override fun setupListeners() {
        titleView = findViewById<AppCompatTextView>(R.id.contentTextView)
        confirmButton = findViewById<AppCompatTextView>(R.id.confirmButton)
        leftIcon = findViewById(R.id.leftIcon)
        rightIcon = findViewById(R.id.rightIcon)
        // Each icon is mirrored with scaleX -1 when the first configured locale reads right to
        // left, and reset to 1 otherwise; rightIcon repeats the same check.
        leftIcon?.scaleX =
            if (TextUtils.getLayoutDirectionFromLocale(context.resources.configuration.locales[0]) == View.LAYOUT_DIRECTION_RTL) {
                -1f
            } else {
                1f
            }
        rightIcon?.scaleX =
            if (TextUtils.getLayoutDirectionFromLocale(context.resources.configuration.locales[0]) == View.LAYOUT_DIRECTION_RTL) {
                -1f
            } else {
                1f
            }
        // Hides the content text and shows the image and detail containers instead.
        titleView?.visibility = View.GONE
        findViewById<View>(R.id.img_setting_view)?.visibility = View.VISIBLE
        findViewById<View>(R.id.item_details)?.visibility = View.VISIBLE
        findViewById<AppCompatTextView>(R.id.title_update_avatar)?.let {
            it.text = activity.getString(R.string.create_own_avatar)
        }
        val list = arrayListOf(
            activity.getString(R.string.just_three_steps),
            activity.getString(R.string.step_1)
        )
        // Rows are rebuilt from scratch, so calling this again does not duplicate them.
        findViewById<ViewGroup>(R.id.item_details)?.run {
            removeAllViews()
            // Each row is inflated against the container for its layout params but not attached,
            // then added only if its root is an AppCompatTextView.
            list.forEachIndexed { index, text ->
                (LayoutInflater.from(context)
                    .inflate(R.layout.item_update_dialog_details, this, false) as? AppCompatTextView)?.let { itemView ->
                    itemView.text = if (index == list.size - 1) {
                        // Only the last row gets the extra suffix; it sits after any tags, so the
                        // bold indices are unaffected.
                        formatBoldText(text + "\uD83D\uDC47")
                    } else {
                        formatBoldText(text)
                    }
                    addView(itemView)
                }
            }
        }
        findViewById<View>(R.id.closeTextView)?.setOnClickListener(CloseClickListener(this))
        confirmButton?.setOnClickListener(UpgradeClickListener(this))
    }

    /**
     * Does not call super, which is what keeps the back key from cancelling the sheet.
     */
    override fun onBackPressed() {
        // 禁止返回键关闭
    }

    /**
     * Highlights the text between the first <b> and </b> with the blue color and a font span,
     * after stripping every tag. For example, "a<b>bc</b>" gives startIndex 1 and endIndex 6 - 3 =
     * 3, so "bc" in "abc" is spanned. Text without <b> comes back unchanged. Without a closing
     * tag, endIndex is negative, setSpan throws, and the catch returns the original text with its
     * tags.
     */
    private fun formatBoldText(text: String): CharSequence {
        val activity = this.activity
        var spannableString: CharSequence = text
        try {
            val content = text.toString()
            if (content.contains("<b>")) {
                val startIndex = content.indexOf("<b>")
                // the end index is shifted by the length of the removed "<b>" tag
                val endIndex = content.indexOf("</b>") - 3
                var originalString: CharSequence =
                    content.replace("<b>", "").replace("</b>", "")
                val spannable = SpannableString(originalString)
                spannable.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(activity, R.color.blue_text)),
                    startIndex,
                    endIndex,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                val typeface = ResourcesCompat.getFont(activity, 2131296257)
                val bs = DrawableCenteredSpan(typeface)
                // The font span covers the same range as the color span.
                spannable.setSpan(bs, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                originalString = spannable
                spannableString = originalString
            }
        } catch (th: Throwable) {
            LogUtil.logError("ubdstfc", th)
        }
        return spannableString
    }

    /**
     * super.show runs first. With a callback, the host activity's updateDialogShowing flag is
     * cleared and its updateVersionCode is stored as the latest update version.
     */
    override fun show() {
        super.show()
        callback?.run {
            StringDecoder.decode("JnAhchBkFkQDYQVvKyBDaF53", "0lmfjllO")
            // The activity comes from the callback's helper, not from this dialog's own activity
            // field.
            val activity = helper.scrollHost.activity
            activity.updateDialogShowing = false
            val prefs = PhotoPrefRepository.getInstance(activity)
            prefs.setLatestUpdateVersion(activity.updateVersionCode)
        }
        // Logged on every show, whether or not a callback exists.
        EventLogger.logEvent("upgrade", "upgrade_show", AnalyticsLogger)
    }
}
