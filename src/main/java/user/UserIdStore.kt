package user

import android.content.Context
import app.prefs2.AppStorage

/** The id of this install's user: the install uuid kept by [AppStorage]. */
class UserIdStore private constructor(val context: Context) {
    fun getUserId(): String = AppStorage.getInstance(context).uuid ?: ""

    companion object {
        @Volatile
        private var instance: UserIdStore? = null

        @JvmStatic
        fun getInstance(context: Context): UserIdStore = instance ?: synchronized(this) {
            instance ?: UserIdStore(context.applicationContext ?: context).also { instance = it }
        }
    }
}
