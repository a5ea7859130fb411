package tracking

import android.app.Dialog
import log.LogUtil

object DialogUtils {
    /** Dismisses a showing dialog; a failure (window already gone) is logged under [tag], not thrown. */
    fun dismissSafely(dialog: Dialog?, tag: String) {
        try {
            if (dialog?.isShowing == true) dialog.dismiss()
        } catch (e: Throwable) {
            LogUtil.logError(tag, e)
        }
    }

    fun safeDismiss(dialog: Dialog?, tag: String) = dismissSafely(dialog, tag)
}
