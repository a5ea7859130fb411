package common

import ai.photo.enhancer.photoclear.debug.lan.DebugNewResultActivity
import ai.photo.enhancer.photoclear.debug.lan.DebugNewResultShareActivity
import android.view.View

/** The debug result page's save button (2): opens the result share page for the page's mode. */
class ActivityClickHandler(private val activity: DebugNewResultActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        DebugNewResultShareActivity.launcher.start(activity, activity.mode, false)
    }
}

/** After the back dialog's save wait (5): the dialog goes and the result share page opens. */
class ActivityDelayedTask(private val activity: DebugNewResultActivity, private val kind: Int) : Runnable {
    override fun run() {
        activity.isBackPending = false
        activity.backDialog?.dismiss()
        DebugNewResultShareActivity.launcher.start(activity, activity.mode, false)
    }
}

/** After an unlock by a subscriber (3): the page redraws the selected mode. */
class ActivityTask(private val activity: DebugNewResultActivity, private val kind: Int) : Runnable {
    override fun run() {
        activity.updateModeUi(activity.currentMode)
    }
}
