package app.config7

import android.content.Context
import androidx.media3.effect.t0_2
import app.device.PreferenceKeys.Companion.PrefsInstance

class DpsConfigCache(val appContext: Context) {

    var dpbEnabled: Boolean? = null
    var adEnabled: Boolean? = null
    @JvmField var facConfig: String? = null
    @JvmField var bacConfig: String? = null
    @JvmField var cacConfig: String? = null

    fun isEnabled(): Boolean {
        if (dpbEnabled == null) {
            dpbEnabled = t0_2.a(PrefsInstance, appContext, "dpb_id", false)
        }
        return dpbEnabled ?: false
    }

    fun getFacConfig(): String {
        if (!isEnabled()) return ""
        if (facConfig == null) {
            facConfig = PrefsInstance.getInstance(appContext).getString(
                "dps_fac",
                ConfigDefaults.DEFAULT_FAC
            )
        }
        return facConfig ?: ConfigDefaults.DEFAULT_FAC
    }

    fun getBacConfig(): String {
        if (!isEnabled()) return ""
        if (bacConfig == null) {
            bacConfig = PrefsInstance.getInstance(appContext).getString(
                "dps_bac",
                ConfigDefaults.DEFAULT_BAC
            )
        }
        return bacConfig ?: ConfigDefaults.DEFAULT_BAC
    }

    fun getCacConfig(): String {
        if (!isEnabled()) return ""
        if (cacConfig == null) {
            cacConfig = PrefsInstance.getInstance(appContext).getString(
                "dps_cac",
                ConfigDefaults.DEFAULT_CAC
            )
        }
        return cacConfig ?: ConfigDefaults.DEFAULT_CAC
    }


    companion object {
        @Volatile
        var instance: DpsConfigCache? = null

        val Provider = Provider()
    }

    object ConfigDefaults {
        val DEFAULT_FAC = "[a-i-h,a-i-m,a-i-r,am-i-h,am-i-m,am-i-r,f-i-h,f-i-r,pg-i,vk,vg-i,in-i,]"
        val DEFAULT_BAC = "[a-b-h,a-b-m,a-b-r,a-n-h,a-n-m,a-n-r,am-b-h,am-b-m,am-b-r,am-n-h,am-n-m,am-n-r,f-b-h,f-b-r,f-n-h,f-n-r,pg-b,pg-n,vk-b,vk-nbn,vg-b,vg-n,in-b,in-n,]"
        val DEFAULT_CAC = "[a-n-h,a-n-m,a-n-r,am-n-h,am-n-m,am-n-r,f-n-h,f-n-r,pg-n,vk,vg-n,in-n,]"
    }

    class Provider {
        fun getInstance(context: Context): DpsConfigCache {
            return instance ?: synchronized(this) {
                instance ?: DpsConfigCache(context.applicationContext).also { instance = it }
            }
        }
    }
}
