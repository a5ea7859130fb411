package widgethelpers

import ai.photo.enhancer.photoclear.R
import com.solrelix.croprotateperspectivelib.widgets.CustomHorizontalScrollView
import com.solrelix.croprotateperspectivelib.widgets.ScrollRulerView

/** The scroller holding the tick strip, looked up once the ruler's layout is inflated. */
class ScrollRulerLazy(private val view: ScrollRulerView) : () -> CustomHorizontalScrollView? {
    override fun invoke(): CustomHorizontalScrollView? = view.findViewById(R.id.scroll_ruler_view)
}
