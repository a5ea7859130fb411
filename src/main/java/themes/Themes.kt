package themes

import android.content.Context
import android.content.res.Configuration

object Themes {
    /** True when the context uses the night (dark) configuration. */
    @JvmStatic
    fun isNightMode(context: Context): Boolean =
        (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
}
