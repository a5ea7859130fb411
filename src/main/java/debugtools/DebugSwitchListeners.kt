package debugtools

import android.app.Activity
import android.view.View
import android.widget.CompoundButton
import app.device.PreferenceKeys
import debug.DebugConfig

/**
 * The developer page's switch rows: a switch shows a flag of [DebugSettings] and its listener
 * stores the new state under that flag; the page passes the row's index, which names the flag
 * (the same index the page reads the switch's state with).
 */
open class FlagSwitchListener(val activity: Activity, val index: Int, private val flags: Array<String>) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        DebugSettings.get(activity).setFlag(flags[index], isChecked)
    }
}

/** sc_four, sc_21, sc_26, sc_34, sc_37, sc_45, sc_two (debug Q), sc_three. */
class DebugSwitchListener(activity: Activity, index: Int) :
    FlagSwitchListener(activity, index, arrayOf("s", "r", "p", "h", "m", "l", "debug_q", "o"))

/** sc_31, sc_36, sc_43, sc_two_1. */
class DebugSwitchListenerB(activity: Activity, index: Int) :
    FlagSwitchListener(activity, index, arrayOf("w", "d", "g", "e"))

/** sc_39, sc_44, sc_2 (debug U). */
class DebugSwitchListenerC(activity: Activity, index: Int) :
    FlagSwitchListener(activity, index, arrayOf("q", "k", "debug_u"))

/** sc_thirteen (its own key), sc_28, sc_35, sc_46, sc_two_0. */
class DebugSwitchListenerD(activity: Activity, index: Int) :
    FlagSwitchListener(activity, index, arrayOf("", "n", "i", "j", "f")) {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (index == 0) {
            PreferenceKeys.get(activity).putBoolean(DebugSettings.KEY_SWITCH_THIRTEEN, isChecked)
        } else {
            super.onCheckedChanged(buttonView, isChecked)
        }
    }
}

/** The page's master switch: the rows below it show full strength only while it is on. */
class DebugSwitchListenerE(val activity: Activity, val content: View?) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        content?.alpha = if (isChecked) 1.0f else 0.2f
    }
}

/** sc_16: turns the app's debug logging on or off. */
object DebugSwitchListenerF : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        DebugConfig.isDebugEnable = isChecked
    }
}
