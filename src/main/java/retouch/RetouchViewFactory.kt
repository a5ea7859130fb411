package retouch

import ui.drawing.DrawingOverlayView

/**
 * Lazy initializer of RetouchManager.previewView: builds the drawing overlay the retouch preview
 * is shown in, on the manager's context.
 */
class RetouchViewFactory(private val manager: RetouchManager, private val kind: Int) : () -> DrawingOverlayView {
    override fun invoke(): DrawingOverlayView = DrawingOverlayView(manager.appContext)
}
