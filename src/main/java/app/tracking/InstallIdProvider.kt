package app.tracking

import android.content.Context
import app.util.ordering.RandomUtil

/** The install id, made once and kept in the app's preferences. */
object InstallIdProvider {
    @JvmStatic
    fun get(context: Context): String = RandomUtil.getInstallId(context)
}
