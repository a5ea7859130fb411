package widgethelpers

import android.content.Context
import android.view.ViewConfiguration

/** Supplies the platform's view configuration (touch slop, fling limits) for the context. */
class ViewConfigFactory(private val context: Context) : () -> ViewConfiguration {
    override fun invoke(): ViewConfiguration = ViewConfiguration.get(context)
}
