package config

import android.content.Context

/** Whether banner ads may show at all (app ad settings and the remote ad switch). */
object BannerGate {
    @JvmStatic
    fun isEnabled(context: Context): Boolean = AdsConfig.isEnabled(context)
}
