/*
 * Resumes a suspended coroutine with the adid read, or an empty string when null.
 */
package app.iap2

import com.adjust.sdk.OnAdidReadListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class AdidReadCallback(val continuation: Continuation<String>) : OnAdidReadListener {

    override fun onAdidRead(adid: String?) {
        continuation.resume(adid ?: "")
    }
}
