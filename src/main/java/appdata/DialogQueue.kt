package appdata

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface

/**
 * Dialogs waiting for a screen to come to the front, one at a time: each entry builds its dialog
 * for the screen that shows it. A screen calls [showNext] from onResume.
 */
class DialogQueue private constructor(val context: Context) {
    val pending = ArrayDeque<(Activity) -> Dialog>()

    /**
     * Takes the first waiting dialog and shows it on [activity]; nothing while the screen is
     * closing or the queue is empty. [onDismiss], when given, is told when that dialog closes.
     */
    fun showNext(activity: Activity, onDismiss: DialogInterface.OnDismissListener?) {
        if (activity.isFinishing || activity.isDestroyed) return
        val factory = pending.removeFirstOrNull() ?: return
        val dialog = factory(activity)
        if (onDismiss != null) dialog.setOnDismissListener(onDismiss)
        dialog.show()
    }

    companion object {
        @Volatile
        private var instance: DialogQueue? = null

        fun get(context: Context): DialogQueue =
            instance ?: synchronized(this) {
                instance ?: DialogQueue(context.applicationContext).also { instance = it }
            }
    }
}
