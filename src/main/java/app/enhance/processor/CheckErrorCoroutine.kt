/*
 * Reports a failed enhance call to the processor, using the call's own error or, when that is
 * null, a new Exception with a decoded message, and always returns null.
 */
package app.enhance.processor

import android.os.Parcelable
import app.request.StringDecoder
import app.enhance.request.RequestResult as EnhanceCall

suspend fun checkErrorCoroutine(
    processor: FilterResultProcessor<Parcelable, Any>,
    call: EnhanceCall<Any>
): Any? {

    val error = call.error ?: Exception(
        StringDecoder.decode(
            "Fm4uYR9jFlAYbwplP3NfchFlNmM5dSZ0P3IWZGxhWyA2cjRvAyxTZAt0CCAlcxBuRGxs",
            "ZsL5fLv8"
        )
    )
    processor.onLoadFailure(error)

    return null
}
