package widgethelpers

import ai.photo.enhancer.photoclear.R
import android.view.View
import com.solrelix.croprotateperspectivelib.widgets.ScrollRulerView

/** The centre selection line, looked up once the ruler's layout is inflated. */
class LineSelectLazy(private val view: ScrollRulerView) : () -> View? {
    override fun invoke(): View? = view.findViewById(R.id.v_line_select)
}
