package widgethelpers

import ai.photo.enhancer.photoclear.R
import android.widget.TextView
import com.solrelix.croprotateperspectivelib.widgets.ScrollRulerView

/** The label showing the current value, looked up once the ruler's layout is inflated. */
class ScaleNumberLazy(private val view: ScrollRulerView) : () -> TextView? {
    override fun invoke(): TextView? = view.findViewById(R.id.tv_scale_number)
}
