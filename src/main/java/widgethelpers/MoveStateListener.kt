package widgethelpers

import com.solrelix.croprotateperspectivelib.widgets.ScrollRulerView

/** Keeps the ruler's moving flag in step with the scroller's drag state. */
class MoveStateListener(private val view: ScrollRulerView) : (Boolean) -> Unit {
    override fun invoke(moving: Boolean) = view.setMoving(moving)
}
