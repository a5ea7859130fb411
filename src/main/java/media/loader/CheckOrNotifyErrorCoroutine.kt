/*
 * Suspend function object that passes the call's execution error to the loader's error handler.
 * When no error is recorded, it passes a new exception with a fixed decoded message instead, and
 * it always returns null.
 */
package media.loader

import android.os.Parcelable
import app.request.StringDecoder
import result.EnhanceCall
import kotlinx.coroutines.CoroutineScope

class CheckOrNotifyErrorCoroutine(
    private val processor: MediaLoader<Parcelable, Any>,
    private val result: EnhanceCall<Any>,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        processor.handleError(result.executionError ?: Exception(StringDecoder.decode("AWU1dB5yFlAYbwplP3NfchFlNmM5dSZ0HHJVZFBhCiA2cjRvAyxTZAt0CCAlcxBuRGxs","y0pd2GSh")))
        return null
    }
}
