package app.effects.gradient

import android.view.View
import android.view.ViewGroup

/** A tap on the dimmed area closes the guide overlay. */
class OverlayClickListener(val owner: DimOverlayLayout, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.animator?.cancel()
        owner.animating = false
        (owner.parent as? ViewGroup)?.removeView(owner)
    }
}
