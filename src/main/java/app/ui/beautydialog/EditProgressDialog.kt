/*
 * A bottom sheet used by the photo edit flow to show save progress and, later, a result area with
 * an action button and an upgrade button. setupListeners looks up the two view groups and wires
 * the action view to ActionClickListener, the upgrade view to MultiActionClickListener and
 * dismissal to DialogDismissListener, each with kind 0. showLoading resets the sheet to its
 * progress state before showing it, and ActionClickListener later switches it to the result group.
 */
package app.ui.beautydialog

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.newprogress.d_edit.ActivityHolder
import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import app.sheet.BaseBottomSheetDialog

class EditProgressDialog(
    val hostActivity: Activity,
    val listener: ActivityHolder,
) : BaseBottomSheetDialog(hostActivity) {

    /**
     * These stay null until setupListeners runs, and ActionClickListener changes their visibility
     * from outside.
     */
    var progressGroup: Group? = null
    var resultGroup: Group? = null

    var actionView: View? = null

    override fun getLayoutRes(): Int {
        return R.layout.dialog_edit_progress
    }

    override fun setupViews() {
    }

    override fun setupListeners() {
        setCancelable(true)
        progressGroup = findViewById(R.id.progress_group)
        resultGroup = findViewById(R.id.result_group)
        actionView = findViewById(R.id.action_view)
        val progressText: AppCompatTextView? = findViewById(R.id.progress_text)
        val progressPercent: AppCompatTextView? = findViewById(R.id.progress_percent)

        val action = actionView
        if (action != null) {
            action.setOnClickListener(ActionClickListener(this, 0))
        }
        val upgrade: View? = findViewById(R.id.upgrade_pro)
        if (upgrade != null) {
            upgrade.setOnClickListener(MultiActionClickListener(this, 0))
        }
        setOnDismissListener(DialogDismissListener(this, 0))
    }

    /**
     * setKeepScreenOn(true) is called only when z is false; with z true that setting is left as it
     * was.
     */
    fun showLoading(z: Boolean) {
        if (!z) {
            setKeepScreenOn(true)
        }
        // Cancelable is restored here because ActionClickListener turns it off while an ad loads.
        setCancelable(true)
        val u = progressGroup
        if (u != null) {
            u.visibility = View.VISIBLE
        }
        val v = resultGroup
        if (v != null) {
            v.visibility = View.GONE
        }
        show()
    }

    override fun show() {
        super.show()
    }
}
