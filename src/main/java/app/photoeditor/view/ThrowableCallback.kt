package app.photoeditor.view

import android.graphics.Bitmap
import app.storage.UploadException

// Mode 0 takes a bitmap and does nothing; any other mode returns the given error or a default one.
class ThrowableCallback(val mode: Int) : Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        return when (mode) {
            0 -> {
                // Throws ClassCastException when the value is not a Bitmap.
                value as Bitmap
                Unit
            }
            else -> (value as Throwable?)
                ?: UploadException.ServiceException("download_file retry failed", null)
        }
    }
}
