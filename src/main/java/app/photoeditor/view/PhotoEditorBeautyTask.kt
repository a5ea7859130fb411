/*
 * Returns a value from one of three actions picked by the action code, so a branch that builds a
 * BeautyHelper and branches that only cause side effects share one invoke signature. Code 0
 * refreshes a PhotoEditorView preview, code 1 builds the helper, and other codes forward a
 * ViewBinder's enabled flag to its callback. The side-effect branches return Unit.
 */
package app.photoeditor.view

import ai.photo.enhancer.photoclear.beautylib.BeautyHelper
import beautify.types.BeautifyType as BeautyMode
import app.dialog2.ViewBinder
import retouch.RetouchManager
import com.lanbetec.photoeditor.view.PhotoEditorView

class PhotoEditorBeautyTask(
    private val target: Any?,
    private val action: Int
) : () -> Any? {

    override fun invoke(): Any? {
        when (action) {
            0 -> {
                (target as PhotoEditorView).refreshPreview()
                return Unit
            }
            1 -> {
                val retouchManager = target as RetouchManager
                val applicationContext = retouchManager.appContext.applicationContext
                // The helper gets the application context rather than the manager's own context,
                // plus the host activity and MANUAL mode. The manager is registered as its
                // callback before the helper is returned.
                val beautyHelper = BeautyHelper(applicationContext, retouchManager.hostActivity, BeautyMode.MANUAL)
                beautyHelper.setBeautifyCallback(retouchManager)
                return beautyHelper
            }
            else -> {
                val viewBinder = target as ViewBinder
                val enabled = viewBinder.enabled
                val callback = viewBinder.callback
                // The callback is cast to ViewBinder.ViewCallback on both paths, so a binder whose
                // callback has another type throws.
                if (enabled) {
                    (callback as ViewBinder.ViewCallback).onEnabled()
                } else {
                    (callback as ViewBinder.ViewCallback).onDisabled()
                }
                return Unit
            }
        }
    }
}
