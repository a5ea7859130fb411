package app.functional

import android.content.Context
import app.prefs.PhotoPrefRepository
import base.AppContext

/** The running application and the id the app uses for its user. */
object AppContextProvider {
    val instance: AppContext? get() = AppContext.instance

    @JvmStatic
    fun context(): Context? = AppContext.getContext()

    /** The user id is the install's device id; there is no account server. */
    suspend fun fetchUid(context: Context, token: String): String = PhotoPrefRepository.getInstance(context).getDeviceId()
}
