/*
 * Picks one of four behaviours by type: 0 turns a String into the placeholder used in the image
 * query's selection, 1 accepts a Bitmap, 2 deletes every WorkProgress row, and any other value
 * yields an error.
 */
package app.media

import android.graphics.Bitmap
import app.sqlite.SqliteConnection
import app.storage.UploadException

class CompositeFunction(val type: Int) : Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        return when (type) {
            0 -> {
                value as String
                "mime_type=?"
            }

            1 -> {
                value as Bitmap
                Unit
            }

            2 -> {
                val connection = value as SqliteConnection
                val statement = connection.prepare("DELETE FROM WorkProgress")
                // finally closes the statement even when step throws.
                try {
                    statement.step()
                } finally {
                    statement.close()
                }
                Unit
            }

            else -> {
                // A non-null Throwable passes through unchanged.
                val error = value as Throwable?
                error ?: UploadException.ClientException(
                    "putFileWithFullLink retry failed",
                    null
                )
            }
        }
    }
}
