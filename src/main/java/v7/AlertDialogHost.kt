package v7

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/** A screen dialog that builds its AlertDialog in [prepare]; [show] shows what was prepared. */
abstract class AlertDialogHost(@JvmField val activity: Activity) {
    var dialog: AlertDialog? = null

    abstract fun prepare()

    fun show() {
        val built = dialog ?: throw IllegalStateException("prepare() before show()")
        if (!activity.isFinishing) built.show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
