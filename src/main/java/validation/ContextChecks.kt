package validation

import android.content.Context
import app.util.isContextAlive

/** Checks that a context can still start an image load. */
object ContextChecks {
    fun isValid(context: Context): Boolean = context.isContextAlive()
}
