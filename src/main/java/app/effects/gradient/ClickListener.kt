/*
 * Single click listener whose behavior is chosen by kind, with target cast to the type that kind
 * expects, so a mismatched target throws ClassCastException. Kind 0 closes a highlight overlay,
 * kind 1 runs an action dialog's callback and then dismisses it, kind 2 hands off to fax.f, and
 * any other kind closes a LottieSheet.
 */
package app.effects.gradient

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import app.entrance.dialog.LottieSheet
import app.result.ui.ActionDialog
import com.bytedance.sdk.openadsdk.common.fax

class ClickListener(
    val target: Any,
    val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {

            0 -> {
                val overlay = target as HighlightOverlayView

                try {
                    // A failure to cancel is logged and swallowed, so the overlay is still
                    // removed.
                    overlay.animationJob?.cancel(null)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }

                if (overlay.parent != null) {

                    overlay.visibility = View.GONE

                    (overlay.parent as ViewGroup).removeView(overlay)
                }

                BaseActivity.applyStatusBarColor(overlay.activity, Color.BLACK)

                Color.parseColor("#1C1C20")
            }

            1 -> (target as ActionDialog).apply {
                listener.onAction()
                dismiss()
            }

            2 -> fax.f(target as fax, view)

            else -> (target as LottieSheet).apply {
                listener?.logReferAndOpen()
                dismissSheet()
            }
        }
    }
}
