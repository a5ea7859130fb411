/*
 * Continuation for setBBFace, built on the internal ContinuationImpl through the file-level
 * suppression; invokeSuspend stores the result, sets the sign bit of resultState and calls
 * setBBFace(0, this) again.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.beautify.panel

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex

class SetBBFaceContinuation(
    private val panel: AutoOrManualBeautifyPanel,
    completion: ContinuationImpl
) : ContinuationImpl(completion) {
    var outerLabel: Int = 0
    var innerLabel: Int = 0
    var faceBox: Mutex? = null
    var savedResult: Result<Any?> = Result.success(null)
    var resultState: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        savedResult = result
        resultState = resultState or Int.MIN_VALUE
        return panel.setBBFace(0, this)
    }
}
