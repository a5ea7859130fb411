package update

import android.content.Context
import base.AppContext
import com.google.android.play.core.appupdate.AppUpdateManagerFactory

/** Asks the Play Store whether a newer version of the app is available. */
object CipherTables {
    /** The application context, once the app has started. */
    val application: Context? get() = AppContext.appContext

    fun checkUpdate(context: Context, callback: XorDecodeState) {
        try {
            val task = AppUpdateManagerFactory.create(context).appUpdateInfo
            task.addOnSuccessListener(callback)
            task.addOnFailureListener(callback)
        } catch (e: Exception) {
            callback.onFailure(e)
        }
    }
}
