package listeners

import ai.photo.enhancer.photoclear.debug.lan.DebugNewResultActivity
import android.view.View

/** The debug result page's 3D toon style (0) and remove-watermark button (1: the mode popup). */
class CartoonClickListener(private val activity: DebugNewResultActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (kind == 0) activity.updateModeUi(6321245) else activity.showModeDialog(3)
    }
}
