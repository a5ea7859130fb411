package ads

import android.app.Application
import app.context.AppContextHolder

/** The application, for the ad code and the Flutter channel that need one. */
object AdAppHolder {
    @JvmStatic
    val application: Application?
        get() = AppContextHolder.context as? Application
}
