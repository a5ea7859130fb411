package app.prefs2

import android.content.Context
import app.device.PreferenceKeys
import java.util.UUID

class AppStorage(
    val appContext: Context
) {

    @get:JvmName("uuidValue")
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

    /** The install's user id, which also names the user's folder in remote storage. */
    fun getUuid(): String = uuid ?: ""
    fun getUserId(): String = getUuid()
    fun getDeviceCode(): String = getUuid()
    fun rootPath(): String = getUuid()
    fun id(): String = getUuid()
    val basePath: String get() = getUuid()

    object StorageProvider2 {
        fun getInstance(context: Context): AppStorage = AppStorage.getInstance(context)
        fun provide(context: Context): AppStorage = getInstance(context)
        fun get(context: Context): AppStorage = getInstance(context)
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

    companion object : StorageProvider() {
        fun forContext(context: Context): AppStorage = getInstance(context)
    }
}
