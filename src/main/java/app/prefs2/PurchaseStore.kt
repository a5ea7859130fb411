package app.prefs2

import android.content.Context
import app.device.PreferenceKeys

class PurchaseStore(
    val appContext: Context
) {

    val context: Context get() = appContext

    var cachedValue: String? = null

    var cachedFlag: Boolean? = null

    fun savePkbKey(key: String) {
        PreferenceKeys
            .getInstance(appContext)
            .putString("pkb_csm", key)
    }

    /** The name the usage controller gives [savePkbKey]. */
    fun saveActivePlan(key: String) = savePkbKey(key)

    fun isEnabled(): Boolean {
        return true
    }

    open class PurchaseStoreProvider {
        @Volatile
        var instance: PurchaseStore? = null
        fun getInstance(context: Context): PurchaseStore {
            return instance ?: synchronized(this) {
                instance ?: PurchaseStore(
                    context.applicationContext
                ).also {
                    instance = it
                }
            }
        }
    }

    companion object : PurchaseStoreProvider()
}
