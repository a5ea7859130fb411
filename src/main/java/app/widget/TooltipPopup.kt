/*
 * Shows a tooltip as a PopupWindow below an anchor view. One of two layouts is inflated depending
 * on isRightAligned and measured unconstrained to get its width; then the close button and an
 * optional retry button are wired to the listener, and a task is posted with the anchor's screen
 * location. Finally, the popup drops down under the anchor, shifted sideways by an offset built
 * from the tooltip width, anchor width, two margins and the locale's layout direction.
 */
package app.widget

import ai.photo.enhancer.photoclear.R

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.applovin.impl.H2_2
import listeners.ActionClickListener

class TooltipPopup : PopupWindow() {

    companion object {
        const val defaultFlags = 0
    }

    object PopupHelper {

        @JvmStatic
        fun show(
            context: Context,
            anchor: View,
            isRightAligned: Boolean,
            listener: ActionListener
        ) {
            val popup = TooltipPopup().apply {
                setOutsideTouchable(true)
            }
            val triangleWidth = context.resources.getDimensionPixelSize(2131165339)
            val anchorWidth = anchor.width
            val layoutRes =
                if (isRightAligned) 2131558899 else 2131558900
            val contentView = LayoutInflater.from(context)
                .inflate(layoutRes, null)
                .apply {
                    // Unconstrained measuring gives the content's natural width, which the
                    // horizontal shift needs before the popup is shown.
                    measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                }
            val tooltipWidth = contentView.measuredWidth
            // Configure popup
            popup.apply {
                width = ViewGroup.LayoutParams.WRAP_CONTENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                setContentView(contentView)
            }
            // Wire actions
            contentView.findViewById<View>(R.id.closeArrow).setOnClickListener(
                DialogDismissClickListener(listener, popup)
            )
            // Only this lookup allows a missing view; when the retry button is absent it simply
            // gets no listener.
            contentView.findViewById<View?>(R.id.retryBtn)
                ?.setOnClickListener(ActionClickListener(1, listener, popup))
            val anchorLoc = IntArray(2)
            anchor.getLocationOnScreen(anchorLoc)
            contentView.post(
                H2_2(
                    contentView,
                    anchorLoc,
                    anchor,
                    1
                )
            )

            val marginSmall = context.resources.getDimensionPixelSize(2131165333)
            val marginMedium = context.resources.getDimensionPixelSize(2131165371)

            // Effective shift depends on direction
            val isRTL =
                TextUtils.getLayoutDirectionFromLocale(
                    context.resources.configuration.locales[0]
                ) == View.LAYOUT_DIRECTION_RTL

            // With tooltip 200, anchor 40, small margin 8 and medium margin 16, left-to-right
            // gives -(200+8-40-16) = -152, and right-to-left gives -(40+16-8) = -48.
            val shiftX = if (isRTL) {
                -(anchorWidth + marginMedium - marginSmall)
            } else {
                -(tooltipWidth + marginSmall - anchorWidth - marginMedium)
            }

            val yOffset = context.resources.getDimensionPixelSize(2131165544)
            popup.showAsDropDown(
                /* anchor = */ anchor,
                /* xoff = */ shiftX,
                /* yoff = */ yOffset
            )
        }
    }


    /**
     * onDismiss has an empty default, so implementers need only supply onAction.
     */
    interface ActionListener {
        fun onAction()
        fun onDismiss() {}
    }
}
