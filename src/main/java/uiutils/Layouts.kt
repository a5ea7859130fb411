package uiutils

import android.content.Context
import android.view.View

object Layouts {
    /** True when the context's layout direction is right-to-left. */
    @JvmStatic
    fun isRtl(context: Context): Boolean =
        context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
}
