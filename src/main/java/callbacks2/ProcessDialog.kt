/*
 * A bottom sheet shown while a video is processed; tapping its animated view dismisses the sheet
 * through ViewCallback kind 0. Creator builds the dialog and calls initContent before returning
 * it, so callers get one whose content is already set up.
 */
package callbacks2

import ai.photo.enhancer.photoclear.R
import android.app.Activity
import android.view.View
import app.device.setDebouncedClickListener
import app.sheet.BaseBottomSheetDialog

class ProcessDialog(
    activity: Activity,
) : BaseBottomSheetDialog(activity) {

    override fun getLayoutRes(): Int {
        return R.layout.dialog_video_process_ing
    }

    override fun setupViews() {
    }

    override fun setupListeners() {
        val giveup = findViewById<View>(R.id.view_anim)
        if (giveup != null) {
            giveup.setDebouncedClickListener(0L, false, ViewCallback(this, 0))
        }
    }

    object Creator {
        fun create(activity: Activity): ProcessDialog {
            val dialog = ProcessDialog(activity)
            dialog.initContent()
            return dialog
        }
    }
}
