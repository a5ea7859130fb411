package result

import android.view.View
import app.editor3.AdjustShapeView

/**
 * A click whose action [kind] selects. Kind 4: the adjust-point popup's copy button, which places
 * a copy of the selected point beside it (AdjustShapeView.copySelectedShape).
 */
class ResultActionListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            4 -> AdjustShapeView.copySelectedShape(target as AdjustShapeView)
        }
    }
}
