/*
 * Shows a tip dialog whose content text is loaded from a string resource. In right-to-left
 * locales, each line of the text is prefixed with a no-break space. The clear button and the
 * style-select view both dismiss the dialog, and tapping outside does not. The text is set inside
 * a posted runnable, and the optional popupHelper is called right after that. The window is
 * shifted vertically by the dp_2 dimension.
 */
package app.home

import ai.photo.enhancer.photoclear.R

import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.device.setDebouncedClickListener
import app.helper.GuideState
import app.sheet.BaseDialogController
import contextutil.ColorUtils

class TipDialog(override val activity: FragmentActivity) : BaseDialogController(activity) {
    /**
     * Optional hook, set by the caller before the content is bound. It is called once the tip text
     * has been assigned.
     */
    var popupHelper: GuideState? = null
    override fun getLayoutId() = R.layout.dialog_tip_main
    override fun bindContent(root: View) {
        root.findViewById<View>(R.id.btn_dialog_tip_clear)
            .setDebouncedClickListener {
                dismiss()
            }

        root.findViewById<View>(R.id.view_style_select)
            .setDebouncedClickListener {
                dismiss()
            }
        root.findViewById<TextView>(R.id.tv_dialog_tip_content).apply {
            var tip = ColorUtils.getString(activity, R.string.tip_guide_style_select)
            // In right-to-left locales every line is prefixed with a no-break space
            if (TextUtils.getLayoutDirectionFromLocale(activity.resources.configuration.locales.get(0)) == View.LAYOUT_DIRECTION_RTL) {
                val result = buildString {
                    tip.split(
                        "\n",
                    ).forEachIndexed { i, s ->
                        if (i == 0) {
                            append('\u00a0').append(s)
                        } else {
                            append("\n").append('\u00a0').append(s)
                        }
                    }
                }
                tip = result
            }
            // post queues this on the view's message queue, so the text and the popupHelper call
            // run after bindContent returns. The popupHelper always runs after the text is in
            // place.
            post {
                text = tip
                popupHelper?.popupHelperDialog()
            }
        }
    }

    /**
     * Returning false keeps the dialog open when the user touches outside it.
     */
    override fun isCancelableOnTouchOutside() = false

    override fun Window.configureWindow() {
        val window = this
        // Sets the window's vertical offset to minus the dp_2 size in pixels. The direction of the
        // shift depends on the window's gravity.
        window.attributes.y = -activity.resources.getDimensionPixelSize(R.dimen.dp_2)
    }
}
