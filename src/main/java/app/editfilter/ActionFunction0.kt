/*
 * Runs one of four deferred actions, picked by classId, on the held target, and casts the target
 * to the type that branch expects. Branch 2 builds and returns a ResultController. Every other
 * branch works by side effect and returns Unit. Any classId other than 0, 1 or 2 takes the last
 * branch, so a target of the wrong type there fails with a ClassCastException.
 */
package app.editfilter

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import ai.photo.enhancer.photoclear.newprogress.b_preview.NewPreviewActivity
import ai.photo.enhancer.photoclear.pages.b_main.SettingActivity
import android.opengl.GLSurfaceView
import android.view.KeyEvent
import android.view.View
import app.effects.gradient.PreviewTask as DelayedAction
import filterresult.ResultController
import beautify.renderer.GPUPixelGLSurfaceView as FilterGLSurfaceView
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.preview.ProcessStartCoroutine as PreviewLoadTask
import app.ui.util.ToastHelper as ToastUtils
import app.exif.MainHandler as MainThread

class ActionFunction0(val target: KeyEvent.Callback, val classId: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                val task = GlQueuedTask()
                val view: GLSurfaceView = target as FilterGLSurfaceView
                // queueEvent runs the task on the view's GL rendering thread rather than on the
                // caller's thread.
                view.queueEvent(task)
                return Unit
            }
            1 -> {
                val activity = target as SettingActivity
                // isActive is the state of the activity's coroutine scope, so once that scope has
                // finished, the progress view stays as it is and no toast appears.
                if (activity.isActive) {
                    activity.settingDialog?.progressView?.visibility = View.GONE
                    val string = activity.getString(2131953013)
                    ToastUtils.show(activity, string)
                }
                return Unit
            }
            2 -> {
                val activity = target as FilterResultActivity
                val value = activity.resultData
                return ResultController(value, activity)
            }
            else -> {
                val activity = target as NewPreviewActivity
                activity.launch { PreviewLoadTask(activity)() }
                // The load task starts at once, while the loading dismissal and the posted action
                // each wait 500 ms.
                activity.dismissLoading(500L)
                MainThread.postDelayed(DelayedAction(activity, 3), 500L)
                return Unit
            }
        }
    }
}
