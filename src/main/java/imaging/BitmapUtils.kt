/*
 * Decoding here returns null for missing or empty input and for streams that fail to open, instead
 * of throwing.
 */
package imaging

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/** Bitmap decoding helpers used by the filter pipeline. */
object BitmapUtils {
    @OptIn(ExperimentalContracts::class)
    @JvmStatic
    fun isValid(bitmap: Bitmap?): Boolean {
        // After a true result, Kotlin callers may use bitmap as non-null without a check.
        contract { returns(true) implies (bitmap != null) }
        return bitmap != null && !bitmap.isRecycled
    }

    @JvmStatic
    fun decode(bytes: ByteArray?, options: BitmapFactory.Options?): Bitmap? =
        if (bytes == null || bytes.isEmpty()) null else BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)

    @JvmStatic
    fun decodeFromContext(context: Context, uri: Uri?, options: BitmapFactory.Options?): Bitmap? {
        if (uri == null) return null
        return try {
            // A null stream also gives null; use closes the stream after decoding.
            context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
        } catch (e: Exception) {
            null
        }
    }
}
