package app.context

import android.app.Application
import android.content.Context

/** Holds the application, registered once at startup, for code that has no context of its own. */
object AppContextHolder {
    @JvmStatic
    var context: Context? = null
        private set

    @JvmStatic
    fun get(): Context = context!!

    @JvmStatic
    fun register(application: Application) {
        context = application
    }

    /** The registered application; only valid after register. */
    @JvmStatic
    val application: Application? get() = context as? Application
}
