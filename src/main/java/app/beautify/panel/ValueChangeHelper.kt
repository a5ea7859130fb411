package app.beautify.panel

import android.view.HapticFeedbackConstants
import android.view.View

/**
 * Added to a panel's seek bar: a light haptic tick when the value reaches or leaves the centre
 * (0), so the untouched point can be felt while dragging.
 */
class ValueChangeHelper {

    private var lastValue: Int? = null

    fun onValueChanged(view: View, value: Int) {
        val last = lastValue
        lastValue = value
        if (last != null && (last == 0) != (value == 0)) {
            view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
        }
    }
}
