package contextcheck

import android.content.Context
import app.util.ImageLoader

/** Whether a context can still be used for work, i.e. its activity is neither finishing nor destroyed. */
object ContextChecker {
    fun isUsable(context: Context): Boolean = ImageLoader.isContextAlive(context)
}
