package app.state

import android.content.Context

/** What the app component reports about the app: billing availability, subscription, version. */
interface AppConfig {
    fun isAvailable(context: Context): Boolean
    fun isSubscribed(): Boolean
    fun getVersion(): String
}
