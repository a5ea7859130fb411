package base

import android.app.Application
import android.content.Context

/** Base of the application class: keeps the running application reachable from anywhere. */
abstract class AppContext : Application() {

    override fun onCreate() {
        instance = this
        super.onCreate()
    }

    companion object {
        /** The running application, null until its onCreate. */
        @JvmField
        var instance: AppContext? = null

        val app: AppContext? get() = instance
        var application: Application?
            get() = instance
            set(value) {
                if (value is AppContext) instance = value
            }
        val appContext: Application? get() = instance

        @get:JvmName("contextValue")
        val context: Context? get() = appContext

        @JvmStatic
        fun getInstance(): AppContext? = instance

        @JvmStatic
        fun getContext(): Context? = appContext
    }
}
