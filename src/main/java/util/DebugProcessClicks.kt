package util

import ai.photo.enhancer.photoclear.debug.lan.DebugNewProcessActivity
import android.view.View

/** The wave view of the debug process page: ends the processing as completed. */
class ActivityClickListener(private val activity: DebugNewProcessActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) = activity.showCompleted()
}

/** The progress text of the debug process page: starts the simulated processing from its initial progress. */
class ActivityViewClickListener(private val activity: DebugNewProcessActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) = activity.lifecycleHelper.start(activity.initialProgress)
}

/** After the success toast (kind 2): the page closes. */
class ActivityRunnable(private val activity: DebugNewProcessActivity, private val kind: Int) : Runnable {
    override fun run() = activity.finish()
}
