/*
 * Queries install-referrer content providers and holds two small helpers. getInstallReferrer uses
 * isProviderAvailable to pick the first of three authorities that resolves, then reads
 * install_referrer from it. It returns that value, a short status code or the exception message,
 * and its finally block closes the cursor on every path. closeFinally closes a Closeable while
 * keeping a primary exception, and convertDurationUnit converts amounts through each unit's
 * jvmUnit.
 */
package app.util2

import android.content.Context
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.net.Uri
import java.io.Closeable

object ReferrerUtils {

    /**
     * Reads the install referrer exposed by the Facebook, Instagram or Facebook Lite app for [fbAppId].
     * Returns a short status code when no referrer is available, or the exception message on failure.
     */
    @JvmStatic
    fun getInstallReferrer(context: Context, fbAppId: String): String? {
        // Declared outside try so that the finally block can close it.
        var cursor: Cursor? = null
        return try {
            var uri: Uri? = null
            // Authorities are tried in a fixed order and the first one that resolves wins; when
            // none resolves, a status code is returned without any query.
            if (isProviderAvailable(context, "com.facebook.katana.provider.InstallReferrerProvider")) {
                uri = Uri.parse("content://com.facebook.katana.provider.InstallReferrerProvider/$fbAppId")
            } else {
                if (isProviderAvailable(context, "com.instagram.contentprovider.InstallReferrerProvider")) {
                    uri = Uri.parse("content://com.instagram.contentprovider.InstallReferrerProvider/$fbAppId")
                } else {
                    if (isProviderAvailable(context, "com.facebook.lite.provider.InstallReferrerProvider")) {
                        uri = Uri.parse("content://com.facebook.lite.provider.InstallReferrerProvider/$fbAppId")
                    } else {
                        return "FTFMIRCP"
                    }
                }
            }
            val uri1: Uri = uri!!
            cursor = context.contentResolver.query(uri1, arrayOf<String?>("install_referrer", "is_ct", "actual_timestamp"), null, null, null)
            if (cursor != null && cursor.moveToFirst()) {
                val installReferrer = cursor.getString(cursor.getColumnIndex("install_referrer"))
                // A null referrer and an empty one map to the same status code.
                if (installReferrer == null || installReferrer.isEmpty()) {
                    return "IMIR"
                } else {
                    return installReferrer
                }
            } else if (cursor == null) {
                // A null cursor and a cursor with no rows both yield this code.
                return "FTRMIRFFBAI"
            }
            "FTRMIRFFBAI"
        } catch (e: Exception) {
            e.printStackTrace()
            // The message can be null, which is why the return type is nullable.
            e.message
        } finally {
            cursor?.close()
        }
    }

    @JvmStatic
    fun isProviderAvailable(context: Context, authority: String): Boolean {
        val value: Boolean
        value = try {
            // Any exception during the lookup is treated as the provider being absent.
            val resolveContentProvider: ProviderInfo? = context.packageManager.resolveContentProvider(authority, 0)
            resolveContentProvider != null
        } catch (e: Exception) {
            false
        }
        return value
    }

    @JvmStatic
    fun Closeable?.closeFinally(cause: Throwable?): Unit = when {
        this == null -> {
        }
        cause == null ->
            close()
        else ->
            try {
                close()
            } catch (closeException: Throwable) {
                cause.addSuppressed(closeException)
            }
    }

    @JvmStatic
    fun convertDurationUnit(value: Long, sourceUnit: TimeUnitLike, targetUnit: TimeUnitLike): Long =
        targetUnit.jvmUnit.convert(value, sourceUnit.jvmUnit)
}
