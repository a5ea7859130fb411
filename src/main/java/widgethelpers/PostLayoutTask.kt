package widgethelpers

import com.solrelix.croprotateperspectivelib.widgets.ScrollRulerView

/** Posted by the ruler after each scroll change; when it runs (kind 0) the ruler has stopped scrolling. */
class PostLayoutTask(private val view: ScrollRulerView, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) view.mutableScrollState.value = false
    }
}
