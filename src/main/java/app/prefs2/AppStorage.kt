package app.prefs2

import android.content.Context
import app.device.PreferenceKeys
import java.util.UUID

class AppStorage(
    val appContext: Context
) {

    var uuid: String? = null
        get() {
            if (field == null) {
                field = PreferenceKeys
                    .getInstance(appContext)
                    .getString("ps_u_uuid", "")
            }

            if (field.isNullOrEmpty()) {
                val newUuid = UUID.randomUUID().toString()
                PreferenceKeys
                    .getInstance(appContext)
                    .putString("ps_u_uuid", newUuid)
                field = newUuid
            }

            return field ?: ""
        }

    open class StorageProvider {
        @Volatile
        var instance: AppStorage? = null
        fun getInstance(context: Context): AppStorage {
            return instance ?: synchronized(this) {
                instance ?: AppStorage(
                    context.applicationContext
                ).also {
                    instance = it
                }
            }
        }
    }

    companion object : StorageProvider()
}
