package widgethelpers

import ai.photo.enhancer.photoclear.R
import com.solrelix.croprotateperspectivelib.widgets.StaticRulerView
import com.solrelix.croprotateperspectivelib.widgets.ScrollRulerView

/** The fixed tick strip, looked up once the ruler's layout is inflated. */
class StaticRulerLazy(private val view: ScrollRulerView) : () -> StaticRulerView? {
    override fun invoke(): StaticRulerView? = view.findViewById(R.id.static_ruler_view)
}
