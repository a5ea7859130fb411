/*
 * Continuation for checkCanShowIapBeforeIap that extends the internal ContinuationImpl through the
 * file-level suppression; on resume it stores the result and calls that function again with
 * itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.beautify.panel

import kotlin.coroutines.jvm.internal.ContinuationImpl

class CheckIapContinuation(
    private val panel: BeautifyEditPanel,
    completion: ContinuationImpl
) : ContinuationImpl(completion) {

    var result: Result<Any?> = Result.success(null)
    var stateBits: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // OR with Int.MIN_VALUE sets only the sign bit, so stateBits 2 becomes -2147483646.
        stateBits = stateBits or Int.MIN_VALUE
        return panel.checkCanShowIapBeforeIap(null, this)
    }
}
