package metareferrer

import android.content.Context
import android.net.Uri

/** Reads the Meta install referrer that the Facebook and Instagram apps keep for an app id. */
object MetaReferrerReader {
    private val authorities = arrayOf(
        "com.facebook.katana.provider.InstallReferrerProvider",
        "com.instagram.contentprovider.InstallReferrerProvider",
        "com.facebook.lite.provider.InstallReferrerProvider",
    )

    /** The first non-empty referrer found, or null when there is none or no app id. */
    fun read(context: Context, appId: String): String? {
        if (appId.isEmpty()) return null
        for (authority in authorities) {
            try {
                if (context.packageManager.resolveContentProvider(authority, 0) == null) continue
                context.contentResolver.query(Uri.parse("content://$authority/$appId"), arrayOf("install_referrer"), null, null, null)?.use { c ->
                    if (c.moveToFirst()) {
                        val value = c.getString(0)
                        if (!value.isNullOrEmpty()) return value
                    }
                }
            } catch (e: Exception) {
            }
        }
        return null
    }
}
