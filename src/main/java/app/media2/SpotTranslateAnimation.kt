/*
 * Extends TranslateAnimation to swap two views by alpha partway through the move. When animState
 * is set, each frame compares the interpolated time with its scale value. From that point on
 * startView is hidden and endView shown; before it the opposite.
 */
package app.media2

import android.view.animation.Transformation
import android.view.animation.TranslateAnimation
import app.beautify.panel.ResultParams
import app.beautify.panel.PanelScale

class SpotTranslateAnimation(
    fromXType: Int,
    fromXValue: Float,
    toXType: Int,
    toXValue: Float,
    fromYType: Int,
    fromYValue: Float,
    toYType: Int,
    toYValue: Float
) :
    TranslateAnimation(
        fromXType,
        fromXValue,
        toXType,
        toXValue,
        fromYType,
        fromYValue,
        toYType,
        toYValue
    ) {
    var animState: PanelScale? = null

    public override fun applyTransformation(
        interpolatedTime: Float,
        t: Transformation?
    ) {
        super.applyTransformation(interpolatedTime, t)
        if (null != animState) {
            val scale: Float = animState!!.scale
            val panelScale: ResultParams = animState!!.panel
            // A scale of 0 or less never triggers the swap, so the start view stays visible. For
            // example, a scale of 0.6 swaps at 60 % of the interpolated progress.
            if (scale > 0 && interpolatedTime >= scale) {
                if (null != panelScale.startView) {
                    panelScale.startView?.alpha = 0f
                }
                if (null != panelScale.endView) {
                    panelScale.endView?.alpha = 1f
                }
            } else {
                if (null != panelScale.startView) {
                    panelScale.startView?.alpha = 1f
                }
                if (null != panelScale.endView) {
                    panelScale.endView?.alpha = 0f
                }
            }
        }
    }
}
