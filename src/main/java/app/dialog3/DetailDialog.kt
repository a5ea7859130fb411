/*
 * Shows a full-width detail dialog that keeps references to its title, hint, preview and price
 * views once its content is bound. The close icon hides the dialog through hideAndRun with an
 * empty block. A debounced tap on the price text asks the host activity to buy, but only when that
 * activity is a ResultClickListe. The pendingAction listener is invoked from a runWhenShown block,
 * so it should be assigned before that block runs.
 */
package app.dialog3

import ai.photo.enhancer.photoclear.R

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import app.device.setDebouncedClickListener
import app.helper.ShowNewHomeGuideCoroutine.GuideDialogListener
import app.sheet.BaseDialogController

class DetailDialog(
    activity: FragmentActivity
) : BaseDialogController(activity) {
    override fun getWidthRatio(): Float {
        return 1.0f
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_detail
    }

    override fun hasWindowAnimations(): Boolean {
        return false
    }

    var container: View? = null
    var titleText: AppCompatTextView? = null
    var subtitleText: AppCompatTextView? = null
    var primaryImage: AppCompatImageView? = null
    var secondaryImage: AppCompatImageView? = null
    var priceText: AppCompatTextView? = null
    var pendingAction: GuideDialogListener? = null
    var loaded: Boolean = false

    override fun bindContent(view: View) {
        container = view.findViewById(R.id.parent_container)
        titleText = view.findViewById(R.id.tv_title)
        subtitleText = view.findViewById(R.id.tv_hint)
        primaryImage = view.findViewById(R.id.iv_preview)
        secondaryImage = view.findViewById(R.id.iv_preview_alt)
        priceText = view.findViewById(R.id.tv_value)

        // The safe call means that if the layout has no iv_close view, no close listener is
        // attached and nothing fails.
        view.findViewById<View>(R.id.iv_close)
            ?.setOnClickListener {
                hideAndRun {  }
            }

        priceText?.setDebouncedClickListener {
            (activity as? ResultClickListe)?.buyQuestion()
        }


        // The lambda reads pendingAction when it runs, not when it is registered, so whatever
        // value the field holds at that moment is what gets invoked; null does nothing.
        runWhenShown {
            pendingAction?.invoke()
        }
    }
}
