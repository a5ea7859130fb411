package widgethelpers

import ai.photo.enhancer.photoclear.R
import android.view.View
import com.solrelix.croprotateperspectivelib.widgets.ScrollRulerView

/** The arrow shown in place of the label at zero, looked up once the ruler's layout is inflated. */
class ArrowZeroLazy(private val view: ScrollRulerView) : () -> View? {
    override fun invoke(): View? = view.findViewById(R.id.iv_arrow_top)
}
