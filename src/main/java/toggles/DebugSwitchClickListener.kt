package toggles

import android.content.Context
import debugtools.DebugSettings

/** The developer page's two debug toggles (isDebugQ, isDebugU), read from its settings. */
object DebugSwitchClickListener {
    fun from(context: Context): DebugSettings = DebugSettings.get(context)
}
