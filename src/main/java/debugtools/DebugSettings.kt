package debugtools

import android.content.Context
import app.device.PreferenceKeys

/**
 * The developer page's switches: each is a flag kept in the app's preference store (the store the
 * page reads its thirteenth switch from), off until the page turns it on.
 */
class DebugSettings private constructor(@JvmField val context: Context) {

    private fun flag(name: String): Boolean = PreferenceKeys.get(context).getBoolean(KEY_PREFIX + name, false)

    /** Turns the named switch on or off. */
    fun setFlag(name: String, on: Boolean) = PreferenceKeys.get(context).putBoolean(KEY_PREFIX + name, on)

    val isFlagD: Boolean get() = flag("d")
    val isFlagE: Boolean get() = flag("e")
    val isFlagF: Boolean get() = flag("f")
    val isFlagG: Boolean get() = flag("g")
    val isFlagH: Boolean get() = flag("h")
    val isFlagI: Boolean get() = flag("i")
    val isFlagJ: Boolean get() = flag("j")
    val isFlagK: Boolean get() = flag("k")
    val isFlagL: Boolean get() = flag("l")
    val isFlagM: Boolean get() = flag("m")
    val isFlagN: Boolean get() = flag("n")
    val isFlagO: Boolean get() = flag("o")
    val isFlagP: Boolean get() = flag("p")
    val isFlagQ: Boolean get() = flag("q")
    val isFlagR: Boolean get() = flag("r")
    val isFlagS: Boolean get() = flag("s")
    val isFlagW: Boolean get() = flag("w")
    val isDebugQ: Boolean get() = flag("debug_q")
    val isDebugU: Boolean get() = flag("debug_u")

    companion object {
        const val KEY_PREFIX = "debug_flag_"
        const val KEY_SWITCH_THIRTEEN = "debug_switch_13"

        fun get(context: Context): DebugSettings = DebugSettings(context.applicationContext ?: context)
    }
}
