package editor

import ai.photo.enhancer.photoclear.brarelor.BrareLorActivity
import android.content.DialogInterface

/** The editor's first-use guide dialog was closed: the photo list leaves its guide highlight. */
class GuideDismissListener(val activity: BrareLorActivity) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        activity.resetGuideAdapter()
    }
}
